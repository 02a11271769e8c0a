/*
 * Shows and changes a camera's light mode with two checkable toggles, one for the light and one
 * for PIR, plus a status text. bindViews finds the views and registers this class on both toggles.
 * init creates the DeviceApi and draws camera.lightMode, so the views must be bound before init or
 * refreshState runs. A user toggle, if canControl() allows it, sends mode 1, 2 or 0 through
 * setLightMode while a "LOADING" dialog is shown. Success stores the new mode in camera.lightMode,
 * and success or failure redraws the toggles from that field.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

import app.dialog.DialogManager;

public class LightControlView extends AbstractControlView implements CheckableImageView.OnCheckedChangeListener {
    /**
     * Created in init; both request methods send through it.
     */
    private DeviceApi deviceApi;
    private CheckableImageView lightImage;
    private CheckableImageView pirImage;
    private TextView lightText;

    public LightControlView(Context context) {
        super(context);
    }

    /**
     * Checking the light toggle sends mode 1 and unchecking sends 0. On success lightMode becomes
     * "1", so updateLightUi checks the light, unchecks PIR and shows the open text.
     */
    private void setLightOn(boolean on) {
        DialogManager.getInstance().show("LOADING", getContext());
        deviceApi.setLightMode(camera.deviceId, on ? 1 : 0, new ResultCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                // On failure camera.lightMode is left unchanged and the toggles show it again.
                DialogManager.getInstance().dismiss("LOADING", 0);
                updateLightUi(camera.lightMode);
            }

            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                // Kept as a string so updateLightUi can compare it with "0" and "1".
                camera.lightMode = on?"1":"0";
                updateLightUi(camera.lightMode);
            }
        });
    }

    /**
     * Works like setLightOn but sends mode 2 for on, and success stores "2", which updateLightUi
     * shows as PIR checked and light unchecked. Unchecking PIR sends 0, the same value the light
     * toggle uses for off.
     */
    private void setPirOn(boolean on) {
        DialogManager.getInstance().show("LOADING", getContext());
        deviceApi.setLightMode(camera.deviceId, on ? 2 : 0, new ResultCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                updateLightUi(camera.lightMode);
            }

            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                camera.lightMode = on?"2":"0";
                updateLightUi(camera.lightMode);
            }
        });
    }

    /**
     * Any non-empty value other than "0" and "1" is shown as PIR mode; an empty or null mode
     * leaves the views untouched. The toggles change without calling their listeners, so showing
     * a mode sends no request.
     */
    private void updateLightUi(String lightMode) {
        if (!TextUtils.isEmpty(lightMode)) {
            if (TextUtils.equals("0", lightMode.toLowerCase())) {
                lightImage.setCheckedWithoutCallback(false);
                pirImage.setCheckedWithoutCallback(false);
                lightText.setText(getResources().getString(R.string.play_lightmode_close));
            } else if (TextUtils.equals("1", lightMode.toLowerCase())) {
                lightImage.setCheckedWithoutCallback(true);
                pirImage.setCheckedWithoutCallback(false);
                lightText.setText(getResources().getString(R.string.play_lightmode_open));
            } else {
                // Reached for "2" as stored by setPirOn.
                lightImage.setCheckedWithoutCallback(false);
                pirImage.setCheckedWithoutCallback(true);
                lightText.setText(getResources().getString(R.string.play_lightmode_close));
            }
        }
    }

    @Override
    public void onCheckedChanged(AppCompatImageView view, boolean isChecked) {
        // Both toggles share this listener, so the view id picks the request; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.func_light_image:
                // When canControl() is false no request is sent.
                if (canControl()) {
                    setLightOn(isChecked);
                }
                break;
            case R.id.func_pir_image:
                if (canControl()) {
                    setPirOn(isChecked);
                }
                break;
        }
    }

    @Override
    protected String getTittle() {
        return this.view.getContext().getString(R.string.play_light_control);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_light_control;
    }

    @Override
    public void init() {
        deviceApi = new DeviceApi(getContext());
        updateLightUi(camera.lightMode);
    }

    @Override
    protected void bindViews(View view) {
        lightImage = (CheckableImageView) view.findViewById(R.id.func_light_image);
        pirImage = (CheckableImageView) view.findViewById(R.id.func_pir_image);
        lightText = (TextView) view.findViewById(R.id.func_light_text);

        // Only user changes reach onCheckedChanged, because updateLightUi checks the toggles
        // without callbacks.
        lightImage.addOnCheckedChangeListener(this);
        pirImage.addOnCheckedChangeListener(this);
    }

    @Override
    public void refreshState() {
        // Redraws from the current camera.lightMode without sending anything.
        updateLightUi(camera.lightMode);
    }
}
