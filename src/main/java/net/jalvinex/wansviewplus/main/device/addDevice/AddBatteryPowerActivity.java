/*
 * Runs the power-on step of the add-device flow. start or startWithSoft puts the device id, type
 * and bind flag (and optionally a soft flag) into the Intent. initData reads these back and
 * changes the picture, texts and button for the device type, and onClickView uses the same type to
 * choose the next screen. initData writes to the views that initView looks up, so initView must
 * run first.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGSelectActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * 接通电源页面 （电源线接通)
 */
public class AddBatteryPowerActivity extends BaseTittleActivity {


    private TextView tv_one, tv_three, tv_no_flash;
    private ImageView iv_camera;
    private Button btn;
    /**
     * These are filled only from the Intent extras in initData and are read later in onClickView
     * to pass the same id, type and bind flag on to the next screen.
     */
    private String deviceId;
    private boolean isBind;
    private int deviceType;
    //判断是否软绑定
    private boolean issoft;

    /**
     * isSoft is not set here, so initData reads it as false. A type 45 device started this way
     * goes on to camera setting, not soft control.
     */
    public static void start(Context context, String id, int type, boolean isBind) {
        Intent starter = new Intent(context, AddBatteryPowerActivity.class);
        starter.putExtra("deviceId", id);
        starter.putExtra("type", type);
        starter.putExtra("isBind", isBind);
        context.startActivity(starter);
    }

    /**
     * Uses the same extra keys as start and adds isSoft. These keys must match the ones initData
     * reads, or the values fall back to their defaults.
     */
    public static void startWithSoft(Context context, String id, int type, boolean isBind, boolean isSoft) {
        Intent starter = new Intent(context, AddBatteryPowerActivity.class);
        starter.putExtra("deviceId", id);
        starter.putExtra("type", type);
        starter.putExtra("isBind", isBind);
        starter.putExtra("isSoft", isSoft);
        context.startActivity(starter);
    }

    /**
     * 跳转下一步：已有类型为8的设备时去网关选择页，否则直接添加
     */
    private void goToNextStep(int deviceType) {
        // A single cached device with deviceType 8 is enough to open gateway selection. An empty
        // cache, or one with no type 8 device, leads straight to AddBCameraActivity.
        boolean isRingExit = false;
        List<Camera> allDevice = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : allDevice) {
            if (camera.deviceType == 8) {
                isRingExit = true;
                break;
            }
        }
        if (isRingExit) {
            AddGSelectActivity.start(this, deviceType);
        } else {
            // This call passes an empty id and false, not this screen's deviceId and isBind.
            AddBCameraActivity.start(this, "", false, deviceType);
        }

    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_battery_light;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceId = getIntent().getStringExtra("deviceId");
            // If the type extra is missing it becomes 5 and the type 5 branch below applies. A
            // type with no branch, such as 17, keeps the layout's default picture and texts.
            deviceType = getIntent().getIntExtra("type", 5);
            issoft = getIntent().getBooleanExtra("isSoft", false);
            // Each branch sets only what differs from the layout. Types 5, 55 and 45 use INVISIBLE
            // for the no-flash link, so the link keeps its space in the layout.
            if (deviceType == 5) {
                iv_camera.setImageResource(R.mipmap.ic_pair_power_on_b);
                btn.setText(R.string.common_next);
                //隐藏指示灯提示
                tv_no_flash.setVisibility(View.INVISIBLE);
            } else if (deviceType == 51) {
                iv_camera.setImageResource(R.mipmap.ic_pair_power_on_b3);
            } else if (deviceType == 22) {
                tv_one.setText(R.string.add_start_doorbell);
                tv_three.setText(R.string.add_start_doorbell_detial_tips);
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_on_d1, iv_camera);
            } else if (deviceType == 55) {
                getToolbar().setTittle(getResources().getString(R.string.add_single_battery_power));
                tv_one.setText(R.string.add_start_doorbell);
                tv_three.setText(R.string.add_start_doorbell_detial_tips);
                iv_camera.setImageResource(R.mipmap.ic_pair_power_on_b);
                btn.setText(R.string.common_next);
                //隐藏指示灯提示
                tv_no_flash.setVisibility(View.INVISIBLE);
            } else if (deviceType == 45) {
                getToolbar().setTittle(getResources().getString(R.string.add_single_battery_power));
                // Puts the camera word into the placeholder of the power-on confirmation text.
                tv_one.setText(String.format(getString(R.string.add_confirm_camera_power_on),getString(R.string.Common_camera)));
                // GONE removes the second text line and its space, because this type shows only a
                // single heading line.
                tv_three.setVisibility(View.GONE);
                iv_camera.setImageResource(R.mipmap.ic_pair_power_on_feed);
                btn.setText(R.string.common_next);
                tv_no_flash.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
        // Both listeners point at this activity, so every tap is handled by the switch in
        // onClickView.
        btn.setOnClickListener(this);
        tv_no_flash.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_camera_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        btn = (Button) findViewById(R.id.btn_flash);
        tv_no_flash = (TextView) findViewById(R.id.tv_no_flash);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_three = (TextView) findViewById(R.id.tv_three);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);

    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_flash:
                // Example: type 17 goes to camera setting here even though initData has no branch
                // for it. Types 51 and 22 fall through to goToNextStep.
                if (deviceType == 5 || deviceType == 17 ||
                        deviceType == 55) {
                    AddDeviceCameraSettingActivity.launch(AddBatteryPowerActivity.this, deviceId, deviceType, isBind);
                } else {
                    if (deviceType == 45) {

                        // The soft flag is set only by startWithSoft and only matters for type 45.
                        // When it is true, the flow opens soft-binding control instead of Wi-Fi
                        // camera setting.
                        if (issoft){
                            AddDeviceControlActivity.start(this,deviceId,deviceType,isBind);
                        }else {
                            AddDeviceCameraSettingActivity.launch(this, deviceId, deviceType, isBind);
                        }
                    } else {
                        goToNextStep(deviceType);
                    }

                }
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_no_flash:
                // Opens the help page for a device whose light does not flash, passing only the
                // type.
                AddDeviceNotFlashActivity.start(this, deviceType);
                break;
        }
    }

}
