/*
 * Lets the user choose how a device joins the network (Wi-Fi, cable or soft binding) and sends
 * them to the matching flow. initData first sets card visibility from the capability cache through
 * applyModeForType, then asks PairModelManager for the model's pictures. It sets each card again:
 * shown with its picture when the image id is nonzero, hidden otherwise, so the PairModelManager
 * result decides the final state. initData uses the views that initView finds, so initView runs
 * first and its hiding of the soft card holds only when no soft image is given.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableConfirmActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

public class AddDeviceModeActivity extends BaseTittleActivity {

    private Button wifiSelectButton, cableSelectButton, softSelectButton;
    private ImageView wifiImage, cableImage, softImage;
    private boolean isBind;
    private String deviceId;
    private boolean isCable;
    private CardView wifiCard, softCard,cableCard;
    private int deviceType;

    public static void start(Context context, String id, int type, boolean isBind) {
        Intent starter = new Intent(context, AddDeviceModeActivity.class);
        starter.putExtra("deviceId", id);
        starter.putExtra("isBind", isBind);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * When permission is granted, the QR scanner opens with this screen's type and bind flag. When
     * it is denied, a toast is shown, and if the user chose never to be asked again, they are sent
     * to the app's settings page.
     */
    private void requestCameraAndScan() {
        checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                CaptureActivity.start(AddDeviceModeActivity.this, deviceType, isBind);
            }

            @Override
            public void onDenied(boolean never) {
                Toast.makeText(AddDeviceModeActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                if (never) {
                    toAppDetailSetting();
                }
            }
        });
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_mode;
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            isCable = getIntent().getBooleanExtra("isCable", false);
            // If the type extra is missing it becomes 8, which applyModeForType maps to the Q3S
            // capability.
            deviceType = getIntent().getIntExtra("type", 8);
            applyModeForType();
            // PairModelManager must have selectModel called for this type before its wayView image
            // ids are read.
            PairModelManager instance = PairModelManager.getInstance(this);
            instance.selectModel(deviceType);
            // A zero image id means the model has no such mode, so the card is hidden. This
            // overrides whatever applyModeForType decided just before.
            if (instance.wayView.getWifiImage() != 0) {
                wifiImage.setImageResource(instance.wayView.getWifiImage());
                wifiCard.setVisibility(View.VISIBLE);
            } else {
                wifiCard.setVisibility(View.GONE);
            }
            if (instance.wayView.getSoftImage() != 0) {
                softImage.setImageResource(instance.wayView.getSoftImage());
                softCard.setVisibility(View.VISIBLE);
            } else {
                softCard.setVisibility(View.GONE);
            }
            if (instance.wayView.getCableImage() != 0) {
                cableImage.setImageResource(instance.wayView.getCableImage());
                cableCard.setVisibility(View.VISIBLE);
            } else {
                cableCard.setVisibility(View.GONE);
            }
        } else {
            // Without an Intent, only the default pictures are set and card visibility is left as
            // the layout defines it.
            wifiImage.setImageResource(R.mipmap.ic_pair_way_wifi_q);
            cableImage.setImageResource(R.mipmap.ic_pair_way_cable);
            softImage.setImageResource(R.mipmap.ic_pair_way_soft_q);
        }

    }

    @Override
    protected void initListener() {
        wifiSelectButton.setOnClickListener(this);
        cableSelectButton.setOnClickListener(this);
        softSelectButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_select_connect_mode_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        wifiSelectButton = (Button) findViewById(R.id.btn_wifi_select);
        cableSelectButton = (Button) findViewById(R.id.btn_cable_select);
        cableSelectButton = (Button) findViewById(R.id.btn_cable_select);
        softSelectButton = (Button) findViewById(R.id.btn_soft_select);
        wifiImage = (ImageView) findViewById(R.id.iv_wifi);
        cableImage = (ImageView) findViewById(R.id.iv_cable);
        softImage = (ImageView) findViewById(R.id.iv_soft);
        wifiCard = (CardView) findViewById(R.id.cd_wifi);
        softCard = (CardView) findViewById(R.id.cd_soft);
        cableCard = (CardView) findViewById(R.id.cd_cable);
        //此处将软绑定入口隐藏掉
        softCard.setVisibility(View.GONE);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_wifi_select:
                // Type 45 goes through the power-on page first. Every other type goes straight to
                // Wi-Fi camera setting.
                if (deviceType == 45) {
                    AddBatteryPowerActivity.start(this, deviceId, deviceType, isBind);
                } else {
                    AddDeviceCameraSettingActivity.launch(this, deviceId, deviceType, isBind);
                }
                break;
            case R.id.btn_cable_select:
                AddDeviceCableConfirmActivity.start(AddDeviceModeActivity.this, deviceType, isBind);
                break;
            case R.id.btn_soft_select:
                // With no device id, the device's QR code has to be scanned first, which needs
                // camera permission. With an id, soft-binding control opens directly.
                if (TextUtils.isEmpty(deviceId)) {
                    requestCameraAndScan();
                } else {
                    AddDeviceControlActivity.start(this, deviceId, deviceType, isBind);
                }

                break;
        }
    }

    /**
     * 先隐藏全部入口，再按能力集的networkConfig显示二维码(qr)和有线(eth)入口
     */
    private void updateCardVisibility(String deviceName) {
        // Hiding every card first means a missing capability or an empty networkConfig leaves all
        // three hidden. contains is a substring test, so a value of "qr,eth" shows both the Wi-Fi
        // and cable cards.
        wifiCard.setVisibility(View.GONE);
        cableCard.setVisibility(View.GONE);
        softCard.setVisibility(View.GONE);
        CapabilityBean capability = MainApplication.getInstance().getCapabilityCache().getCapability(deviceName);
        if (capability == null) {
            return;
        }
        String networkConfig = capability.networkConfig;
        if (!TextUtils.isEmpty(networkConfig)) {
            if (networkConfig.contains("qr")) {
                wifiCard.setVisibility(View.VISIBLE);
            }
            if (networkConfig.contains("eth")) {
                cableCard.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 根据Device Type，用对应型号的能力集执行updateCardVisibility方法
     */
    private void applyModeForType() {
        // Maps device types to the model names used as capability keys. Types 6 and 7 share K3C,
        // and 9 and 10 share Y3C. Any type not listed leaves the cards unchanged.
        switch (deviceType) {
            case 6:
            case 7:
                updateCardVisibility("K3C");
                break;
            case 8:
                updateCardVisibility("Q3S");
                break;
            case 9:
            case 10:
                updateCardVisibility("Y3C");
                break;
            case 11:
                updateCardVisibility("W5C");
                break;
            case 12:
                updateCardVisibility("W5S");
            case 13:
                updateCardVisibility("Q5S");
                break;
            default:
                break;
        }
    }
}
