/*
 * Shows and saves a camera's microphone and speaker switches and links to the light-schedule and
 * PELCO screens. initData loads the Camera from the application's device cache and closes the
 * screen if it is missing. refreshViews draws the switches from camera.audioConfig. Each toggle
 * sends both values with setAudioConfig. The cached config is replaced only after the device
 * accepts it, and the switches are redrawn either way.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Image and audio of a camera: microphone and speaker (audioConfig, saved on the device at each
 * change), the light schedule of a camera with a light, and the PELCO settings.
 */
public class ImageAndAudioActivity extends BaseTittleActivity {
    private String deviceId;
    private Camera camera;
    private SwitchCompat micSwitch, speakerSwitch;
    private TextView lightRow, pelcoRow;
    private DeviceApi deviceApi;

    /**
     * Same as start; both names open the screen for one device id.
     */
    public static void launch(Context context, String deviceId) {
        start(context, deviceId);
    }

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, ImageAndAudioActivity.class);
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
        return R.layout.activity_image_and_audio;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.set_image_and_audio);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        micSwitch = findViewById(R.id.sc_microphone_switch);
        speakerSwitch = findViewById(R.id.sc_speaker_switch);
        lightRow = findViewById(R.id.tv_timing_light);
        pelcoRow = findViewById(R.id.tv_pelco);
        lightRow.setOnClickListener(this);
        pelcoRow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // Without an id or a cached camera there is nothing to show or save, so the screen closes
        // before deviceApi or the light row are set up.
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtils.show(R.string.common_error);
            finish();
            return;
        }
        deviceApi = new DeviceApi(this);
        // The light schedule applies to cameras that report a floodlight config.
        lightRow.setVisibility(camera.floodlightConfig != null ? View.VISIBLE : View.GONE);
        refreshViews();
    }

    /**
     * Listeners are removed before setChecked and added back after, so drawing the cached state
     * never counts as a user toggle and never sends a save.
     */
    private void refreshViews() {
        Camera.AudioConfig config = camera.audioConfig;
        micSwitch.setOnCheckedChangeListener(null);
        speakerSwitch.setOnCheckedChangeListener(null);
        // Only the string "1" means on; a null config, "0" or any other value draws the switch
        // off.
        micSwitch.setChecked(config != null && TextUtils.equals("1", config.micEnable));
        speakerSwitch.setChecked(config != null && TextUtils.equals("1", config.speakerEnable));
        micSwitch.setOnCheckedChangeListener((b, checked) -> saveAudio());
        speakerSwitch.setOnCheckedChangeListener((b, checked) -> saveAudio());
    }

    private void saveAudio() {
        // A fresh config built from both switches means every save sends the full pair, not just
        // the one that changed.
        final Camera.AudioConfig config = new Camera.AudioConfig();
        config.micEnable = micSwitch.isChecked() ? "1" : "0";
        config.speakerEnable = speakerSwitch.isChecked() ? "1" : "0";
        progressDialogManager.show("LOADING", this);
        deviceApi.setAudioConfig(camera.getGatewayUrl(), deviceId, config, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                // Replace the cache only after success; refreshViews then redraws from the
                // accepted values.
                camera.audioConfig = config;
                refreshViews();
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(getContentView(), TextUtils.isEmpty(msg) ? getString(R.string.common_error) : msg);
                // Redrawing from the unchanged cache undoes the user's toggle: with a cached
                // micEnable of "0", turning the mic on and failing flips the switch back off.
                refreshViews();
            }
        });
    }

    @Override
    public void onClickView(View v) {
        if (v == lightRow) {
            // Both sub-screens get only the device id and read the rest for themselves.
            TimingLightSettingActivity.start(this, deviceId);
        } else if (v == pelcoRow) {
            PelcoSettingActivity.Companion.start(this, deviceId);
        } else {
            super.onClickView(v);
        }
    }
}
