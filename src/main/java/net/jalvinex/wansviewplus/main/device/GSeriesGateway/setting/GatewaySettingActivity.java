/*
 * Settings hub for a gateway. It reads the gateway id from the intent, looks up its Camera in the
 * application's device cache, and on every resume fills the rows for child count, name, time zone,
 * network and storage card. Row taps pass through one click throttle and mostly open other
 * settings screens with the same id. The storage row also drives a card-format flow: a
 * confirmation dialog sends the format request, then Handler messages with code formatWhat
 * re-query the device info and re-post themselves while the card status reads 5. The camera field
 * is the shared state, and each successful refresh replaces it with the cached copy.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.ToastUtils;

import app.dialog.CustomDialog;

import tracker.DeviceTracker;

import java.util.ArrayList;
import java.util.List;

import crash.ClickThrottle;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingNameActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.ImageAndAudioActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimeZoneActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.tools.annotation.OnClick;
import net.jalvinex.wansviewplus.support.tools.annotation.ViewEnableInject;

public class GatewaySettingActivity extends BaseTittleActivity {
    @ViewEnableInject(resId = R.id.item_child_device, supportEnable = true)
    RelativeLayout mItemChildDevice;
    @ViewEnableInject(resId = R.id.item_image,supportEnable = true)
    RelativeLayout mItemImage;
    @ViewEnableInject(resId = R.id.item_info)
    RelativeLayout mItemInfo;
    @ViewEnableInject(resId = R.id.item_maintenance)
    RelativeLayout mItemMaintenance;
    @ViewEnableInject(resId = R.id.item_name)
    RelativeLayout mItemGatewayName;
    @ViewEnableInject(resId = R.id.item_network)
    RelativeLayout mItemNetwork;
    @ViewEnableInject(resId = R.id.item_timezone,supportEnable = true)
    RelativeLayout mItemTimeZone;
    @ViewEnableInject(resId = R.id.item_tf_storage,supportEnable = true)
    RelativeLayout mItemTfStorage;
    @ViewEnableInject(resId = R.id.view_dot)
    View mViewDot;
    @ViewEnableInject(resId = R.id.tv_gateway_name)
    TextView mGatewayName;
    @ViewEnableInject(resId = R.id.item_timezone_name)
    TextView mTimeZoneName;
    @ViewEnableInject(resId = R.id.tv_storage_state)
    TextView mStorageStatus;
    @ViewEnableInject(resId = R.id.tv_child_device_num)
    TextView mChildDeviceNum;
    @ViewEnableInject(resId = R.id.item_network_name)
    TextView mNetworkName;

    /**
     * One throttle is shared by all row clicks, so a fast tap on a second row is dropped just like
     * a repeat tap on the same row.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();
    private String deviceId;
    private Camera camera;
    private CustomDialog dialog;
    /**
     * formatWhat (0) is the only message code used to schedule and to cancel storage polling;
     * handleFormatMessage ignores every other code.
     */
    private int formatWhat = 0;
    private View.OnClickListener dialogClickListener = (v) -> onDialogClick(v);
    /**
     * Handler(Callback) binds to the looper of the thread that creates the activity, so
     * refreshStorageStatus runs there and may update views. Returning false from the callback lets
     * the handler's own handleMessage run as well.
     */
    private Handler handler = new Handler((msg) -> handleFormatMessage(msg));

    private boolean handleFormatMessage(Message msg){
        if (msg.what == formatWhat){
            refreshStorageStatus();
        }
        return false;
    }


    public static void launch(Context from, String deviceId){
        Intent intent = new Intent(from, GatewaySettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        from.startActivity(intent);
    }

    /**
     * A missing id or cache entry shows an error and calls finish(). finish() only schedules
     * closing, so this method carries on and the tracking call still runs.
     */
    @Override
    protected void initData() {
        super.initData();
        if(getIntent() != null){
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        if (TextUtils.isEmpty(deviceId) || camera == null){
            ToastUtils.show(R.string.common_error);
            finish();
        }
        DeviceTracker.track(this, deviceId);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(R.string.set_setting);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    /**
     * The annotation routes the eight listed row ids here. markTime is recorded before dispatch,
     * so the throttle interval counts from the accepted tap and later taps inside it return early.
     */
    @OnClick({R.id.item_child_device, R.id.item_image, R.id.item_info, R.id.item_maintenance, R.id.item_name, R.id.item_network, R.id.item_tf_storage, R.id.item_timezone})
    public void onItemClick(View view)
    {
        if (clickThrottle.isWithinInterval()){
            return;
        }
        clickThrottle.markTime();
        switch (view.getId()){
            case R.id.item_child_device:
                SettingChildDevicesActivity.launch(this,deviceId,false);
                break;
            case R.id.item_image:
                ImageAndAudioActivity.launch(this,deviceId);
                break;
            case R.id.item_info:
                DeviceSettingInfoActivity.launch(this,deviceId);
                break;
            case R.id.item_maintenance:
                MaintenanceActivity.launch(this,deviceId);
                break;
            case R.id.item_name:
                DeviceSettingNameActivity.launch(this,deviceId,mGatewayName.getText().toString());
                break;
            case R.id.item_network:
                openNetworkSetting();
                break;
            // Nothing happens when tfcardConfig is null. Status 3 or 6 opens the format dialog,
            // and status 5 shows the formatting toast and polls at once. Any other status opens
            // the card screen.
            case R.id.item_tf_storage:
                if (camera.tfcardConfig != null){
                    int status = camera.tfcardConfig.status;
                    if (status == 3 || status == 6){
                        showSituationDialog();
                    }else if (status == 5){
                        ToastUtils.show(mItemTfStorage, R.string.set_tfcard_formatting);
                        handler.sendEmptyMessage(formatWhat);
                    }else{
                        TFGatewayCardActivity.launch(this,deviceId);
                    }
                }
                break;
            case R.id.item_timezone:
                TimeZoneActivity.start(this,deviceId);
            default:break;
        }
    }

    /**
     * A non-empty networkConfig in the camera's own capability takes the AddDeviceControlActivity
     * path with mode 14. Otherwise the capability cached for the device model decides: network
     * configs present open AddGControlActivity, and their absence gives the same error toast as
     * having no cached capability.
     */
    private void openNetworkSetting() {
        if (camera.capability != null && !TextUtils.isEmpty(camera.capability.networkConfig)){
            AddDeviceControlActivity.start(this,deviceId,14, false);
        }else{
            CapabilityBean bean = MainApplication.getInstance().getCapabilityCache().getCapability(camera.deviceMode);
            if (bean != null){
                if (bean.getNetworkConfigs() != null){
                    AddGControlActivity.start(this,deviceId,false);
                }else{
                    ToastUtils.show(getContentView(), R.string.common_error);
                }
            } else {
                ToastUtils.show(getContentView(), R.string.common_error);
            }
        }
    }

    /**
     * Builds a new dialog on every call, 327 wide, with its three buttons sharing
     * dialogClickListener. The field keeps the latest dialog so onDialogClick can dismiss it.
     */
    private void showSituationDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_some_situation);
        dialog = builder.setWidth(327)
                .setClickListener(R.id.dialog_close, dialogClickListener)
                .setClickListener(R.id.btn_cancel, dialogClickListener)
                .setClickListener(R.id.btn_formatting, dialogClickListener)
                .build();
        dialog.show();
    }
    /**
     * Returns early once the activity is destroyed, so a still-queued poll does not touch a dead
     * screen. The request asks about this gateway's id only, at its gateway URL. Failures are
     * ignored, and nothing is re-posted in that case, so polling stops.
     */
    private void refreshStorageStatus() {
        if (this.isDestroyed()){
            return;
        }
        List<String> sns = new ArrayList<>();
        sns.add(camera.deviceId);
        DeviceApi api = new DeviceApi(this);
        api.getDevicesInfos(camera.getGatewayUrl(), sns, new ResultCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean result) {
                // The info request is expected to refresh the device cache, so the camera is
                // re-read from there rather than from the result; a missing entry keeps the last one.
                Camera cached = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
                if (cached != null){
                    camera = cached;
                }
                // The colour is reset first so an earlier red error colour does not survive a
                // status change.
                mStorageStatus.setTextColor(getResources().getColor(R.color.gray_second));
                if (camera != null && camera.tfcardConfig != null){
                    if (camera.tfcardConfig.status == 5){
                        mStorageStatus.setText(R.string.set_tfcard_formatting);
                        // While formatting (status 5) the status is polled every 3 s; any other
                        // status stops polling and shows the card's state.
                        handler.sendEmptyMessageDelayed(formatWhat, 3000);
                    }else if (camera.tfcardConfig.status == 3){
                        handler.removeMessages(formatWhat);
                        mStorageStatus.setText(R.string.common_error);
                        mStorageStatus.setTextColor(getResources().getColor(R.color.red_dot));
                    }else if (camera.tfcardConfig.status == 1){
                        handler.removeMessages(formatWhat);
                        mItemTfStorage.setClickable(false);
                        mStorageStatus.setText(R.string.set_tfcard_no);
                    }else{
                        mStorageStatus.setText(R.string.set_normal);
                    }
                }else{
                    mStorageStatus.setText(R.string.set_tfcard_formatting);
                    handler.sendEmptyMessageDelayed(formatWhat, 3000);
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshInfo();
    }

    /**
     * Runs on every resume, so values changed on the object by screens opened from here show on
     * return. The child count is the size of the slaves list; for example, three ids give "3".
     */
    private void refreshInfo(){
        mChildDeviceNum.setText(String.valueOf(camera.slaves.size()));
        mGatewayName.setText(camera.aliasName);
        mTimeZoneName.setText(camera.getTimeConfig().getTzName());
        if (camera.isOnline()){
            if (camera.networkConfig != null){
                // The link type is lowercased before comparing, so "WiFi" shows the SSID and "ETH"
                // shows the wired label. Any other type leaves the previous text.
                if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(),"wifi")){
                    mNetworkName.setText(camera.networkConfig.ssid);
                }else if(TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(),"eth")){
                    mNetworkName.setText(R.string.set_wire);
                }
            }
        }else{
            mNetworkName.setText("");
            mItemNetwork.setClickable(false);
        }

        // With a card present, only status 3 or 6 changes the row here, to a red error; other
        // statuses keep whatever the row already shows.
        if (camera.hasTfCard()){
            if (camera.tfcardConfig != null){
                int status = camera.tfcardConfig.status;
                if (status == 3 || status == 6){
                    mStorageStatus.setText(R.string.common_error);
                    mStorageStatus.setTextColor(getResources().getColor(R.color.red_dot));
                }
            }
        }else{
            mItemTfStorage.setClickable(false);
            mStorageStatus.setText(R.string.set_tfcard_no);
            mStorageStatus.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
            TextView title = findViewById(R.id.item_tf_storage_tips);
            title.setTextColor(ContextCompat.getColor(this, R.color.gray_second));
        }
        // The dot shows only while hasFwNewVersion is true and is hidden otherwise.
        if (camera.hasFwNewVersion()){
            mViewDot.setVisibility(View.VISIBLE);
        }else{
            mViewDot.setVisibility(View.GONE);
        }
    }
    /**
     * btn_formatting and dialog_close only dismiss the dialog.
     */
    private void onDialogClick(View v){
        switch (v.getId()){
            // As in the other settings screens' situation dialog, btn_cancel is the format button.
            case R.id.btn_formatting:
                dialog.dismiss();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                // The label and the cached status are set to formatting (5) before the request, so
                // a row tap during the request takes the status-5 branch. After success the first
                // poll waits 5 s, and later polls repeat every 3 s while the status stays 5. On
                // failure only the message is shown, and the local status stays 5.
                ToastUtils.show(mItemTfStorage, R.string.set_tfcard_formatting);
                mStorageStatus.setText(R.string.set_tfcard_formatting);
                mStorageStatus.setTextColor(getResources().getColor(R.color.gray_second));
                camera.tfcardConfig.status = 5;
                DeviceApi api = new DeviceApi(GatewaySettingActivity.this);
                api.formatTfCard(camera.deviceId, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.show(mItemTfStorage, msg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handler.sendEmptyMessageDelayed(formatWhat,5000);
                    }
                });
                break;
            case R.id.dialog_close:
                dialog.dismiss();
                break;
            default:break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
