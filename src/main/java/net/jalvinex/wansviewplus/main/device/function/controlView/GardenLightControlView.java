/*
 * Controls a garden floodlight: on/off, brightness, and shortcuts to its PIR and timing settings.
 * The config in device.floodlightConfig is shared by the UI, by the user's changes and by a
 * background poll. onStart, or onVisible while visible, starts a loop that fetches the config from
 * the device gateway on an IO thread every two seconds. Each loaded config replaces the cached one
 * and redraws the view. onStop and onDestroy dispose that loop, and a user change writes to the
 * device first and updates the cache only on success.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import io.reactivex.Flowable;
import java.io.IOException;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DetectiveLightSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimingLightSettingActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.AutoPolicy;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;
import net.jalvinex.wansviewplus.support.customview.slider.GradientSlider;

import app.dialog.DialogManager;

import crash.Logger;

import org.reactivestreams.Publisher;

public class GardenLightControlView extends AbstractControlView implements CheckableImageView.OnCheckedChangeListener {
    private CheckableImageView lightToggle;
    private TextView lightStatusText;
    private TextView pirText;
    private TextView timingText;
    private TextView brightnessText;
    private ImageView pirIcon;
    private ImageView timingIcon;
    private GradientSlider brightnessSlider;
    private DeviceApi lightApi;
    /**
     * Handle to the running poll loop; null means none is running, which lets onStart and
     * onVisible start one.
     */
    private Disposable disposable;

    public GardenLightControlView(Context context) {
        super(context);
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_light_control);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_garden_light_control;
    }

    @Override
    public void init() {
        lightApi = new DeviceApi(getContext());
        // Without a cached config, a default is created: light off, brightness 20, a motion
        // policy, and two all-day (000000 to 235900) timing policies for days 1 to 7.
        if (device.floodlightConfig == null) {
            FloodLightTimePolicies timing1 = new FloodLightTimePolicies(1, 0, "on", "000000", "235900", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
            FloodLightTimePolicies timing2 = new FloodLightTimePolicies(2, 0, "on", "000000", "235900", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
            AutoPolicy pir = new AutoPolicy(0, 60, Collections.singletonList("action-detect"));
            device.floodlightConfig = new FloodLightConfig("off", 20, pir, Arrays.asList(timing1, timing2));
        }
        updateView(device.floodlightConfig);
    }

    private void updateView(FloodLightConfig config) {
        // Shared users get no PIR or timing controls, so their icons and labels are hidden.
        pirIcon.setVisibility(device.isShare() ? View.GONE : View.VISIBLE);
        timingIcon.setVisibility(device.isShare() ? View.GONE : View.VISIBLE);
        pirText.setVisibility(device.isShare() ? View.GONE : View.VISIBLE);
        timingText.setVisibility(device.isShare() ? View.GONE : View.VISIBLE);

        if (config != null) {
            // Sets the toggle without firing onCheckedChanged, so redraws from polling do not send
            // a command back to the light.
            lightToggle.setCheckedWithoutCallback(config.isToggle());
            lightStatusText.setText(config.isToggle() ? getResources().getString(R.string.play_lightmode_open)
                    : getResources().getString(R.string.play_lightmode_close));
            if (!device.isShare()) {
                pirIcon.setImageResource(config.isAutoPolicyEnable() ? R.mipmap.ic_pir_light_on : R.mipmap.ic_pir_light_off);
                timingIcon.setImageResource(config.isTimePolicyEnable() ? R.mipmap.ic_timing_light_on : R.mipmap.ic_timing_light_off);
            }
            if (device.capability.isSupportFloodlightBrightCtrl()) {
                brightnessSlider.setThumbVisible(true);
                // Brightness can be dragged only while the light is on.
                brightnessSlider.setEnabled(config.isToggle());
                brightnessSlider.setValue(config.getBrightness());
                brightnessText.setText(String.format(getResources().getString(R.string.play_brightness), config.getBrightness()));
            } else {
                // Cameras without brightness control show a fixed 100 with no thumb to drag.
                brightnessSlider.setThumbVisible(false);
                brightnessSlider.setValue(100);
                brightnessText.setText(String.format(getResources().getString(R.string.play_brightness), 100));
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        lightToggle = view.findViewById(R.id.func_light_image);
        brightnessSlider = view.findViewById(R.id.slider_brightness);
        lightStatusText = view.findViewById(R.id.func_light_text);
        pirText = view.findViewById(R.id.func_pir_text);
        timingText = view.findViewById(R.id.func_timing_text);
        brightnessText = view.findViewById(R.id.text_brightness);
        pirIcon = view.findViewById(R.id.func_pir_image);
        timingIcon = view.findViewById(R.id.func_timing_image);
        lightToggle.addOnCheckedChangeListener(this);
        pirIcon.setOnClickListener(this::openPirSetting);
        timingIcon.setOnClickListener(this::openTimingSetting);
        brightnessSlider.setOnValueChangedListener(this::onBrightnessChanged);
        brightnessSlider.setOnTrackingTouchListener(new GradientSlider.TouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull GradientSlider slider) {

            }

            @Override
            public void onStopTrackingTouch(@NonNull GradientSlider slider) {
                // Releasing the slider sends the light as on with the slider's current brightness.
                if (canControl()) {
                    updateLight(true);
                }

            }
        });

    }

    @Override
    public void onStop() {
        // Stops polling while the view is stopped; clearing the field lets onStart or onVisible
        // start a new loop.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts a loop only if none is running.
        if (disposable == null) {
            // reload the config every 2 seconds, waiting 2 seconds after an error
            disposable = Flowable.just(1)
                    .map(this::loadConfig)
                    .retryWhen(GardenLightControlView::retryAfterError)
                    .repeatWhen(GardenLightControlView::delayRetry)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onConfigLoaded);
        }

    }

    @Override
    public void onResume() {
        // Reloads the device from the cache, which a settings screen opened from here may have
        // changed, then redraws.
        device = MainApplication.getInstance().getDeviceCache().get(device.deviceId);
        if (device.floodlightConfig == null) {
            FloodLightTimePolicies timing1 = new FloodLightTimePolicies(1, 0, "on", "000000", "235900", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
            FloodLightTimePolicies timing2 = new FloodLightTimePolicies(2, 0, "on", "000000", "235900", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
            AutoPolicy pir = new AutoPolicy(0, 60, Collections.singletonList("action-detect"));
            // This fallback uses brightness 1, while init uses 20.
            device.floodlightConfig = new FloodLightConfig("off", 1, pir, Arrays.asList(timing1, timing2));
        }
        updateView(device.floodlightConfig);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Starts the same two-second poll as onStart, but only when no loop is running and the
        // view is visible.
        if (disposable == null && visible) {
            disposable = Flowable.just(1)
                    .map(this::loadConfigAgain)
                    .retryWhen(GardenLightControlView::retryAfterErrorLoad)
                    .repeatWhen(GardenLightControlView::delayRetryLoad)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onConfigReloaded);
        }
    }

    @Override
    public void onCheckedChanged(AppCompatImageView view, boolean isChecked) {
        // Acts only for the light toggle and only when canControl allows it.
        if (view.getId() == R.id.func_light_image && canControl()) {
            updateLight(isChecked);
        }
    }

    private void openPirSetting(View view) {
        DetectiveLightSettingActivity.start(getContext(), device.deviceId);
    }

    private void openTimingSetting(View view) {
        TimingLightSettingActivity.start(getContext(), device.deviceId);
    }

    private void onBrightnessChanged(GradientSlider slider, float value, boolean fromUser) {
        // Only user drags update the label; programmatic setValue calls in updateView set the
        // label themselves.
        if (fromUser) {
            brightnessText.setText(String.format(getResources().getString(R.string.play_brightness), (int) value));
        }

    }

    private void updateLight(boolean isChecked) {
        DialogManager.getInstance().show("LOADING", getContext());
        // Sends the requested on/off state and the slider's brightness, truncated to int, to the
        // device.
        lightApi.setFloodlight(device.deviceId, isChecked, (int) brightnessSlider.getValue(), new ResultCallback<Object>() {
            @Override
            public void onFail(int statusCode, String errorData) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                // Redraws from the unchanged cached config so the toggle and slider return to
                // their last known state.
                updateView(device.floodlightConfig);
            }

            @Override
            public void onSuccess(Object data) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                // The local config is updated only after the device accepts the change; a
                // failed call shows the old config again.
                device.floodlightConfig.setToggle(isChecked);
                device.floodlightConfig.setBrightness((int) brightnessSlider.getValue());
                updateView(device.floodlightConfig);
                Logger.debug("GardenLightControlView", String.valueOf(device.floodlightConfig));
            }
        });
    }

    /**
     * Makes a blocking call through the device gateway; it runs on the IO scheduler in the poll
     * chain, and an IOException there triggers the 2 s retry.
     */
    private FloodLightConfig loadConfig(Integer tick) throws IOException {
        return lightApi.getFloodlightConfig(device.getGatewayUrl(), device.deviceId);
    }

    private void onConfigLoaded(FloodLightConfig config) {
        // A null result is ignored, keeping the cached config and the view unchanged.
        if (config != null) {
            device.floodlightConfig = config;
            updateView(config);
        }
    }

    private static Publisher retryAfterError(Flowable<Throwable> other) {
        // Each error becomes a 2 s timer tick, and each tick resubscribes, so failures retry with
        // no limit.
        return other.flatMap(error -> Flowable.timer(2L, TimeUnit.SECONDS));
    }

    private static Publisher<?> delayRetry(Flowable<Object> other) {
        // Delays every completion signal by 2 s before resubscribing, which gives the two-second
        // polling period.
        return other.delay(2L, TimeUnit.SECONDS);
    }


    private FloodLightConfig loadConfigAgain(Integer tick) throws IOException {
        return lightApi.getFloodlightConfig(device.getGatewayUrl(), device.deviceId);
    }

    /**
     * Main-thread handler for the onVisible loop; it works like onConfigLoaded.
     */
    private void onConfigReloaded(FloodLightConfig config) {
        if (config != null) {
            device.floodlightConfig = config;
            updateView(config);
        }
    }

    /**
     * Same 2 s retry rule as retryAfterError, used by the onVisible loop.
     */
    private static Publisher retryAfterErrorLoad(Flowable<Throwable> other) {
        return other.flatMap(error -> Flowable.timer(2L, TimeUnit.SECONDS));
    }

    /**
     * Same 2 s repeat delay as delayRetry, used by the onVisible loop.
     */
    private static Publisher<?> delayRetryLoad(Flowable<Object> other) {
        return other.delay(2L, TimeUnit.SECONDS);
    }
}
