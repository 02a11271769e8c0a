/*
 * Shows and edits the settings of one camera, mainly a battery camera, found by its device id in
 * the app's shared device cache. launch() passes the device id and a wake-up flag, initData()
 * resolves the camera and sets row visibility once, and updateViews() refreshes the status rows on
 * every resume. Taps on rows go through onViewClick(), which opens other settings screens or
 * starts the TF card flows. Formatting the card is tracked by a Handler that calls
 * refreshStorageStatus() again until the device reports a final state; that call may replace the
 * shared camera field. The SDK connection opened in initData() for battery cameras is closed in
 * onDestroy() only when the wake-up flag was set and the camera is a single camera.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import crash.ClickThrottle;

import account.AccountManager;
import account.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import app.common.ToastUtils;

import app.dialog.CustomDialog;
import app.dialog.LoadingDialog;
import app.dialog.TfUnmountDialog;

import prefs.PreferenceStore;

import tracker.DeviceTracker;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.AddDeviceNavigator;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceTypeHelper;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.ImageAndAudioActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.InviteListActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimeZoneActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DeviceSettingAlertActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.TfcardConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.tools.annotation.OnClick;
import net.jalvinex.wansviewplus.support.tools.annotation.ViewEnableInject;

/**
 * Needs the extras written by launch(); without a device id, or with an id not in the device
 * cache, initData() shows an error toast and finishes.
 */
public class BatteryCameraSettingActivity extends BaseTittleActivity {
    /**
     * Taken from the device cache in initData() and read by nearly every method.
     * refreshStorageStatus() may swap it for a newer cached instance, so later reads see the
     * refreshed data.
     */
    private Camera camera;
    private String deviceId;
    /**
     * From the "wakeup" extra; read only in onDestroy() to decide whether to disconnect the SDK
     * session.
     */
    private boolean wakeUp;
    /**
     * Used by onViewClick() to drop taps that come too soon after the last accepted one.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();

    /**
     * These view fields are not assigned in this class; each is read as the layout view named by
     * its annotation's resId.
     */
    @ViewEnableInject(resId = R.id.ic_device_mode)
    ImageView ic_device_mode;
    @ViewEnableInject(resId = R.id.item_alert, supportEnable = true)
    RelativeLayout item_alert;
    @ViewEnableInject(resId = R.id.item_detective, supportEnable = true)
    RelativeLayout item_detective;
    @ViewEnableInject(resId = R.id.item_diagnosis)
    RelativeLayout item_diagnosis;
    @ViewEnableInject(resId = R.id.item_image, supportEnable = true)
    RelativeLayout item_image;
    @ViewEnableInject(resId = R.id.item_invite, supportEnable = true)
    RelativeLayout item_invite;
    @ViewEnableInject(resId = R.id.iv_battery_status)
    ImageView mBattery;
    @ViewEnableInject(resId = R.id.tv_camera_name)
    TextView mCameraName;
    @ViewEnableInject(resId = R.id.lav_charging_set)
    LottieAnimationView mChargingSet;
    @ViewEnableInject(resId = R.id.item_cloud_storage)
    RelativeLayout mItemCloudStorage;
    @ViewEnableInject(resId = R.id.item_maintenance)
    RelativeLayout mItemMaintenance;
    @ViewEnableInject(resId = R.id.item_network_setting)
    RelativeLayout mItemNetworkSetting;
    @ViewEnableInject(resId = R.id.item_network__setting_name)
    TextView mItemNetworkSettingName;
    @ViewEnableInject(resId = R.id.item_online)
    RelativeLayout mItemOnline;
    @ViewEnableInject(resId = R.id.item_tf_storage, supportEnable = true)
    RelativeLayout mItemTfStorage;
    @ViewEnableInject(resId = R.id.item_timezone, supportEnable = true)
    RelativeLayout mItemTimezone;
    @ViewEnableInject(resId = R.id.item_timezone_name)
    TextView mItemTimezoneName;
    @ViewEnableInject(resId = R.id.tv_wifi_signal)
    TextView mNetworkName;
    @ViewEnableInject(resId = R.id.item_online_name)
    TextView mOnlineName;
    @ViewEnableInject(resId = R.id.tv_battery_status)
    TextView mPowerName;
    @ViewEnableInject(resId = R.id.tv_storage_state)
    TextView mStorageStatus;
    @ViewEnableInject(resId = R.id.tv_alert_state)
    TextView mTvAlertState;
    @ViewEnableInject(resId = R.id.view_update_dot)
    View mViewDot;
    @ViewEnableInject(resId = R.id.iv_wifi_signal)
    ImageView mWifiSignal;
    @ViewEnableInject(resId = R.id.view_alert_line)
    View view_alert_line;

