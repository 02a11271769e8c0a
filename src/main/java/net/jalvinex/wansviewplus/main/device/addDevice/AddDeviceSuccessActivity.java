/*
 * Reads the device id, bind flag, device type and timeout flag from the intent written by start or
 * startAfterTimeout. It then shows the picture for the device's pair model and a suggested name.
 * Pressing OK saves the trimmed name through DeviceApi and reloads the cloud device list. It then
 * posts a DeviceChangedEvent for the device, opens HomeActivity and closes this page.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import app.common.ToastUtils;
import app.model.DeviceChangedEvent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * Last page of adding a camera: the device is bound to the account. The user names it (the device
 * id, or the name the account already has, is filled in); the name is saved on the account and
 * the home page opens with the refreshed device list. After a wait that timed out (bound, but not
 * yet seen online) the page is the same.
 */
public class AddDeviceSuccessActivity extends BaseTittleActivity {
    /**
     * Key passed to both show and dismiss of the progress dialog, which ties the two calls
     * together.
     */
    private static final String LOADING = "ADD_SUCCESS";

    private String deviceId;
    private boolean isBind;
    private int deviceType;
    private boolean timeout;

    private ImageView successImage;
    private MaterialEditText nameEdit;
    private Button okButton;

    public static void start(Context context, String deviceId, boolean isBind, int type) {
        // The normal path sends the same extras with timeout false.
        startAfterTimeout(context, deviceId, isBind, type, false);
    }

    public static void startAfterTimeout(Context context, String deviceId, boolean isBind, int type, boolean timeout) {
        Intent intent = new Intent(context, AddDeviceSuccessActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", type);
        intent.putExtra("timeout", timeout);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_successfully_added_gateway;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_success_nav));
        successImage = findViewById(R.id.iv_success);
        nameEdit = findViewById(R.id.et_name);
        okButton = findViewById(R.id.btn_ok);
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceType = getIntent().getIntExtra("type", 6);
            timeout = getIntent().getBooleanExtra("timeout", false);
        }
        PairModelManager manager = PairModelManager.getInstance(this);
        // The pair model chosen for deviceType supplies the success picture. A missing view or an
        // image id of 0 keeps the layout's own picture.
        manager.selectModel(deviceType);
        if (manager.successView != null && manager.successView.getImageId() != 0) {
            successImage.setImageResource(manager.successView.getImageId());
        }
        // The cached alias wins over the device id. For example, a cached device with alias
        // "Porch" shows "Porch" and an uncached one shows its id. When both are empty nothing is
        // filled in and only the hint shows.
        String name = deviceId;
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera != null && !TextUtils.isEmpty(camera.aliasName)) {
            name = camera.aliasName;
        }
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            // The cursor is placed at the end so the user can keep typing after the suggestion.
            nameEdit.setSelection(name.length());
        }
        String deviceText = getResources().getString(R.string.common_device).toLowerCase();
        nameEdit.setHint(String.format(getString(R.string.add_name_camera), deviceText));
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v.getId() == R.id.btn_ok) {
            // The name is trimmed, so a name of only spaces counts as empty and shows the error
            // instead of sending a request.
            String name = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                nameEdit.setError(getResources().getString(R.string.add_enter_name));
                return;
            }
            saveName(name);
        }
    }

    /**
     * Saves the name on the account, then reloads the device list (so the cache and the home page
     * hold the new device) and goes home. A failed rename keeps the user here with the message.
     */
    private void saveName(String name) {
        progressDialogManager.show(LOADING, this);
        DeviceApi deviceApi = new DeviceApi(this);
        deviceApi.setAliasName(deviceId, name, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The cached camera is updated at once, so the list shows the new name even if the
                // reload that follows fails.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                if (camera != null) {
                    camera.aliasName = name;
                }
                // Both outcomes of the reload go home. The name is already saved, so a failed
                // reload only leaves the list possibly stale.
                deviceApi.getCameras(new ResultCallback<java.util.List<Camera>>() {
                    @Override
                    public void onSuccess(java.util.List<Camera> cameras) {
                        goHome();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        goHome();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // The dialog is closed here as well, since goHome is not reached after a failed
                // rename.
                progressDialogManager.dismiss(LOADING, 0);
                ToastUtils.show(msg);
            }
        });
    }

    private void goHome() {
        progressDialogManager.dismiss(LOADING, 0);
        // The event names the device, so a listening list such as DeviceFragment redraws just that
        // row, or the whole list from the cache when the device is not yet shown.
        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
        HomeActivity.start(this, 0);
        // finish closes this page, so going back from home does not return to it.
        finish();
    }
}
