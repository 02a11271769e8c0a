package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.common.ToastUtils;
import app.dialog.WheelPickerDialog;
import util.DeepCopy;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.AutoPolicy;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * The light's motion policy (floodlightConfig.autoPolicy): light on motion, and for how many
 * minutes (1 to 10). Each change is saved on the device; the cached config follows once it is.
 */
public class DetectiveLightSettingActivity extends BaseTittleActivity {
    private String deviceId;
    /**
     * The cached Camera itself; its floodlightConfig is replaced only after a successful save.
     */
    private Camera camera;
    private SwitchCompat motionSwitch;
    private TextView durationRow;
    private DeviceApi deviceApi;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so it expects an Activity context.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, DetectiveLightSettingActivity.class);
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
        return R.layout.activity_detective_light_setting;
    }

    @Override
    protected void initView() {
        motionSwitch = findViewById(R.id.sc_motion_light);
        durationRow = findViewById(R.id.tv_light_duration);
        durationRow.setOnClickListener(this);
        getToolbar().setTittle(R.string.play_light_control);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // Leaves at once without an id, a cached camera or a flood light config, as every later
        // step reads them.
        if (TextUtils.isEmpty(deviceId) || camera == null || camera.floodlightConfig == null) {
            ToastUtils.show(R.string.common_error);
            finish();
            return;
        }
        deviceApi = new DeviceApi(this);
        refreshViews();
    }

    private void refreshViews() {
        FloodLightConfig config = camera.floodlightConfig;
        // The listener is detached while the switch is set from the config, so redrawing does not
        // send a save; it is re-attached after.
        motionSwitch.setOnCheckedChangeListener(null);
        motionSwitch.setChecked(config.isAutoPolicyEnable());
        motionSwitch.setOnCheckedChangeListener((b, checked) -> {
            FloodLightConfig edit = editableConfig();
            edit.getAutoPolicy().setEnable(checked ? 1 : 0);
            save(edit);
        });
        // A missing policy shows 1 minute.
        int minutes = config.getAutoPolicy() == null ? 1 : config.getAutoPolicy().getLightingDur();
        durationRow.setText(minutes + getString(R.string.set_min));
        // The duration can be changed only while the motion policy is on.
        durationRow.setEnabled(config.isAutoPolicyEnable());
    }

    /** A copy of the cached config with an auto policy, to edit and send. */
    private FloodLightConfig editableConfig() {
        // Edits go to a deep copy, so the cache keeps the device's last accepted config until save
        // succeeds.
        FloodLightConfig edit = DeepCopy.copy(camera.floodlightConfig);
        if (edit.getAutoPolicy() == null) {
            // A copy with no policy gets a new one built with 0, 1 and an empty list, so the
            // setters below always have an object.
            edit.setAutoPolicy(new AutoPolicy(0, 1, new ArrayList<>()));
        }
        return edit;
    }

    @Override
    public void onClickView(View v) {
        if (v == durationRow) {
            WheelPickerDialog dialog = new WheelPickerDialog(this, 1, 10);
            AutoPolicy policy = camera.floodlightConfig.getAutoPolicy();
            // The wheel index is minutes − 1, clamped to 0..9: 5 minutes gives 4, 15 gives 9, and
            // 0 gives 0; with no policy the wheel starts at 0.
            dialog.setSelectedIndex(policy == null ? 0 : Math.max(0, Math.min(9, policy.getLightingDur() - 1)));
            dialog.setOnPickListener(index -> {
                FloodLightConfig edit = editableConfig();
                // Index back to minutes: index 4 is sent as 5.
                edit.getAutoPolicy().setLightingDur(index + 1);
                save(edit);
            });
            dialog.show();
        } else {
            super.onClickView(v);
        }
    }

    private void save(FloodLightConfig config) {
        // Shown under the "LOADING" key; both callbacks dismiss it.
        progressDialogManager.show("LOADING", this);
        deviceApi.setFloodLightConfig(deviceId, config, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                // The sent copy becomes the cached config only on success.
                camera.floodlightConfig = config;
                refreshViews();
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
                // Shows the device's message, or a general error when it is empty.
                ToastUtils.show(getContentView(), TextUtils.isEmpty(msg) ? getString(R.string.common_error) : msg);
                // Redraws from the unchanged cache, which flips the switch back to its saved
                // state.
                refreshViews();
            }
        });
    }
}