    /**
     * Filled by findCloudOrder() and passed on by openCloudStorage(); stays null when no order
     * lists this device.
     */
    private CloudStorageOrderBean.CloudStorageOrder cloudOrder = null;

    /**
     * DeviceTypeHelper takes the model code first, so the two arguments are swapped here.
     */
    private int resolveModelType(String prdName, String modelCode) {
        return DeviceTypeHelper.resolveType(modelCode, prdName);
    }

    /**
     * Returns true only if the account-level cloud flag is set, the camera reports its cloud
     * service as active, and the cached order list has an order whose devices include this device
     * id. A missing order cache gives false. For example, if the flag is true and the camera is in
     * service but no cached order lists this id, the result is false and the cloud row is hidden.
     */
    private boolean findCloudOrder() {
        // The preference key adds the login user name, so each account keeps its own flag; a
        // missing key counts as false.
        boolean hasCloudService = PreferenceStore.getInstance(this, "ACCOUNT").get("ACCOUNT_HAS_CLOUD_" + AccountManager.getInstance().getLoginUserName(), Boolean.FALSE) && this.camera.isCloudInService();
        boolean findOrder = false;
        if (hasCloudService) {
            CloudStorageOrderBean cloudStorageOrderBean = MainApplication.getInstance().getCacheStore().getCloudStorageOrders();
            if (cloudStorageOrderBean != null) {
                for (CloudStorageOrderBean.CloudStorageOrder order : cloudStorageOrderBean.orders) {
                    for (CloudStorageDeviceBean device : order.devices) {
                        if (TextUtils.equals(device.did, this.deviceId)) {
                            this.cloudOrder = order;
                            findOrder = true;
                            break;
                        }
                    }
                }
            }
        }
        return findOrder;
    }

