/*
 * Drives a camera's home alert settings from its cached actionDetectConfig. onResume draws the
 * alert switch. A toggle, or a schedule returned from DetectionTimeActivity, edits a copy from
 * copyConfig and sends it with setActionDetectConfig. Only a successful save replaces the cached
 * config, and onResume then redraws. The schedule editor works on MoveMonitorBean, so
 * toMonitorBean converts the config out and onActivityResult converts the result back. The other
 * rows open their screens with the device id.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Home alerts of a camera: the motion alert switch and its detection time (actionDetectConfig,
 * saved on the device at each change), and the motion detection, privacy mode and privacy area
 * screens.
 */
public class DeviceSettingAlertActivity extends BaseTittleActivity {
    private String deviceId;
    private Camera camera;
    private SwitchCompat alertSwitch;
    private TextView detectionTimeRow, motionDetectionRow, privacyModeRow, privacyAreaRow;
    private DeviceApi deviceApi;

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, DeviceSettingAlertActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_alert;
    }

    @Override
    protected void initView() {
        alertSwitch = findViewById(R.id.sc_home_alert);
        detectionTimeRow = findViewById(R.id.tv_detection_time);
        motionDetectionRow = findViewById(R.id.tv_motion_detection);
        privacyModeRow = findViewById(R.id.tv_privacy_mode);
        privacyAreaRow = findViewById(R.id.tv_privacy_area);
        detectionTimeRow.setOnClickListener(this);
        motionDetectionRow.setOnClickListener(this);
        privacyModeRow.setOnClickListener(this);
        privacyAreaRow.setOnClickListener(this);
        getToolbar().setTittle(R.string.set_home_alert);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // Every later step reads camera, so a missing id or cache entry closes the screen here.
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtils.show(R.string.common_error);
            finish();
            return;
        }
        deviceApi = new DeviceApi(this);
    }

    /**
     * Runs on each return to the screen and after every save, so the switch always matches the
     * cached config.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // initData may have finished the screen with no camera; onResume still runs, so it must
        // return here.
        if (camera == null) return;
        // Detaching the listener first keeps setChecked from sending a save for the state just
        // read from the cache.
        alertSwitch.setOnCheckedChangeListener(null);
        alertSwitch.setChecked(camera.actionDetectConfig != null && TextUtils.equals("1", camera.actionDetectConfig.enable));
        alertSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle edits a fresh copy, so the cache keeps the old value until the device
            // accepts the new one.
            ActionDetectBean config = copyConfig();
            config.enable = isChecked ? "1" : "0";
            save(config);
        });
    }

    @Override
    public void onClickView(View v) {
        if (v == detectionTimeRow) {
            // The schedule editor gets a converted copy that already holds policies "1" to "3", so
            // it can build both period views.
            DetectionTimeActivity.startForResult(this, toMonitorBean(copyConfig()));
        } else if (v == motionDetectionRow) {
            MotionDetectionActivity.Launcher.start(this, deviceId);
        } else if (v == privacyModeRow) {
            startActivity(new Intent(this, PrivacyModeActivity.class).putExtra("deviceId", deviceId));
        } else if (v == privacyAreaRow) {
            startActivity(new Intent(this, PrivacyAreaActivity.class).putExtra("deviceId", deviceId));
        } else {
            super.onClickView(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches DetectionTimeActivity.start; a cancelled or other result is
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            MoveMonitorBean bean = (MoveMonitorBean) data.getSerializableExtra("MoveMonitorBean");
            // The copy supplies the alert switch and other fields; only the policy list comes from
            // the returned bean.
            ActionDetectBean config = copyConfig();
            config.policies = new ArrayList<>();
            for (Policy policy : bean.policies) {
                ActionDetectBean.Policy p = new ActionDetectBean.Policy();
                p.no = policy.no;
                // The editor's int flag becomes a string, so 1 is sent as "1" and 0 as "0",
                // matching how toMonitorBean read it.
                p.enable = String.valueOf(policy.enable);
                p.weekDays = policy.weekDays;
                p.startTime = policy.startTime;
                p.endTime = policy.endTime;
                config.policies.add(p);
            }
            save(config);
        }
    }

    /** A copy to edit, so the cached config changes only once the device took it. */
    private ActionDetectBean copyConfig() {
        // deepClone keeps edits off the cached object; a null cache gives a new config with alerts
        // off.
        ActionDetectBean config = camera.actionDetectConfig == null ? null : (ActionDetectBean) camera.actionDetectConfig.deepClone();
        if (config == null) {
            config = new ActionDetectBean();
            config.enable = "0";
        }
        if (config.policies == null) {
            config.policies = new ArrayList<>();
        }
        // The schedule screen edits policy "1" (all day) and the periods "2" and "3".
        for (int no = 1; no <= 3; no++) {
            // For example, a cached list holding only "1" gains "2" and "3", disabled, with no
            // week days and both times "000000". A missing policy "1" is added enabled.
            boolean found = false;
            for (ActionDetectBean.Policy p : config.policies) {
                if (TextUtils.equals(p.no, String.valueOf(no))) found = true;
            }
            if (!found) {
                ActionDetectBean.Policy p = new ActionDetectBean.Policy();
                p.no = String.valueOf(no);
                p.enable = no == 1 ? "1" : "0";
                p.weekDays = new ArrayList<>();
                p.startTime = "000000";
                p.endTime = "000000";
                config.policies.add(p);
            }
        }
        return config;
    }

    /**
     * Only "1" counts as enabled; the week-day lists are copied so the editor's bean shares no
     * list with the config.
     */
    private MoveMonitorBean toMonitorBean(ActionDetectBean config) {
        MoveMonitorBean bean = new MoveMonitorBean();
        bean.enable = TextUtils.equals("1", config.enable) ? 1 : 0;
        bean.susceptiveness = String.valueOf(config.susceptiveness);
        bean.genAlarmThumb = config.genAlarmThumb;
        bean.policies = new ArrayList<>();
        for (ActionDetectBean.Policy p : config.policies) {
            Policy policy = new Policy();
            policy.no = p.no;
            policy.enable = TextUtils.equals("1", p.enable) ? 1 : 0;
            policy.weekDays = p.weekDays == null ? new ArrayList<>() : new ArrayList<>(p.weekDays);
            policy.startTime = p.startTime;
            policy.endTime = p.endTime;
            bean.policies.add(policy);
        }
        return bean;
    }

    /**
     * Both paths re-run onResume: on success it draws the new cached value, on failure the
     * unchanged cache, which reverts the switch the user just flipped.
     */
    private void save(ActionDetectBean config) {
        progressDialogManager.show("LOADING", this);
        deviceApi.setActionDetectConfig(camera.getGatewayUrl(), deviceId, config, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                camera.actionDetectConfig = config;
                onResume();
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(getContentView(), TextUtils.isEmpty(msg) ? getString(R.string.common_error) : msg);
                onResume();
            }
        });
    }
}
