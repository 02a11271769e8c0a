/*
 * Lets the user edit a battery camera's motion-alert settings on a working copy and saves them to
 * the device when leaving the screen. initData deep-clones the cached camera's detection config
 * into actionDetectConfig. Switches, seek bars and the detection-time screen edit that copy, and
 * refreshViews redraws every section from it. Pressing back checks that some detection period is
 * active, then saveConfig sends the copy through DeviceApi, connecting first for single cameras,
 * and writes it back to the camera cache only on success. A cloud-storage order lookup can lock
 * the controls and offer a way to the cloud-storage screen instead.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastUtils;
import app.dialog.BottomCommonDialog;
import app.dialog.CustomDialog;
import app.dialog.LoadingDialog;
import cloudstorage.CloudPlanApi;
import crash.Logger;
import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionTimeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class BatterySettingAlertActivity extends BaseTittleActivity {

    private SwitchCompat detectionSwitch;
    private TextView sensitivityLevelText;
    private TextView noTfCardText;
    private TextView intervalTimeText;
    private TextView timeText;
    private TextView tipsText;
    private AppCompatSeekBar sensitivitySeekBar;
    private AppCompatSeekBar intervalSeekBar;
    private SwitchCompat cardBackupSwitch;
    private RelativeLayout timeLayout;
    private RelativeLayout intervalLayout;
    private RelativeLayout sensitivityLayout;
    private RelativeLayout cardBackupLayout;
    /**
     * Created on first use by showNoDetectionTimeDialog and reused on later back presses.
     */
    private BottomCommonDialog noDetectionDialog;
    private String deviceId;
    private Camera camera;
    private DeviceApi deviceApi;
    /**
     * The working copy that every control edits. The cached camera's config is replaced by it only
     * after a successful save, so closing the screen any other way discards the edits.
     */
    private ActionDetectBean actionDetectConfig;
    /**
     * Carries the detection config to and from the detection-time screen. openDetectionTime builds
     * it from actionDetectConfig and mergeMonitorConfig copies it back.
     */
    private MoveMonitorBean moveMonitorBean;
    private long validTsEnd;
    private TextView richTitleText;
    private TextView richTipsText;
    private SwitchCompat richSwitch;
    private LinearLayout richLayout;
    private String orderId;
    private CloudStorageOrderBean cloudStorageOrderBean;
    /**
     * The order that lists this device, set by loadCloudStorageOrders and handed to the
     * cloud-storage screen.
     */
    private CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder;

    /**
     * initData reads the id back under the same "deviceId" key and looks the camera up in the
     * app's device cache, so the id must already be cached there.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, BatterySettingAlertActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        deviceApi = new DeviceApi(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            // If the cached camera has no detection config, actionDetectConfig stays null.
            // refreshViews then shows nothing, but the listeners still dereference it.
            if (camera.actionDetectConfig != null) {
                // Deep clone so edits here leave the cached camera untouched until saveConfig
                // succeeds.
                actionDetectConfig = (ActionDetectBean) camera.actionDetectConfig.deepClone();
            }
        }
        // updateRichTips reads the cached order list synchronously. loadCloudStorageOrders then
        // queries orders asynchronously and may disable the controls when it answers.
        updateRichTips();
        refreshViews();
        loadCloudStorageOrders();
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initListener() {
        timeLayout.setOnClickListener(this);
        detectionSwitch.setOnCheckedChangeListener(this::onDetectionToggled);
        cardBackupSwitch.setOnCheckedChangeListener(this::onBackupToggled);
        // Bar positions 0 to 4 map to five labels. The label follows the drag, but the config is
        // written only when the touch ends.
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    sensitivityLevelText.setText(R.string.set_low);
                } else if (progress == 1) {
                    sensitivityLevelText.setText(R.string.set_middle_low);
                } else if (progress == 2) {
                    sensitivityLevelText.setText(R.string.set_normal);
                } else if (progress == 3) {
                    sensitivityLevelText.setText(R.string.set_middle_high);
                } else if (progress == 4) {
                    sensitivityLevelText.setText(R.string.set_high);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Stored one-based: position 2 becomes susceptiveness 3, the normal level.
                // refreshViews subtracts one to restore the position.
                actionDetectConfig.susceptiveness = progress + 1;
            }
        });
        intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step is 30 seconds; zero is not allowed
                if (progress == 0) {
                    // Setting the bar to 1 re-enters this callback with progress 1, which shows 30
                    // seconds, the shortest interval.
                    intervalSeekBar.setProgress(1);
                } else {
                    showRetriggerTime(progress * 30);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Uses the same 30-second step as the label, so position 5 saves 150.
                actionDetectConfig.retriggerTime = progress * 30;
                Logger.debug(TAG, "progress" + progress);
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_home_alert));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        detectionSwitch = findViewById(R.id.item_detection_switch);
        sensitivityLevelText = findViewById(R.id.item_sensitivity_level);
        sensitivitySeekBar = findViewById(R.id.item_sensitivity_seekbar);
        intervalSeekBar = findViewById(R.id.item_interval_seekbar);
        sensitivityLayout = findViewById(R.id.item_sensitivity);
        cardBackupLayout = findViewById(R.id.item_card_backup);
        intervalLayout = findViewById(R.id.item_interval);
        timeLayout = findViewById(R.id.item_time);
        timeText = findViewById(R.id.item_time_time);
        tipsText = findViewById(R.id.tv_tips);
        intervalTimeText = findViewById(R.id.item_interval_time);
        cardBackupSwitch = findViewById(R.id.item_card_backup_switch);
        noTfCardText = findViewById(R.id.item_card_no_tf);
        richSwitch = findViewById(R.id.item_rich_switch);
        richTitleText = findViewById(R.id.item_rich_title);
        richTipsText = findViewById(R.id.tv_rich_tips);
        richLayout = findViewById(R.id.ll_rich);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is merged. A cancelled detection-time screen leaves
        // the working copy unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            moveMonitorBean = (MoveMonitorBean) data.getSerializableExtra("MoveMonitorBean");
            mergeMonitorConfig();
        }
    }

    /**
     * Copies the detection-time result back into the working copy, turning numeric enable flags
     * into strings and parsing susceptiveness back to an int. Policies are matched by index, so
     * actionDetectConfig.policies needs at least as many entries as the returned list, in the
     * order openDetectionTime built them.
     */
    private void mergeMonitorConfig() {
        actionDetectConfig.enable = String.valueOf(moveMonitorBean.enable);
        actionDetectConfig.susceptiveness = Integer.parseInt(moveMonitorBean.susceptiveness);
        int policySize = moveMonitorBean.policies.size();
        for (int i = 0; i < policySize; i++) {
            actionDetectConfig.policies.get(i).enable = String.valueOf(moveMonitorBean.policies.get(i).enable);
            actionDetectConfig.policies.get(i).endTime = moveMonitorBean.policies.get(i).endTime;
            actionDetectConfig.policies.get(i).no = moveMonitorBean.policies.get(i).no;
            actionDetectConfig.policies.get(i).startTime = moveMonitorBean.policies.get(i).startTime;
            actionDetectConfig.policies.get(i).weekDays = moveMonitorBean.policies.get(i).weekDays;
        }
        refreshViews();
    }

    @Override
    public void onBackPressed() {
        // A disabled switch means disableControls ran after a cloud-storage order was found, so
        // the screen closes without saving. A missing config also just closes it.
        if (!detectionSwitch.isEnabled() || actionDetectConfig == null) {
            finish();
            return;
        }
        // A disabled detection config is saved as is. An enabled one needs at least one of
        // policies 1, 2 or 3 switched on, otherwise the user is asked first.
        if (actionDetectConfig.enable.equals("0")) {
            saveConfig();
        } else {
            List<ActionDetectBean.Policy> policies = actionDetectConfig.policies;
            // With no policy list the back press is consumed and the screen stays open.
            if (policies == null)
                return;
            boolean isPolicyNoDetection = true;
            for (ActionDetectBean.Policy policy : policies) {
                if ((TextUtils.equals(policy.no, "1") && policy.enable.equals("1")) ||
                        (TextUtils.equals(policy.no, "2") && policy.enable.equals("1")) ||
                        (TextUtils.equals(policy.no, "3") && policy.enable.equals("1"))
                ) {
                    isPolicyNoDetection = false;
                    break;
                }
            }
            // The dialog's confirm path saves through onNoDetectionTimeConfirmed, so the screen
            // closes only after that save.
            if (isPolicyNoDetection) {
                showNoDetectionTimeDialog();
            } else {
                saveConfig();
            }
        }
    }

    private void saveConfig() {
        // Set on every save, including the one made after the no-detection-time confirmation.
        actionDetectConfig.respondMode = 1;
        actionDetectConfig.expireAt = -1L;
        // Single cameras need an SDK connection before the request. Their loading dialog has a
        // 15000 ms limit and reports through onVerifyResult, which closes the screen on failure.
        if(camera.isSingleCamera()){
            progressDialogManager.createAndShow("LOADING", BatterySettingAlertActivity.this, null,
                    BatterySettingAlertActivity.this::onVerifyResult, 15000);
            MainApplication.getInstance().getSdkManager().connectWithCallback(deviceId, new LinkInfo.MessageCallback() {
                @Override
                public void onConnectSuccess(LinkInfo info) {
                    deviceApi.setActionDetectConfig(camera.getGatewayUrl(), deviceId, actionDetectConfig, new ResultCallback<Object>() {
                        @Override
                        public void onFail(int code, String message) {
                            progressDialogManager.dismiss("LOADING", 0);
                            // Code -100 closes the screen without a toast. Any other failure shows
                            // the returned message before closing.
                            if (code != -100)
                                ToastUtils.show(message);
                            finish();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            progressDialogManager.dismiss("LOADING", 0);
                            // Publishing the copy to the cached camera only on success keeps the
                            // cache matching what the device accepted.
                            camera.actionDetectConfig = actionDetectConfig;
                            finish();
                        }
                    });
                }

                @Override
                public void onConnectFail(String s, int i) {

                }
            });
        }else{
            // Other cameras send the config straight to the gateway behind a plain loading dialog.
            // The outcomes are the same as on the connected path.
            progressDialogManager.show("LOADING", BatterySettingAlertActivity.this);
            deviceApi.setActionDetectConfig(camera.getGatewayUrl(), deviceId, actionDetectConfig, new ResultCallback<Object>() {
                @Override
                public void onFail(int code, String message) {
                    progressDialogManager.dismiss("LOADING", 0);
                    if (code != -100)
                        ToastUtils.show(message);
                    finish();
                }

                @Override
                public void onSuccess(Object data) {
                    progressDialogManager.dismiss("LOADING", 0);
                    camera.actionDetectConfig = actionDetectConfig;
                    finish();
                }
            });
        }
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.item_time) {
            openDetectionTime();
        }
    }

    /**
     * Queries the cache store with the codes 1 and 2 and the shown arguments. If any returned
     * order lists this device, the controls are locked.
     */
    private void loadCloudStorageOrders() {
        progressDialogManager.show("WAIT", BatterySettingAlertActivity.this);
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        MainApplication.getInstance().getCacheStore().queryOrders(list, 1, false, new CloudPlanApi.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean cloudStorageOrderBean) {
                progressDialogManager.dismiss("WAIT", 0);
                BatterySettingAlertActivity.this.cloudStorageOrderBean = cloudStorageOrderBean;
                if (cloudStorageOrderBean != null) {
                    List<CloudStorageOrderBean.CloudStorageOrder> cloudStorageOrders = cloudStorageOrderBean.orders;
                    if (cloudStorageOrders != null && cloudStorageOrders.size() > 0) {
                        boolean disable = false;
                        // The loop has no break, so when several orders list the device, the last
                        // one scanned supplies cloudStorageOrder, orderId and validTsEnd.
                        for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : cloudStorageOrderBean.orders) {
                            for (CloudStorageDeviceBean cloudStorageDeviceBean : cloudStorageOrder.devices) {
                                if (cloudStorageDeviceBean.did.equals(deviceId)) {
                                    disable = true;
                                    BatterySettingAlertActivity.this.cloudStorageOrder = cloudStorageOrder;
                                    orderId = cloudStorageOrder._id;
                                    validTsEnd = cloudStorageOrder.validTsEnd;
                                }
                            }
                        }
                        if (disable) {
                            disableControls();
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure only the wait dialog closes and every control stays enabled.
                progressDialogManager.dismiss("WAIT", 0);
            }

        });
    }

    /**
     * Formats a number of seconds as minutes and seconds. For example, 45 gives "45" plus the
     * seconds unit, 120 gives "2" plus the minutes unit, and 150 gives "2" plus minutes, then "
     * 30" plus seconds.
     */
    private void showRetriggerTime(int time) {
        String result = "";
        String min = getResources().getString(R.string.set_min);
        String s = getResources().getString(R.string.set_s);
        int m = time / 60;
        int s1 = time % 60;
        if (m == 0) {
            result = time + s;
        } else {
            if (m > 0 && s1 == 0) {
                result = m + min;
            } else {
                result = m + min + " " + s1 + s;
            }
        }
        intervalTimeText.setText(result);
    }

    /**
     * Locks every control and greys both bars. Because detectionSwitch ends up disabled,
     * onBackPressed then closes without saving.
     */
    private void disableControls() {
        sensitivitySeekBar.setEnabled(false);
        intervalSeekBar.setEnabled(false);
        sensitivitySeekBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.gray_second), PorterDuff.Mode.SRC_ATOP);
        intervalSeekBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.gray_second), PorterDuff.Mode.SRC_ATOP);

        Drawable thumb = getResources()
                .getDrawable(R.drawable.shape_circle_progress_gray);
        thumb.setColorFilter(getResources().getColor(R.color.gray_third), PorterDuff.Mode.SRC_OVER);
        sensitivitySeekBar.setThumb(thumb);
        // Both bars share the same thumb drawable object, so its color filter shows on both.
        intervalSeekBar.setThumb(thumb);
        detectionSwitch.setEnabled(false);
        cardBackupSwitch.setEnabled(false);
        timeLayout.setEnabled(false);
        // The dialog's button leads to openCloudStorage.
        showGoSettingDialog();
    }

    /**
     * Shows the rich-notification row only when the camera's genAlarmThumb capability is "1". The
     * tip then depends on the cached order that lists this device.
     */
    private void updateRichTips() {
        if (TextUtils.equals(camera.capability.genAlarmThumb, "1")) {
            CloudStorageOrderBean cloudStorageOrderBean = MainApplication.getInstance().getCacheStore().getCloudStorageOrders();
            CloudStorageOrderBean.CloudStorageOrder currentOrder = null;
            if (cloudStorageOrderBean != null) {
                // The break leaves only the device loop, so later orders are still scanned and the
                // last matching order wins.
                for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : cloudStorageOrderBean.orders) {
                    for (CloudStorageDeviceBean cloudStorageDeviceBean : cloudStorageOrder.devices) {
                        if (TextUtils.equals(cloudStorageDeviceBean.did, deviceId)) {
                            currentOrder = cloudStorageOrder;
                            break;
                        }
                    }
                }
            }
            if (currentOrder != null) {
                // An order with status "3" gets the no-plan tip in red. Any other status gets the
                // normal tip in grey.
                if (TextUtils.equals(currentOrder.status, "3")) {
                    richTipsText.setText(R.string.set_rich_no_plan_tips);
                    richTipsText.setTextColor(ContextCompat.getColor(BatterySettingAlertActivity.this, R.color.gesture_error_inner_red));
                } else {
                    richTipsText.setText(R.string.set_rich_tips);
                    richTipsText.setTextColor(ContextCompat.getColor(BatterySettingAlertActivity.this, R.color.gray_third));
                }
            } else {
                // With no order for this device, the row stays visible but greyed out, and its
                // switch cannot be changed.
                richTitleText.setTextColor(ContextCompat.getColor(BatterySettingAlertActivity.this, R.color.gray_third));
                richSwitch.setEnabled(false);
                richTipsText.setText(R.string.set_rich_tips);
                richTipsText.setTextColor(ContextCompat.getColor(BatterySettingAlertActivity.this, R.color.gray_third));
            }
        } else {
            richLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callback of the single-camera loading dialog. Position -1 shows the failure toast and closes
     * the screen, and other positions are ignored.
     */
    private void onVerifyResult(LoadingDialog item, int position) {
        if (position == -1) {
            ToastUtils.show(R.string.me_security_set_gesture_fail);
            finish();
        }
    }

    private void onDetectionToggled(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            actionDetectConfig.enable = "1";
        } else {
            actionDetectConfig.enable = "0";
        }
        // The refresh shows or hides the detail sections to match the new enable value.
        refreshViews();
    }

    /**
     * Changes only the string flag; no section depends on it, so no redraw is needed.
     */
    private void onBackupToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            actionDetectConfig.backupToLocalStor = "1";
        } else {
            actionDetectConfig.backupToLocalStor = "0";
        }
    }

    private void onRichToggled(CompoundButton from, boolean isChecked) {
        richSwitch.setChecked(isChecked);
        // Stored as 1 or 0, which refreshViews reads back to set the switch.
        actionDetectConfig.genAlarmThumb = isChecked ? 1 : 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_alert_battery;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    private void showNoDetectionTimeDialog() {
        if (noDetectionDialog == null) {
            noDetectionDialog = new BottomCommonDialog(this);
            noDetectionDialog.setTitle(getResources().getString(R.string.set_no_detection_time));
            noDetectionDialog.setConfirmBackgroundRes(R.drawable.shape_blue_fill);
            noDetectionDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            noDetectionDialog.setListener(this::onNoDetectionTimeConfirmed);
        }
        noDetectionDialog.show();
    }

    private void onNoDetectionTimeConfirmed() {
        // Enable the all-day policy for every day of the week, then save
        for (ActionDetectBean.Policy policy : actionDetectConfig.policies) {
            // Only the first policy numbered 1 is changed; the other policies keep their state.
            if (TextUtils.equals(policy.no, "1")) {
                policy.enable = "1";
                List<Integer> weekDays = new ArrayList<>();
                weekDays.add(1);
                weekDays.add(2);
                weekDays.add(3);
                weekDays.add(4);
                weekDays.add(5);
                weekDays.add(6);
                weekDays.add(7);
                // A fresh list replaces any earlier week-day selection for that policy.
                policy.weekDays = weekDays;
                break;
            }
        }
        saveConfig();
    }

    private void showGoSettingDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_go_setting);
        builder.setWidth(327)
                .setClickListener(R.id.btn_go_setting, this::onGoSettingClick).build().show();
    }

    private void onGoSettingClick(View v) {
        openCloudStorage();
    }

    /**
     * Hands over the order found by loadCloudStorageOrders and finishes this screen, so returning
     * does not come back here and nothing is saved.
     */
    private void openCloudStorage() {
        Intent intent = new Intent(BatterySettingAlertActivity.this, CloudStorageBatteryActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("CloudStorageOrder", cloudStorageOrder);
        startActivity(intent);
        finish();
    }

    /**
     * Converts the working copy into the MoveMonitorBean form the detection-time screen takes. The
     * string enable flags go through parseInt, so they must hold numeric text.
     */
    private void openDetectionTime() {
        if (moveMonitorBean == null)
            moveMonitorBean = new MoveMonitorBean();
        moveMonitorBean.enable = Integer.parseInt(actionDetectConfig.enable);
        moveMonitorBean.susceptiveness = String.valueOf(actionDetectConfig.susceptiveness);
        // A new list on each visit, so policies from an earlier visit are dropped rather than
        // duplicated.
        moveMonitorBean.policies = new ArrayList<>();
        for (int i = 0; i < actionDetectConfig.policies.size(); i++) {
            Policy policy = new Policy();
            policy.enable = Integer.parseInt(actionDetectConfig.policies.get(i).enable);
            policy.endTime = actionDetectConfig.policies.get(i).endTime;
            policy.no = actionDetectConfig.policies.get(i).no;
            policy.startTime = actionDetectConfig.policies.get(i).startTime;
            // This is the same list object as the working copy's, not a copy.
            policy.weekDays = actionDetectConfig.policies.get(i).weekDays;
            moveMonitorBean.policies.add(i, policy);
        }
        DetectionTimeActivity.startForResult(this, moveMonitorBean);
    }

    /**
     * Redraws every section from actionDetectConfig and does nothing while the config is null. It
     * is called after loading, after each detection toggle and after a detection-time result.
     */
    private void refreshViews() {
        if (actionDetectConfig != null) {
            if (actionDetectConfig.enable.equals("1")) {
                detectionSwitch.setChecked(true);
                // Ring cameras never show the sensitivity row.
                if (!camera.isRing()) {
                    sensitivityLayout.setVisibility(View.VISIBLE);
                } else {
                    sensitivityLayout.setVisibility(View.GONE);
                }
                timeLayout.setVisibility(View.VISIBLE);
                intervalLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                cardBackupLayout.setVisibility(camera.isShowTfCardTab() ? View.VISIBLE : View.GONE);
                int sensitivity = actionDetectConfig.susceptiveness;
                // Susceptiveness 1 to 5 maps back to positions 0 to 4. If setProgress changes the
                // position it also fires the bar listener, which sets the same label.
                sensitivitySeekBar.setProgress(sensitivity - 1);
                if (sensitivity - 1 == 0) {
                    sensitivityLevelText.setText(R.string.set_low);
                } else if (sensitivity - 1 == 1) {
                    sensitivityLevelText.setText(R.string.set_middle_low);
                } else if (sensitivity - 1 == 2) {
                    sensitivityLevelText.setText(R.string.set_normal);
                } else if (sensitivity - 1 == 3) {
                    sensitivityLevelText.setText(R.string.set_middle_high);
                } else if (sensitivity - 1 == 4) {
                    sensitivityLevelText.setText(R.string.set_high);
                }
                List<ActionDetectBean.Policy> policies = actionDetectConfig.policies;
                // If policy 1 is on, the all-day text is shown. Otherwise labels for enabled
                // policies 2 and 3 are joined, each after a space, so both on gives " period1
                // period2" and none on leaves the text empty.
                for (ActionDetectBean.Policy policy : policies) {
                    if (TextUtils.equals(policy.no, "1")) {
                        if (policy.enable.equals("1")) {
                            timeText.setText(getResources().getString(R.string.set_all_day));
                        } else {
                            StringBuilder time = new StringBuilder();
                            for (ActionDetectBean.Policy policy1 : policies) {
                                if (TextUtils.equals(policy1.no, "2")) {
                                    if (policy1.enable.equals("1")) {
                                        time.append(" ").append(getResources().getString(R.string.set_time_period_1));
                                    }
                                } else if (TextUtils.equals(policy1.no, "3")) {
                                    if (policy1.enable.equals("1")) {
                                        time.append(" ").append(getResources().getString(R.string.set_time_period_2));
                                    }
                                }
                            }
                            timeText.setText(time.toString());
                        }
                    }
                }
                // With a card, the switch reflects backupToLocalStor. Without one, the switch is
                // hidden and the no-card text is shown instead.
                if (camera.hasTfCard()) {
                    cardBackupSwitch.setEnabled(true);
                    noTfCardText.setVisibility(View.GONE);
                    if (actionDetectConfig.backupToLocalStor.equals("1")) {
                        cardBackupSwitch.setChecked(true);
                    } else {
                        cardBackupSwitch.setChecked(false);
                    }
                } else {
                    cardBackupSwitch.setEnabled(false);
                    cardBackupSwitch.setVisibility(View.GONE);
                    noTfCardText.setText(getString(R.string.set_tfcard_no));
                }
                int rentriggerTime = actionDetectConfig.retriggerTime;
                showRetriggerTime(rentriggerTime);
                // Integer division turns seconds back into 30-second steps, so 100 seconds becomes
                // position 3.
                int progress = rentriggerTime / 30;
                intervalSeekBar.setProgress(progress);
            } else {
                detectionSwitch.setChecked(false);
                sensitivityLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                cardBackupLayout.setVisibility(View.GONE);
            }
            // The listener is attached after setChecked, so the first refresh does not write
            // genAlarmThumb back. On later refreshes the listener from the earlier call is already
            // in place.
            richSwitch.setChecked(actionDetectConfig.genAlarmThumb == 1);
            richSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRichToggled(buttonView, isChecked));
        }
    }
}