    /**
     * The extra keys "deviceId" and "wakeup" must match the ones initData() reads.
     */
    public static void launch(Context context, String deviceId, boolean wakeUp) {
        Intent intent = new Intent(context, BatteryCameraSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("wakeup", wakeUp);
        context.startActivity(intent);
    }

    /**
     * New-storage cameras open the general cloud screen and others the battery variant; both get
     * the order found by findCloudOrder(). The cloud row is visible only when that search
     * succeeded.
     */
    private void openCloudStorage() {
        Intent intent = new Intent();
        if (this.camera.capability.isSupportNewStorage()) {
            intent.setClass(this, CloudStorageActivity.class);
        } else {
            intent.setClass(this, CloudStorageBatteryActivity.class);
        }
        intent.putExtra("CloudStorageOrder", this.cloudOrder);
        intent.putExtra("deviceId", this.deviceId);
        startActivity(intent);
    }

    /**
     * One listener for the three buttons of the TF card situation dialog; each branch dismisses
     * the dialog that showSituationDialog() stored last.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.dialog_close) {
                BatteryCameraSettingActivity.this.statusDialog.dismiss();
            } else if (vId == R.id.btn_cancel) {
                BatteryCameraSettingActivity.this.statusDialog.dismiss();
                ToastUtils.show(BatteryCameraSettingActivity.this.mStorageStatus, R.string.set_tfcard_formatting);
                BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.set_tfcard_formatting);
                BatteryCameraSettingActivity.this.mStorageStatus.setTextColor(BatteryCameraSettingActivity.this.getResources().getColor(R.color.gray_second));
                // Setting status 5 locally makes a tap on the TF row go to the formatting branch
                // in onViewClick() and not reopen this dialog.
                BatteryCameraSettingActivity.this.camera.tfcardConfig.status = 5;
                new DeviceApi(BatteryCameraSettingActivity.this).formatTfCard(BatteryCameraSettingActivity.this.camera.deviceId, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object tipMessage) {
                        // The first check runs 5 s after the format request succeeds.
                        // refreshStorageStatus() then repeats every 3 s while the card still
                        // reports formatting.
                        BatteryCameraSettingActivity.this.pollHandler.sendEmptyMessageDelayed(BatteryCameraSettingActivity.this.formatCheckWhat, 5000);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failed format request only shows the message. The label and the local
                        // status 5 stay as set above.
                        ToastUtils.show(BatteryCameraSettingActivity.this.mStorageStatus, message);
                    }
                });
            } else if (vId == R.id.btn_formatting) {
                BatteryCameraSettingActivity.this.statusDialog.dismiss();
                BatteryCameraSettingActivity.this.unmountTfCard();
            }
        }
    };
    /**
     * Built again on each showSituationDialog() call; the click listener dismisses whichever
     * instance was built last.
     */
    private CustomDialog statusDialog;

    /**
     * Reached only from a TF row tap when the card status is 3, 6 or 8.
     */
    private void showSituationDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_some_situation);
        // The width is passed as given; all three buttons share dialogClickListener.
        this.statusDialog = builder.setWidth(327).setClickListener(R.id.dialog_close, this.dialogClickListener).setClickListener(R.id.btn_cancel, this.dialogClickListener).setClickListener(R.id.btn_formatting, this.dialogClickListener).build();
        this.statusDialog.show();
    }

    /**
     * Message code used to schedule, match and remove the storage status checks on pollHandler.
     */
    private int formatCheckWhat = 0;

    // Polls the TF card state while formatting is in progress
    private Handler pollHandler = new Handler(new Handler.Callback() {
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == BatteryCameraSettingActivity.this.formatCheckWhat) {
                BatteryCameraSettingActivity.this.refreshStorageStatus();
            }
            return false;
        }
    });

    /**
     * Skips the request once the activity is destroyed, so queued checks do no work after the
     * screen is gone. It asks the camera's gateway URL for the info of this single device.
     */
    private void refreshStorageStatus() {
        if (!isDestroyed()) {
            List<String> list = new ArrayList<>();
            list.add(this.camera.deviceId);
            new DeviceApi(this).getDevicesInfos(this.camera.getGatewayUrl(), list, new ResultCallback<DevicesInfosBean>() {
                @Override
                public void onSuccess(DevicesInfosBean devicesInfosBean) {
                    // The response is not read directly. The camera is read again from the shared
                    // device cache, which the fetch is expected to have updated. A cache miss
                    // keeps the previous camera, and that case is handled just below.
                    Camera cached = MainApplication.getInstance().getDeviceCache().get(BatteryCameraSettingActivity.this.deviceId);
                    if (cached != null) {
                        BatteryCameraSettingActivity.this.camera = cached;
                    }
                    // Resets the label to gray first, so a red error color from an earlier pass
                    // does not stay when the status moves on; the error branch turns it red again.
                    BatteryCameraSettingActivity.this.mStorageStatus.setTextColor(BatteryCameraSettingActivity.this.getResources().getColor(R.color.gray_second));
                    // A missing cached camera or card config is shown as still formatting, and
                    // another check is queued in 3 s.
                    if (cached == null || BatteryCameraSettingActivity.this.camera.tfcardConfig == null) {
                        BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.set_tfcard_formatting);
                        BatteryCameraSettingActivity.this.pollHandler.sendEmptyMessageDelayed(BatteryCameraSettingActivity.this.formatCheckWhat, 3000);
                    } else {
                        int status = BatteryCameraSettingActivity.this.camera.tfcardConfig.status;
                        // Status 5 is shown as formatting and keeps polling. Statuses 3 and 8 show
                        // an error in red and stop. Status 1 shows no card, stops, and disables
                        // the row. Any other status stops and shows the card as normal.
                        if (status == 5) {
                            BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.set_tfcard_formatting);
                            BatteryCameraSettingActivity.this.pollHandler.sendEmptyMessageDelayed(BatteryCameraSettingActivity.this.formatCheckWhat, 3000);
                        } else if (status == 3 || status == 8) {
                            // Removing pending checks also cancels any check queued by a TF row
                            // tap while this request was running.
                            BatteryCameraSettingActivity.this.pollHandler.removeMessages(BatteryCameraSettingActivity.this.formatCheckWhat);
                            BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.common_error);
                            BatteryCameraSettingActivity.this.mStorageStatus.setTextColor(BatteryCameraSettingActivity.this.getResources().getColor(R.color.red_dot));
                        } else if (status == 1) {
                            BatteryCameraSettingActivity.this.pollHandler.removeMessages(BatteryCameraSettingActivity.this.formatCheckWhat);
                            // Only clickability is cleared; the row keeps its enabled state.
                            BatteryCameraSettingActivity.this.mItemTfStorage.setClickable(false);
                            BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.set_tfcard_no);
                        } else {
                            // No new check is queued in this branch, so polling ends here.
                            BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.set_normal);
                        }
                    }
                }

                // A failed fetch queues no further check, so polling stops and the label keeps its
                // last text.
                @Override
                public void onFail(int code, String message) {
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.set_setting);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_camera_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            this.deviceId = getIntent().getStringExtra("deviceId");
            this.wakeUp = getIntent().getBooleanExtra("wakeup", false);
            this.camera = MainApplication.getInstance().getDeviceCache().get(this.deviceId);
        }
        // Finishing and returning here keeps a null camera away from the visibility setup below.
        if (TextUtils.isEmpty(this.deviceId) || this.camera == null) {
            ToastUtils.show(R.string.common_error);
            finish();
            return;
        }
        DeviceTracker.track(this, this.camera.deviceId);
        // 8 and 0 are View.GONE and View.VISIBLE. The timezone row shows only for a single camera
        // outside the CN app config.
        this.mItemTimezone.setVisibility((!this.camera.isSingleCamera() || AppConfig.isJalvinexCn()) ? 8 : 0);
        // The network row (single camera) and the online row (other cameras) are never shown
        // together.
        this.mItemNetworkSetting.setVisibility(this.camera.isSingleCamera() ? 0 : 8);
        this.mItemOnline.setVisibility(this.camera.isSingleCamera() ? 8 : 0);
        // The diagnosis row is hidden for every camera type.
        this.item_diagnosis.setVisibility(8);
        if (this.camera.isSingleCamera()) {
            // On new-timezone cameras the localized name uses the district, falling back to the tz
            // name when the district is empty. For example, an empty district with a tz name set
            // shows the localized name of the tz name.
            if (this.camera.timeConfig != null && !TextUtils.isEmpty(this.camera.timeConfig.tzName)) {
                if (this.camera.isSupportNewtz()) {
                    this.mItemTimezoneName.setText(TimeZoneUtil.INSTANCE.getLocalizedDistrictName(TextUtils.isEmpty(this.camera.timeConfig.getTzDistrict()) ? this.camera.timeConfig.getTzName() : this.camera.timeConfig.getTzDistrict()));
                } else {
                    this.mItemTimezoneName.setText(this.camera.timeConfig.tzName);
                }
            }
            // Offline clears the network name. Online compares the link type in lower case, so
            // "WiFi" shows the SSID and "ETH" shows the wired label; other types leave the text
            // unchanged.
            if (!this.camera.isOnline()) {
                this.mItemNetworkSettingName.setText("");
            } else if (this.camera.networkConfig != null) {
                if (TextUtils.equals(this.camera.networkConfig.netLinkType.toLowerCase(), "wifi")) {
                    this.mItemNetworkSettingName.setText(this.camera.networkConfig.ssid);
                } else if (TextUtils.equals(this.camera.networkConfig.netLinkType.toLowerCase(), "eth")) {
                    this.mItemNetworkSettingName.setText(R.string.set_wire);
                }
            }
        }
        // The cloud row appears only when a matching order is found, so openCloudStorage() is
        // reached with cloudOrder set.
        if (findCloudOrder()) {
            this.mItemCloudStorage.setVisibility(0);
        } else {
            this.mItemCloudStorage.setVisibility(8);
        }
        // Opens an SDK session for a battery camera that is not connected yet; onDestroy()
        // disconnects only under the wake-up flag.
        if (this.camera.isBatteryCamera() && !MainApplication.getInstance().getSdkManager().isConnected(this.deviceId)) {
            MainApplication.getInstance().getSdkManager().connect(this.deviceId);
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected void onDestroy() {
        // The session is released only for a single camera launched with wakeUp true; other
        // launches leave the connection open.
        if (this.wakeUp && this.camera != null && this.camera.isSingleCamera()) {
            MainApplication.getInstance().getSdkManager().disconnect(this.deviceId);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values changed in sub-screens show up when the user comes back.
        updateViews();
    }

    /**
     * Writes the name, online state, icon, signal, battery, update dot, alert state, timezone and
     * TF card rows from the current camera. A row without data keeps whatever text it had before.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(this.camera.aliasName)) {
            this.mCameraName.setText(this.camera.deviceId);
        } else {
            this.mCameraName.setText(this.camera.aliasName);
        }
        // Online state comes from the master device in the cache; an unknown master clears the
        // label.
        Camera parentCamera = MainApplication.getInstance().getDeviceCache().get(this.camera.master);
        if (parentCamera != null) {
            TextView textView;
            if (parentCamera.isOnline()) {
                textView = this.mOnlineName;
                textView.setText(R.string.home_online);
            } else {
                textView = this.mOnlineName;
                textView.setText(R.string.home_offline);
            }
        } else {
            this.mOnlineName.setText("");
        }
        ImageLoader.getInstance().loadImage(this, DeviceInfoDictionary.getIconByType(this.camera.prodName, this.camera.deviceMode), this.ic_device_mode);
        int signal = this.camera.wifiSignal;
        int battery = this.camera.batteryCapacity;
        // Signal is bucketed from the top down. For example, 60 is not at least 75 but is at least
        // 50, so it shows two bars and the medium label; 10 shows the zero-bar icon with the low
        // label; a negative value hides both views.
        if (this.camera.isOnline()) {
            if (signal >= 75) {
                this.mWifiSignal.setImageResource(R.mipmap.ic_set_battery_signal_3);
                this.mNetworkName.setText(R.string.set_high);
            } else if (signal >= 50) {
                this.mWifiSignal.setImageResource(R.mipmap.ic_set_battery_signal_2);
                this.mNetworkName.setText(R.string.set_medium);
            } else if (signal >= 25) {
                this.mWifiSignal.setImageResource(R.mipmap.ic_set_battery_signal_1);
                this.mNetworkName.setText(R.string.set_low);
            } else if (signal >= 0) {
                this.mWifiSignal.setImageResource(R.mipmap.ic_set_battery_signal_0);
                this.mNetworkName.setText(R.string.set_low);
            } else {
                this.mWifiSignal.setVisibility(8);
                this.mNetworkName.setVisibility(8);
            }
        } else {
            this.mNetworkName.setVisibility(0);
            this.mWifiSignal.setVisibility(0);
            this.mNetworkName.setText(R.string.home_offline);
            this.mWifiSignal.setImageResource(R.mipmap.ic_camera_signal_offline);
        }
        // A mains camera hides the battery icon, the charging animation and the text.
        if (!this.camera.isBatteryCamera()) {
            // A mains camera has no battery to show.
            this.mBattery.setVisibility(8);
            this.mChargingSet.setVisibility(8);
            this.mPowerName.setVisibility(8);
        } else if (TextUtils.isEmpty(this.camera.chargeStatus) || this.camera.chargeStatus.equals("0")) {
            this.mBattery.setVisibility(0);
            this.mChargingSet.setVisibility(8);
            this.mPowerName.setText(battery + "%");
            if (battery > 90) {
                this.mBattery.setImageResource(R.mipmap.ic_set_battery_5);
            } else if (battery > 70) {
                this.mBattery.setImageResource(R.mipmap.ic_set_battery_4);
            } else if (battery > 40) {
                this.mBattery.setImageResource(R.mipmap.ic_set_battery_3);
            } else if (battery > 20) {
                this.mBattery.setImageResource(R.mipmap.ic_set_battery_2);
            } else {
                this.mBattery.setImageResource(R.mipmap.ic_set_battery_1);
            }
        } else {
            // Any other charge status plays the charging animation in place of the level icon.
            this.mBattery.setVisibility(8);
            this.mChargingSet.setVisibility(0);
            this.mPowerName.setText(getString(R.string.set_battery_charging));
        }
        if (this.camera.hasFwNewVersion()) {
            this.mViewDot.setVisibility(0);
        } else {
            this.mViewDot.setVisibility(8);
        }
        // Only "1" reads as on; without a config the label keeps its layout text.
        if (this.camera.actionDetectConfig != null) {
            if (TextUtils.equals("1", this.camera.actionDetectConfig.enable)) {
                this.mTvAlertState.setText(R.string.set_on);
            } else {
                this.mTvAlertState.setText(R.string.set_off);
            }
        }
        // Repeats the timezone logic from initData(), so a zone changed in the timezone screen
        // appears on resume.
        if (!(this.camera.timeConfig == null || TextUtils.isEmpty(this.camera.timeConfig.tzName))) {
            if (this.camera.isSupportNewtz()) {
                this.mItemTimezoneName.setText(TimeZoneUtil.INSTANCE.getLocalizedDistrictName(TextUtils.isEmpty(this.camera.timeConfig.getTzDistrict()) ? this.camera.timeConfig.getTzName() : this.camera.timeConfig.getTzDistrict()));
            } else {
                this.mItemTimezoneName.setText(this.camera.timeConfig.tzName);
            }
        }
        // The TF row is hidden unless the camera is single and its TF tab is enabled. With a card,
        // statuses 3, 6 and 8 show the error in red; other statuses keep the current label.
        if (!this.camera.isSingleCamera() || !this.camera.isShowTfCardTab()) {
            this.mItemTfStorage.setVisibility(8);
        } else if (this.camera.hasTfCard()) {
            this.mItemTfStorage.setEnabled(true);
            this.mItemTfStorage.setClickable(true);
            if (this.camera.tfcardConfig != null) {
                int status = this.camera.tfcardConfig.status;
                if (status == 3 || status == 6 || status == 8) {
                    this.mStorageStatus.setText(R.string.common_error);
                    this.mStorageStatus.setTextColor(getResources().getColor(R.color.red_dot));
                }
            }
        } else {
            // Without a card the row is disabled as well as made unclickable, and shown in the
            // third gray.
            this.mItemTfStorage.setEnabled(false);
            this.mItemTfStorage.setClickable(false);
            this.mStorageStatus.setText(R.string.set_tfcard_no);
            this.mStorageStatus.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
        }
    }

    /**
     * Handles every row listed in the annotation; the switch maps view ids to target screens, and
     * unknown ids do nothing.
     */
    @OnClick({2131362447, 2131362373, 2131362457, 2131362048, 2131362474, 2131362613, 2131362494, 2131362603, 2131362414, 2131362409, 2131362397})
    public void onViewClick(View v) {
        // Taps inside the throttle interval are ignored; an accepted tap records its time before
        // any screen opens.
        if (!this.clickThrottle.isWithinInterval()) {
            this.clickThrottle.markTime();
            switch (v.getId()) {
                case R.id.cl_base_info:
                    DeviceSettingInfoActivity.launch(this, this.deviceId);
                    return;
                case R.id.item_alert:
                    // New-storage cameras use the shared alert screen; the others use the
                    // battery-specific one.
                    if (this.camera.capability.isSupportNewStorage()) {
                        DeviceSettingAlertActivity.start(this, this.deviceId);
                        return;
                    } else {
                        BatterySettingAlertActivity.start(this, this.deviceId);
                        return;
                    }
                case R.id.item_cloud_storage:
                    openCloudStorage();
                    return;
                case R.id.item_detective:
                    // The same new-storage split chooses between the two motion detection screens.
                    if (this.camera.capability.isSupportNewStorage()) {
                        MotionDetectActivity.Launcher.start(this, this.deviceId);
                        return;
                    } else {
                        MotionDetectiveActivity.start(this, this.deviceId);
                        return;
                    }
                case R.id.item_diagnosis:
                    DiagnosedActivity.start(this, 3, this.deviceId);
                    return;
                case R.id.item_image:
                    ImageAndAudioActivity.start(this, this.deviceId);
                    return;
                case R.id.item_invite:
                    InviteListActivity.start(this, this.deviceId);
                    return;
                case R.id.item_maintenance:
                    MaintenanceActivity.start(this, this.deviceId);
                    return;
                case R.id.item_network_setting:
                    // Restarts the add-device flow for this camera's resolved model type, passing
                    // its device id.
                    new AddDeviceNavigator(this).startAddForType(resolveModelType(this.camera.prodName, this.camera.deviceMode), this.deviceId, false);
                    return;
                case R.id.item_tf_storage:
                    // A tap with no card config does nothing. Error statuses open the situation
                    // dialog, status 5 shows a toast and runs a status check at once, and any
                    // other status opens the TF screen that matches the storage capability.
                    TfcardConfigBean tfcardConfigBean = this.camera.tfcardConfig;
                    if (tfcardConfigBean != null) {
                        int status = tfcardConfigBean.status;
                        if (status == 3 || status == 6 || status == 8) {
                            showSituationDialog();
                            return;
                        } else if (status == 5) {
                            ToastUtils.show(this.mStorageStatus, R.string.set_tfcard_formatting);
                            this.pollHandler.sendEmptyMessage(this.formatCheckWhat);
                            return;
                        } else if (!this.camera.capability.isSupportNewStorage()) {
                            TFGatewayCardActivity.launch(this, this.deviceId);
                            return;
                        } else {
                            TFCardActivity.start(this, this.deviceId);
                            return;
                        }
                    }
                    return;
                case R.id.item_timezone:
                    TimeZoneActivity.start(this, this.deviceId);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Called back by the loading dialog started in unmountTfCard(). On confirm the card config is
     * cleared on the shared camera object, so later TF row taps do nothing until a fresh config
     * arrives.
     */
    private void showUnmountDialog(LoadingDialog loadingDialog, int requestCode) {
        final TfUnmountDialog dialog = new TfUnmountDialog(this);
        dialog.setListener(new TfUnmountDialog.UnmountListener() {
            @Override
            public void onConfirm() {
                BatteryCameraSettingActivity.this.camera.tfcardConfig = null;
                BatteryCameraSettingActivity.this.mItemTfStorage.setClickable(false);
                BatteryCameraSettingActivity.this.mStorageStatus.setText(R.string.set_tfcard_no);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tag under which unmountTfCard() registers its loading dialog with progressDialogManager.
     */
    public static String TAG_LOADING = "LOADING";

    /**
     * Shows the loading dialog with a 5000 value and a callback that opens the unmount dialog,
     * then sends the unmount request with the card label. The request callbacks leave the screen
     * unchanged; the row changes only when the user confirms in the unmount dialog. The call
     * dereferences tfcardConfig, which the situation dialog path guarantees by opening only for a
     * card with status 3, 6 or 8.
     */
    private void unmountTfCard() {
        this.progressDialogManager.createAndShow(TAG_LOADING, this, "", (loadingDialog, requestCode) -> showUnmountDialog(loadingDialog, requestCode), 5000);
        new DeviceApi(this).unmountTfCard(this.camera.getGatewayUrl(), this.camera.tfcardConfig.label, this.deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }
}
