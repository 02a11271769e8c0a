/*
 * First step of adding a camera over Wi-Fi. The picture comes from PairModelManager for the given
 * type, and the two buttons lead either to Wi-Fi setup or to the model's help page. The id, type
 * and isBind values pass through unchanged to the next step.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;

/**
 * First step of adding a camera over Wi-Fi: the user powers the camera on and confirms that its
 * light flashes (ready to pair), then sets the Wi-Fi the camera is to join. "Not flashing" opens
 * the help page of the model.
 */
public class AddDeviceCameraSettingActivity extends BaseTittleActivity {
    private String deviceId;
    private int deviceType;
    private boolean isBind;

    private ImageView cameraImage;
    private Button flashButton;
    private TextView notFlashText;

    /**
     * The extra keys must match the keys read in initData. type selects the model data.
     */
    public static void launch(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceCameraSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_camera_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_camera_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        cameraImage = findViewById(R.id.iv_camera);
        flashButton = findViewById(R.id.btn_flash);
        notFlashText = findViewById(R.id.tv_no_flash);
    }

    @Override
    protected void initListener() {
        flashButton.setOnClickListener(this);
        notFlashText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // When the extra is missing, 6 is used as the type.
            deviceType = getIntent().getIntExtra("type", 6);
            isBind = getIntent().getBooleanExtra("isBind", false);
        }
        PairModelManager manager = PairModelManager.getInstance(this);
        // The model must be selected before powerOnView is read, because powerOnView reflects the
        // selected model.
        manager.selectModel(deviceType);
        // A model the manager does not know keeps the layout's picture.
        if (manager.powerOnView != null && manager.powerOnView.getImageId() != 0) {
            cameraImage.setImageResource(manager.powerOnView.getImageId());
        }
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v.getId() == R.id.btn_flash) {
            // The light is flashing, so setup moves to Wi-Fi settings with the same id, type and
            // isBind.
            AddDeviceWifiSettingActivity.start(this, deviceId, deviceType, isBind);
        } else if (v.getId() == R.id.tv_no_flash) {
            // The help page needs only the type.
            AddDeviceNotFlashActivity.start(this, deviceType);
        }
    }
}
