/*
 * Offers a camera's local-service settings and a confirmed remote restart. initData loads the
 * Camera from the device cache, closes the screen if it is missing, and hides rows that do not
 * apply to this device. Row clicks open LocalServiceActivity, or a confirmation dialog whose
 * positive button calls reboot, which sends DeviceApi.reboot under a loading dialog.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Maintenance of a device: its local services (RTSP, ONVIF, local account) and a restart.
 */
public class MaintenanceActivity extends BaseTittleActivity {
    private String deviceId;
    private Camera camera;
    private TextView localServiceRow, rebootRow;

    public static void launch(Context context, String deviceId) {
        start(context, deviceId);
    }

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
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
        return R.layout.activity_maintenance;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.set_maintenance);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        localServiceRow = findViewById(R.id.tv_local_service);
        rebootRow = findViewById(R.id.tv_reboot);
        localServiceRow.setOnClickListener(this);
        rebootRow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // The visibility checks below need the camera, so a missing id or cache entry closes the
        // screen first.
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtils.show(R.string.common_error);
            finish();
            return;
        }
        // Local services are a camera's; a shared device cannot be restarted.
        localServiceRow.setVisibility(!camera.isMultipleCamera() ? View.VISIBLE : View.GONE);
        // A shared device gets no restart row, so only non-shared devices can reach reboot from
        // this screen.
        rebootRow.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClickView(View v) {
        if (v == localServiceRow) {
            LocalServiceActivity.start(this, deviceId);
        } else if (v == rebootRow) {
            // A restart interrupts the camera, so it is sent only from the dialog's positive
            // button; cancel does nothing.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.set_restart_confirm)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_confirm, (dialog, which) -> reboot())
                    .show();
        } else {
            super.onClickView(v);
        }
    }

    /**
     * Unlike the image and audio save, this request takes only the device id, not the camera's
     * gateway URL.
     */
    private void reboot() {
        progressDialogManager.show("LOADING", this);
        new DeviceApi(this).reboot(deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                // Success only confirms the request was accepted; the screen stays open and does
                // not wait for the camera to come back.
                ToastUtils.show(getContentView(), R.string.set_resetting_Camera);
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
                // A blank server message falls back to the generic error text.
                ToastUtils.show(getContentView(), TextUtils.isEmpty(msg) ? getString(R.string.common_error) : msg);
            }
        });
    }
}
