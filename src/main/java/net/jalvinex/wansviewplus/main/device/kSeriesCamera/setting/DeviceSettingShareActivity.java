/*
 * Settings screen for a device shared with the user. It shows the device icon, name, network
 * signal and battery state of the cached Camera, and it can open the info screen or remove the
 * share. initData reads deviceId and camera once, closing the screen with an error toast if either
 * is missing, and sets the icon, signal and battery views then. onResume only refreshes the name.
 * Removing goes through a confirm dialog and then calls deleteDevice. On success it posts
 * DeviceRemovedEvent and opens HomeActivity; on failure it shows the server message.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.model.DeviceRemovedEvent;

import org.greenrobot.eventbus.EventBus;

import app.common.ImageLoader;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import app.dialog.LogoffConfirmDialog;

public class DeviceSettingShareActivity extends BaseTittleActivity {

    private ConstraintLayout baseInfoLayout;

    private ImageView deviceModeIcon;
    private ImageView wifiSignalIcon;
    private ImageView batteryIcon;
    private LottieAnimationView chargingAnimation;
    private TextView nameText;
    private TextView deleteText;
    private TextView wifiSignalText;
    private TextView batteryText;
    private String deviceId;
    /**
     * Fetched once in initData and never re-read, so signal and battery show the state from when
     * the screen opened.
     */
    private Camera camera;
    /**
     * The same key must be used by the show and the dismiss calls in removeShare.
     */
    public static String loadingKey ="LOADING";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_share;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        // Returning here keeps the code below from dereferencing a null camera after finish().
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtils.show(R.string.common_error);
            finish();
            return;
        }
        ImageLoader.getInstance().loadImage(DeviceSettingShareActivity.this, DeviceInfoDictionary.getIconByType(camera.prodName,camera.deviceMode), deviceModeIcon);
        // Without networkConfig the signal icon and text keep their layout defaults.
        if(camera.networkConfig!=null){
            String rssi="",signal="";
            if(camera.isOnline()){
                // Lower-casing lets "WiFi" or "WIFI" match as well.
                if(TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(),"wifi")){
                    // An RSSI of "0" hides the signal only for non-battery cameras; battery
                    // cameras fall through to the wifiSignal percentage.
                    if(TextUtils.equals(camera.networkConfig.wifiRssi,"0") && !camera.isBatteryCamera()){
                        wifiSignalIcon.setVisibility(View.GONE);
                        wifiSignalText.setVisibility(View.GONE);
                    }else {
                        if(!TextUtils.isEmpty(camera.networkConfig.wifiSignal)) {
                            // wifiSignal must be a decimal integer string, because
                            // Integer.parseInt throws on anything else.
                            int signalResult = Integer.parseInt(camera.networkConfig.wifiSignal);
                            // Bands: 60 gives medium with signal_2, 30 gives low with signal_1, 10
                            // gives low with signal_0, and -5 hides both views.
                            if (signalResult >= 75) {
                                signal = getString(R.string.set_high);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_3);
                            }else if(signalResult >= 50){
                                signal = getString(R.string.set_medium);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_2);
                            }else if(signalResult >= 25) {
                                signal = getString(R.string.set_low);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_1);
                            }else if(signalResult >= 0) {
                                signal = getString(R.string.set_low);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_0);
                            }else {//当信号强度为负数时
                                signal = "";
                                wifiSignalIcon.setVisibility(View.GONE);
                                wifiSignalText.setVisibility(View.GONE);
                            }
                            // A non-empty, non-"0" RSSI is appended: for example, with signal 80
                            // and RSSI "-45" the text is the high string followed by " -45dBm".
                            if (!TextUtils.isEmpty(camera.networkConfig.wifiRssi) && !TextUtils.equals("0", camera.networkConfig.wifiRssi)) {
                                rssi = camera.networkConfig.wifiRssi + "dBm";
                                wifiSignalText.setText(signal + " " + rssi);
                            } else
                                wifiSignalText.setText(signal);
                        }else {
                            wifiSignalIcon.setVisibility(View.GONE);
                            wifiSignalText.setVisibility(View.GONE);
                        }
                    }
                }else if(TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(),"eth")){
                    wifiSignalIcon.setImageResource(R.mipmap.ic_camera_signal_cable_1);
                    wifiSignalText.setText(R.string.set_wire);
                }else {
                    wifiSignalIcon.setVisibility(View.GONE);
                    wifiSignalText.setVisibility(View.GONE);
                }
            }else {
                // Offline devices show the offline icon and text whatever their link type.
                wifiSignalIcon.setImageResource(R.mipmap.ic_camera_signal_offline);
                wifiSignalText.setText(R.string.home_offline);
            }
        }
        // An empty or "0" chargeStatus shows the percentage and a level icon; any other value
        // shows the charging animation instead.
        if(this.camera.isBatteryCamera()){
            int value = camera.batteryCapacity;
            if (TextUtils.isEmpty(camera.chargeStatus) || camera.chargeStatus.equals("0")) {//电量显示
                batteryIcon.setVisibility(View.VISIBLE);
                chargingAnimation.setVisibility(View.GONE);
                batteryText.setText(value + "%");
                // The comparisons are strict, so 95 gives level 5, exactly 90 gives level 4, 50
                // gives level 3, 21 gives level 2, and 20 or below gives level 1.
                if (value > 90) {
                    batteryIcon.setImageResource(R.mipmap.ic_set_battery_5);
                } else if (value > 70) {
                    batteryIcon.setImageResource(R.mipmap.ic_set_battery_4);
                } else if (value > 40) {
                    batteryIcon.setImageResource(R.mipmap.ic_set_battery_3);
                } else if (value > 20) {
                    batteryIcon.setImageResource(R.mipmap.ic_set_battery_2);
                } else {
                    batteryIcon.setImageResource(R.mipmap.ic_set_battery_1);
                }

            } else {//充电中
                batteryIcon.setVisibility(View.GONE);
                chargingAnimation.setVisibility(View.VISIBLE);
                batteryText.setText(getString(R.string.set_battery_charging));
            }
        }else {
            // Non-battery devices hide both battery views; batteryText is left with its layout
            // default.
            batteryIcon.setVisibility(View.GONE);
            chargingAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_setting));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        baseInfoLayout = (ConstraintLayout)findViewById(R.id.cl_base_info);
        deviceModeIcon = (ImageView)findViewById(R.id.ic_device_mode);
        wifiSignalIcon = (ImageView)findViewById(R.id.iv_wifi_signal);
        wifiSignalIcon = (ImageView)findViewById(R.id.iv_wifi_signal);
        batteryIcon = (ImageView)findViewById(R.id.iv_battery_status);
        chargingAnimation = (LottieAnimationView) findViewById(R.id.lav_charging_set);
        deleteText = (TextView)findViewById(R.id.tv_set_delete_camera);
        nameText = (TextView)findViewById(R.id.tv_camera_name);
        wifiSignalText = (TextView)findViewById(R.id.tv_wifi_signal);
        batteryText = (TextView)findViewById(R.id.tv_battery_status);
    }

    @Override
    protected void initListener() {
        // Only the info block and the delete label respond to taps.
        baseInfoLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cl_base_info:
                DeviceSettingInfoActivity.launch(DeviceSettingShareActivity.this, deviceId);
                break;
            case R.id.tv_set_delete_camera:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name is re-read from the cached camera on every resume, so a rename made on the info
        // screen shows up on return.
        if(camera != null)
            nameText.setText(DeviceInfoDictionary.getNameByDevice(camera));
    }

    public static void launch(Context context, String deviceId){
        Intent intent = new Intent(context, DeviceSettingShareActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }

    /**
     * 删除共享
     */
    private void showDeleteDialog(){
        // Nothing is removed unless the dialog's onConfirm fires.
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(this);
        dialog.setTitleText(getString(R.string.set_delete_invitation));
        dialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                removeShare();
            }
        });
        dialog.show();
    }

    private void removeShare() {
        // The loading dialog is dismissed on both the success and the failure path.
        progressDialogManager.show(loadingKey, this);
        UserApiUnit api = new UserApiUnit(this);
        api.deleteDevice(deviceId, new ResultCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean json) {
                progressDialogManager.dismiss(loadingKey, 0);
                // The event is posted before HomeActivity opens, so subscribers can drop the
                // device first.
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                startActivity(new Intent(DeviceSettingShareActivity.this, HomeActivity.class));
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss(loadingKey, 0);
                // On failure the screen stays open and the server's message is shown as a toast
                // anchored to the name view.
                ToastUtils.show(nameText, msg);
            }
        });
    }
}
