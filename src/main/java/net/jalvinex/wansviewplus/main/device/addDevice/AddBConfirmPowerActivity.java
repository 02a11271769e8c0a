/*
 * Shows the step in device pairing where the user confirms the device is powered, then routes to
 * the next pairing screen. launch packs the device id, product type and bind flag into the intent.
 * initData reads them back, tells PairModelManager the product type and picks the image and texts
 * for that type. initView wires the two choices, "has powered" and "not powered", whose targets
 * depend on the same product type.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGSelectActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class AddBConfirmPowerActivity extends BaseTittleActivity {
    /**
     * All three are read from the launch extras in initData and used later by the click handlers
     * set up in initView.
     */
    private int productType;
    private boolean isBind;
    private String deviceId;

    /**
     * The extra keys "deviceId", "type" and "isBind" must match the keys initData reads; a missing
     * key falls back to the defaults there.
     */
    public static void launch(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddBConfirmPowerActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /**
     * Scans the cached devices and stops at the first one with deviceType 8; if one exists the
     * flow goes to AddGSelectActivity, otherwise to AddBCameraActivity with an empty id and false.
     * An empty cache ends on the camera page. Neither target receives deviceId or isBind.
     */
    private void openPairPage(int productType) {
        boolean hasG = false;
        for (Camera tempCameraInfo : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
            if (tempCameraInfo.deviceType == 8) {
                hasG = true;
                break;
            }
        }
        if (hasG) {
            AddGSelectActivity.start(this, productType);
        } else {
            AddBCameraActivity.start(this, "", false, productType);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("deviceId");
        // A missing type defaults to 22, which picks the doorbell branch below. A missing bind
        // flag defaults to true.
        productType = getIntent().getIntExtra("type", 22);
        isBind = getIntent().getBooleanExtra("isBind", true);
        ImageView mStatus = findViewById(R.id.imageView4);
        TextView tv_power_confirm_title = findViewById(R.id.textView4);
        TextView tv_power_on_tips = findViewById(R.id.textView5);

        // Runs for every product type, before the layout is chosen.
        PairModelManager.getInstance(this).selectModel(productType);

        if (AppConfig.isWansview()) {
            throw null;
        } else {
            // Type 17 uses the not-flashing image and type 5 the confirm image, both with the
            // battery camera noun. Type 55 uses its own image and the common doorbell noun. Type
            // 22 and any unlisted type, for example 40, show the same doorbell image, noun and
            // tips.
            if (productType == 17) {
                mStatus.setImageResource(R.mipmap.ic_pair_not_flashing_b3);
                // The title format string receives the device noun in lower case as its argument.
                tv_power_confirm_title.setText(String.format(String.format(getString(R.string.add_confirm_camera_power_on),
                        getString(R.string.set_battery_camera).toLowerCase())));
                tv_power_on_tips.setText(getString(R.string.add_confirm_camera_power_on_detail));
            } else if (productType == 5) {
                mStatus.setImageResource(R.mipmap.ic_pair_confirm_b);
                tv_power_confirm_title.setText(String.format(String.format(getString(R.string.add_confirm_camera_power_on),
                        getString(R.string.set_battery_camera).toLowerCase())));
                tv_power_on_tips.setText(getString(R.string.add_confirm_camera_power_on_detail));
            } else if (productType == 22) {
                mStatus.setImageResource(R.mipmap.ic_pair_confirm_d1);
                tv_power_confirm_title.setText(String.format(String.format(getString(R.string.add_confirm_camera_power_on),
                        getString(R.string.add_device_doorbell).toLowerCase())));
                tv_power_on_tips.setText(getString(R.string.add_confirm_doorbell_power_tips));
            } else if (productType == 55) {
                mStatus.setImageResource(R.mipmap.ic_pair_power_on_d_5);
                tv_power_confirm_title.setText(String.format(String.format(getString(R.string.add_confirm_camera_power_on),
                        getString(R.string.common_doorbell).toLowerCase())));
                tv_power_on_tips.setText(getString(R.string.add_confirm_doorbell_power_tips));
            } else {
                mStatus.setImageResource(R.mipmap.ic_pair_confirm_d1);
                tv_power_confirm_title.setText(String.format(String.format(getString(R.string.add_confirm_camera_power_on),
                        getString(R.string.add_device_doorbell).toLowerCase())));
                tv_power_on_tips.setText(getString(R.string.add_confirm_doorbell_power_tips));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(R.string.add_confirm_starting);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        Button btnAddHasPowered = findViewById(R.id.btn_add_has_powered);
        btnAddHasPowered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 5 and 55 open camera settings with the bind flag forced to true. Type 17
                // opens the pair activity with the stored isBind. Every other type goes through
                // openPairPage, which drops deviceId and isBind.
                if (productType != 5 && productType != 55) {
                    //  继续配置
                    if (productType == 17) {
                        AddDeviceCameraPairActivity.start(AddBConfirmPowerActivity.this, deviceId, productType, isBind);
                    } else {
                        openPairPage(productType);
                    }
                } else {
                    AddDeviceCameraSettingActivity.launch(AddBConfirmPowerActivity.this, deviceId, productType, true);
                }
            }
        });

        TextView tvNotPowered = findViewById(R.id.tv_not_powered);
        tvNotPowered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets get true for the bind flag, not the stored isBind. Type 17 goes to
                // settings; all other types go to the battery power page.
                if (productType == 17) {
                    AddDeviceCameraSettingActivity.launch(AddBConfirmPowerActivity.this, deviceId, productType, true);
                } else {
                    AddBatteryPowerActivity.start(AddBConfirmPowerActivity.this, deviceId, productType, true);
                }
            }
        });

        // Type 55 hides this link, so the not-powered route is reachable only for other types.
        if (productType == 55) {
            tvNotPowered.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_b_confirm_power;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

}
