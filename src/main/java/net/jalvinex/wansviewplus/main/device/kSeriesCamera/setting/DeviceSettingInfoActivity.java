/*
 * Shows a cached camera's id, firmware version, IP, Wi-Fi and Ethernet MAC and name, and lets the
 * owner start a firmware upgrade. refreshDeviceInfo looks the device up in the application device
 * cache by deviceId, fills the views, and stores the Camera that the click handlers and upgrade
 * steps later read. It runs from initData, from every onResume, and after a successful info fetch
 * in onNewIntent. Tapping the firmware row checks for a newer version and the battery state. For
 * single cameras it connects through the SDK before showing FirmwareUpdateDialog, whose confirm
 * calls upgradeFirmware. upgradeFirmware sends the upgrade request, waits a second on a background
 * thread, marks the cached device and opens HomeActivity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.DeviceChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import app.dialog.FirmwareUpdateDialog;
import app.dialog.LoadingDialog;

public class DeviceSettingInfoActivity extends BaseTittleActivity {

    private TextView idText;
    private TextView firmwareText;
    private TextView ipText;
    private TextView macText;
    private TextView ethMacText;
    private TextView idTipsText;
    private TextView nameText;
    private RelativeLayout firmwareLayout,ethMacLayout, nameLayout;
    private View updateDot;

    private String deviceId;
    /**
     * Cached device for deviceId, replaced on every refreshDeviceInfo; null when the cache has no
     * entry, in which case the views keep their previous text and the firmware tap does nothing.
     */
    private Camera camera;
    private DeviceApi api;
    /**
     * Built on first use and then reused, so repeated taps reuse one dialog; its confirm listener
     * is the only caller of upgradeFirmware.
     */
    private FirmwareUpdateDialog updateDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_info;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Created before anything else so onNewIntent can use it later.
        api = new DeviceApi(this);
        if (null != getIntent()) {
            deviceId = getIntent().getStringExtra("deviceId");
            refreshDeviceInfo();
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_device_information));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        updateDot = (View)findViewById(R.id.update_dot);
        firmwareLayout = (RelativeLayout)findViewById(R.id.item_firmware);
        ethMacLayout = (RelativeLayout)findViewById(R.id.item_eth_mac);
        nameLayout = (RelativeLayout)findViewById(R.id.item_name);
        idText = (TextView)findViewById(R.id.item_id_id);
        firmwareText = (TextView)findViewById(R.id.item_firmware_firmware);
        ipText = (TextView)findViewById(R.id.item_ip_ip);
        macText = (TextView)findViewById(R.id.item_mac_mac);
        ethMacText = (TextView)findViewById(R.id.tv_eth_mac);
        idTipsText = (TextView)findViewById(R.id.item_id_tips);
        nameText = (TextView)findViewById(R.id.item_name_name);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.item_firmware:
                // Nothing happens if refreshDeviceInfo did not find the camera in the cache.
                if (camera == null)
                    break;
                // Battery cameras are blocked only when isBatteryLowPower is true and chargeStatus
                // is not "1": low power with chargeStatus "0" shows the low-battery toast, while
                // low power with "1" goes on to the update.
                if (camera.hasFwNewVersion()) {
                    if(camera!=null && camera.isBatteryCamera()) {
                        if (camera.isBatteryLowPower() && !TextUtils.equals(camera.chargeStatus,"1")) {
                            ToastUtils.show(getContentView(), R.string.set_battery_low_update_tips);
                        } else {
                            if(camera.isSingleCamera()) {
                                // The last argument, 15000, is passed to the loading dialog along
                                // with handleGestureResult as its result callback.
                                progressDialogManager.createAndShow("LOADING", this, null, (dialog, code) -> handleGestureResult(dialog, code), 15000);
                                // The update dialog is shown only after the SDK link succeeds; on
                                // failure the loading dialog is dismissed with no message and no
                                // dialog.
                                MainApplication.getInstance().getSdkManager().connect(deviceId, new LinkInfo.MessageCallback() {
                                    @Override
                                    public void onConnectSuccess(LinkInfo linkInfo) {
                                        progressDialogManager.dismiss("LOADING", 0);
                                        showUpdateDialog();
                                    }

                                    @Override
                                    public void onConnectFail(String msg, int code) {
                                        progressDialogManager.dismiss("LOADING", 0);
                                    }
                                });
                            }else
                                showUpdateDialog();
                        }
                    }else
                        showUpdateDialog();
                } else {
                    ToastUtils.show(getContentView(), R.string.set_firmware_version_latest);
                }

                break;
            case R.id.item_name:
                DeviceSettingNameActivity.launch(this,deviceId, nameText.getText().toString());
                break;
        }
    }

    /**
     * Loading-dialog callback: only code -1 reacts, showing a toast and closing this screen; every
     * other code is ignored.
     */
    private void handleGestureResult(LoadingDialog dialog, int code) {
        if (code == -1) {
            ToastUtils.show(R.string.me_security_set_gesture_fail);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // deviceId is replaced from the new intent, but the gateway URL still comes from the
        // camera loaded for the previous id; on success the cache is re-read and a
        // DeviceChangedEvent is posted, and on failure nothing happens.
        this.deviceId = intent.getStringExtra("deviceId");
        api.getDevicesInfos(camera.getGatewayUrl(),Arrays.asList(deviceId),new ResultCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean devicesInfosBean) {
                refreshDeviceInfo();
                EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache every time the screen returns to the foreground, so cache changes
        // made while away, such as after the name screen, show up.
        refreshDeviceInfo();
    }

    /**
     * The "deviceId" extra key must match the one read in initData and onNewIntent.
     */
    public static void launch(Context context, String deviceId){
        Intent intent = new Intent(context, DeviceSettingInfoActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }

    /**
     * Neither API callback does anything, so the result is not awaited; the screen goes home after
     * the one-second wait whether the request succeeds or fails.
     */
    private void upgradeFirmware() {
        progressDialogManager.show("LOADING", this);
        // The command is sent before the HTTP request, using the current deviceId and no payload.
        MainApplication.getInstance().getSdkManager().sendCommand(deviceId,null, 514);//开始升级
        api.requestFirmwareUpdate(deviceId, this.camera.newFwversion.version, new ResultCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean json) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
        // The sleep runs off the main thread so the UI keeps responding while the loading dialog
        // shows.
        new Thread(this::waitAndGoHome).start();
    }

    private void waitAndGoHome() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // goHome touches dialogs and starts an activity, so it is posted back to the UI thread.
        this.runOnUiThread(this::goHome);
    }

    private void goHome() {
        progressDialogManager.dismiss("LOADING", 0);
        // The cached entry's status is set before the event is posted, so listeners that read the
        // cache see the new value.
        MainApplication.getInstance().getDeviceCache().get(deviceId).onlineStatus = 4;
        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
        startActivity(new Intent(DeviceSettingInfoActivity.this, HomeActivity.class));
    }

    /**
     * Network fields are filled only when networkConfig is present, and the Ethernet row is shown
     * only when supportEth is true. The name falls back to the device id when aliasName is empty.
     */
    private void refreshDeviceInfo() {
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if(camera != null) {
            idText.setText(camera.deviceId);
            firmwareText.setText(camera.fwVersion);
            if (camera.networkConfig != null) {
                ipText.setText(camera.networkConfig.localIp);
                macText.setText(camera.networkConfig.wlanMac);
                if(camera.supportEth()){
                    ethMacLayout.setVisibility(View.VISIBLE);
                    ethMacText.setText(camera.networkConfig.ethMac);
                }else
                    ethMacLayout.setVisibility(View.GONE);
            }
            // The id label is only ever changed, never reset, so it keeps the gateway text once
            // set for deviceType 8.
            if (camera.deviceType == 8)
                idTipsText.setText(getString(R.string.set_gateway_id));
            // Shared cameras get no firmware click handler, and their update dot is left
            // unchanged.
            if (camera.isShare()) {
                firmwareLayout.setOnClickListener(null);
            } else {
                firmwareLayout.setOnClickListener(this);
                if (camera.hasFwNewVersion()) {
                    updateDot.setVisibility(View.VISIBLE);
                } else {
                    updateDot.setVisibility(View.GONE);
                }
            }
            nameLayout.setOnClickListener(this);
            if (!TextUtils.isEmpty(camera.aliasName)) {
                nameText.setText(camera.aliasName);
            } else {
                nameText.setText(camera.deviceId);
            }
        }
    }

    private void showUpdateDialog() {
        if (updateDialog==null) {
            updateDialog = new FirmwareUpdateDialog(this);
            updateDialog.setListener(() -> upgradeFirmware());
        }
        // A dialog that is already open is not shown a second time.
        if (!updateDialog.isShowing())
            updateDialog.showVersion(camera.newFwversion);
    }
}
