/*
 * Lets the user edit a device's display name and push it to the cloud. The launch extras pre-fill
 * the field. Save validates the text and calls DeviceApi.setAliasName under a loading dialog. On
 * success it writes the name into the cached Camera, posts a DeviceChangedEvent and closes. On
 * failure it stays open with a toast.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import app.common.ToastUtils;
import app.model.DeviceChangedEvent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Renames a device (camera or gateway). Save sends the name to the cloud; on success the cached
 * device takes it, so the screen that opened this one shows it when it resumes.
 */
public class DeviceSettingNameActivity extends BaseTittleActivity {
    private String deviceId;
    private EditText nameEdit;

    public static void launch(Context context, String deviceId, String name) {
        Intent intent = new Intent(context, DeviceSettingNameActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_name;
    }

    @Override
    protected void initView() {
        nameEdit = findViewById(R.id.et_name);
        getToolbar().setTittle(R.string.set_device_information);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightText(R.string.set_save);
    }

    @Override
    protected void initData() {
        // deviceId is kept for the save call; it is not checked here, so a missing id only shows
        // up when the cloud rejects the request.
        deviceId = getIntent().getStringExtra("deviceId");
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            nameEdit.setText(name);
            // Puts the cursor after the existing name so typing appends rather than inserts at the
            // start.
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    public void onClickView(View v) {
        // The right toolbar action can arrive as either its container or its button; both mean
        // save, and every other click, such as back, goes to the base class.
        if (v.getId() == R.id.rl_right || v.getId() == R.id.btn_right) {
            save();
        } else {
            super.onClickView(v);
        }
    }

    private void save() {
        // Trimming first means a name of only spaces counts as empty and is refused before any
        // network call.
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getContentView(), R.string.add_enter_name);
            return;
        }
        // "LOADING" is the same key as DeviceSettingActivity.DIALOG_TAG; show and both dismiss
        // calls must use the same key or the dialog stays up.
        progressDialogManager.show("LOADING", this);
        new DeviceApi(this).setAliasName(deviceId, name, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                // The cache entry may be gone, for example if the device was removed meanwhile;
                // then only the event and finish happen.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                if (camera != null) {
                    camera.aliasName = name;
                }
                // Listeners keyed on the device id can refresh from the cache, which already holds
                // the new name at this point.
                EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
                // A blank server message falls back to the generic error text, so the toast is
                // never empty.
                ToastUtils.show(getContentView(), TextUtils.isEmpty(msg) ? getString(R.string.common_error) : msg);
            }
        });
    }
}
