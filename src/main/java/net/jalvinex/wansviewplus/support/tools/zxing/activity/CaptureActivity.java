/*
 * Drives a QR scanning screen. onResume builds a fresh CameraManager and opens the camera right
 * away if the preview surface already exists, or later from surfaceCreated. Opening the camera
 * creates a CaptureActivityHandler on the main looper, which runs the frame-decode loop and calls
 * handleDecode when a code is found. handleDecode pulls out a device id, then returns it, opens
 * the gateway flow or opens device pairing, and finishes the screen. onPause stops the loop before
 * closing the camera.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.Result;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGPowerGatewayActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer;

/**
 * Scans the QR code on a device's label ("did=...", one "key=value" a line) to learn its id.
 * Opened for a result (a request code), it returns the id in the "deviceId" extra. Otherwise a
 * gateway (type 14) goes on to powering the gateway, and any other type to pairing over the
 * device's hotspot.
 */
public class CaptureActivity extends BaseTittleActivity implements SurfaceHolder.Callback, ICaptureActivity {
    private static final int GATEWAY_TYPE = 14;

    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private SurfaceView previewSurface;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether it can open the
     * camera now or must wait for the surface callback.
     */
    private boolean surfaceReady;
    private int type;
    private boolean isBind;
    private boolean forResult;

    /** Scans a new gateway. */
    public static void start(Context context) {
        start(context, GATEWAY_TYPE, true);
    }

    /** Scans a device of that type and goes on pairing it. */
    public static void start(Context context, int type, boolean isBind) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /** Scans a device and returns its id to the caller's onActivityResult. */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // Only forResult is set, so initData leaves type at the gateway default. handleDecode
        // checks forResult first, so that type never matters here.
        intent.putExtra("forResult", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_qr_scan;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.add_qr_scan);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        TextView note = findViewById(R.id.tv_note_scan);
        note.setText(String.format(getString(R.string.add_scanning_tips), getString(R.string.common_device)));
        previewSurface = findViewById(R.id.capture_preview);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Missing extras fall back to a gateway scan that binds and returns no result.
            type = getIntent().getIntExtra("type", GATEWAY_TYPE);
            isBind = getIntent().getBooleanExtra("isBind", true);
            forResult = getIntent().getBooleanExtra("forResult", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made each time because onPause released the previous camera. Clearing
        // captureHandler lets initCamera build a new handler, since the old one's executor has
        // been shut down.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        if (surfaceReady) {
            initCamera(previewSurface.getHolder());
        } else {
            previewSurface.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        if (captureHandler != null) {
            // The loop is stopped before closeDriver so that no frame request reaches a released
            // camera.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        if (!surfaceReady) {
            // With a live surface the callback stays registered, so surfaceDestroyed can still
            // clear surfaceReady. Without one, the callback is removed here and onResume adds it
            // again.
            previewSurface.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can reach this method; the open check stops the same
        // camera from being opened twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            if (captureHandler == null) {
                // Using the main looper makes DECODE_SUCCEEDED, and so handleDecode, run on the UI
                // thread, where starting activities and showing toasts is allowed.
                captureHandler = new CaptureActivityHandler(Looper.getMainLooper(), this, cameraManager,
                        CaptureActivityHandler.ALL_MODE);
            }
        } catch (Exception e) {
            // Any failure to open the camera or build the handler ends the screen after a toast.
            ToastUtils.show(getString(R.string.common_error));
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Rect getCropRect() {
        return null;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // By the time this runs, the handler has set its running flag to false, so no more frames
        // are decoded until restartPreviewAndDecode is called or the screen closes. The feedback
        // runs for every decoded code, including ones rejected below.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        String deviceId = readDeviceId(rawResult.getText());
        if (TextUtils.isEmpty(deviceId)) {
            // Not a device label: keep scanning.
            ToastUtils.show(getString(R.string.common_error));
            if (captureHandler != null) {
                captureHandler.restartPreviewAndDecode();
            }
            return;
        }
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("deviceId", deviceId);
            // The callers read the id on RESULT_CANCELED, the code a screen closing by itself gives.
            setResult(RESULT_CANCELED, data);
        } else if (type == GATEWAY_TYPE) {
            Intent intent = new Intent(this, AddGPowerGatewayActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("isBind", isBind);
            startActivity(intent);
        } else {
            AddDeviceControlActivity.start(this, deviceId, type, isBind);
        }
        finish();
    }

    /** The "did" line of a label code; a bare code without lines is taken as the id itself. */
    private static String readDeviceId(String text) {
        if (text == null) {
            return null;
        }
        // Backslash-n character pairs in the scanned text are first turned into real line breaks.
        // For example, did=A1, a backslash-n pair, then model=x splits into two lines and returns
        // A1. A1 with no '=' is returned whole, and model=x on its own returns null. Blank text
        // trims to an empty string, which handleDecode treats as not found.
        String value = text.replace("\\n", "\n").trim();
        if (!value.contains("=")) {
            return value;
        }
        for (String line : value.split("\n")) {
            int eq = line.indexOf('=');
            // eq > 0 skips lines that begin with '='. Keys and values are trimmed, so "did = A1"
            // yields A1, and a carriage return left at the end of a CRLF line is dropped.
            if (eq > 0 && "did".equals(line.substring(0, eq).trim())) {
                return line.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
