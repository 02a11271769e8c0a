/*
 * Runs a camera QR-scan screen for adding a device. Once both the layout and the preview surface
 * are ready, it opens the camera on a background thread and maps the on-screen crop frame into
 * camera coordinates for the decoder. Each decoded text is split into key=value lines, and the
 * "M", "V" and "did" values decide between handing off to the pairing navigator or showing a retry
 * dialog. The flags viewReady, surfaceReady and paused are shared between the UI thread and the
 * camera-opening thread, and onPause and the opening block both lock on the activity so a pause
 * cannot interleave with opening the driver.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.Result;

import crash.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.AddDeviceNavigator;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer;

import app.dialog.CustomDialog;

public final class AddDeviceQrScanActivity extends BaseTittleActivity implements SurfaceHolder.Callback, ICaptureActivity {

    private static final String TAG = AddDeviceQrScanActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private RelativeLayout captureContainer,captureCropView;
    private ImageView scanLineView;
    private TextView noteTextView;
    private CustomDialog errorDialog;
    private SurfaceView previewSurface = null;
    /**
     * Stays null until initCrop runs after the camera opens; the decoder reads it through
     * getCropRect.
     */
    private Rect cropRect = null;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so the camera is opened directly only
     * while a surface exists.
     */
    private boolean surfaceReady = false;
    private boolean viewReady = false;
    /**
     * Volatile because the camera-opening thread reads it as well as the UI thread.
     */
    private volatile boolean paused = false;
    private LinearLayout lightLayout;
    /**
     * The torch state is tracked here rather than read back from the camera, so toggleFlash flips
     * based on this flag alone.
     */
    public boolean flashOn = false;
    private Camera camera;
    private final Gson gson = new Gson();

    private void toggleFlash(View v) {
        // Re-fetched on every tap because startWork replaces cameraManager on each resume.
        camera = cameraManager.getCamera();
        Camera.Parameters params = camera.getParameters();
        if (flashOn) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            flashOn = false;
        } else {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            flashOn = true;
        }
    }


    private void onCloseClick(View v) {
        dismissAndFinish();
    }

    private void onCancelClick(View v) {
        dismissAndFinish();
    }

    private void onAgainClick(View v) {
        // The handler is null between onPause and the next camera open, so the restart is skipped
        // then.
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }


    /**
     * 解析二维码信息
     */
    private HashMap<String,String> parseKeyValues(String value){
        if (value == null){
            return null;
        }
        // Example: "did=ABC\nM=Y1\nV=GLY" gives {did=ABC, M=Y1, V=GLY}; a null input returns null,
        // otherwise a map is returned, possibly empty, and for a repeated key the later line wins.
        HashMap<String,String> keyValues = new HashMap<>();
        try{
            //值分隔
            value = value.replace("\\n", "\n");
            String[] datas = value.split("\\n");
            for (String data:datas){
                try{
                    // A line with no "=" throws inside this inner try and is skipped alone; for
                    // "a=b=c" only "b" is kept.
                    String[] keyValue = data.split("=");
                    keyValues.put(keyValue[0],keyValue[1]);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return keyValues;
    }

    private void showErrorDialog() {
        // Built once and reused; it is not cancelable, so only the close, cancel and again buttons
        // dismiss it.
        if (errorDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code_error, null);
            errorDialog = new CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setContentView2(contentView)
                    .setWidth(327)
                    .setClickListener(R.id.iv_close, v -> onCloseClick(v))
                    .setClickListener(R.id.btn_cancel, v -> onCancelClick(v))
                    .setClickListener(R.id.btn_again, v -> onAgainClick(v))
                    .build();
        }
        errorDialog.show();
    }


    private void displayFrameworkBugMessageAndExit() {
        // Either pressing OK or cancelling the dialog finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.ajc_app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the internal status_bar_height resource id by reflection and converts it to
        // pixels; any failure leaves 0, so the crop top is then not shifted.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int sbar = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(sbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("StringFormatInvalid")
    private void init() {
        // Keeps the screen on for the whole scan, since the user is not touching the screen while
        // aiming.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        noteTextView = (TextView) findViewById(R.id.tv_note_scan);
        noteTextView.setText(String.format(getString(R.string.add_scanning_tips),getString(R.string.common_device)));
        previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        captureCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        lightLayout = (LinearLayout) findViewById(R.id.ll_light);
        lightLayout.setOnClickListener(v -> toggleFlash(v));

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Moves the scan line from the top of its parent down to 90% of the parent's height every
        // 4.5 seconds, restarting without end.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.setRepeatMode(TranslateAnimation.RESTART);
        scanLineView.startAnimation(animation);

    }

    private void initCamera(final SurfaceHolder surfaceHolder) {
        // Opening the driver runs off the UI thread; the exception thrown here ends only that
        // thread.
        new Thread(() -> {
            if (surfaceHolder == null) {
                throw new IllegalStateException("No SurfaceHolder provided");
            }
            // Skips opening again when a late surface callback arrives after the camera is already
            // open.
            if (cameraManager.isOpen()) {
                Logger.debug(TAG, "initCamera() while already open -- late SurfaceView callback?");
                return;
            }
            try {
                // Shares the lock with onPause, so the paused check and openDriver cannot straddle
                // a pause that has already closed the driver.
                synchronized (AddDeviceQrScanActivity.this) {
                    if (paused) {
                        return;
                    }
                    cameraManager.openDriver(surfaceHolder);
                    if (captureHandler == null) {
                        // Built on the main looper, so decode results are handled on the UI
                        // thread.
                        captureHandler = new CaptureActivityHandler(
                                Looper.getMainLooper(),
                                AddDeviceQrScanActivity.this,
                                cameraManager,
                                768);
                    }
                    initCrop();
                }
            } catch (Exception e) {
                // Any failure while opening the camera shows the error dialog, which then ends the
                // activity.
                runOnUiThread(() -> displayFrameworkBugMessageAndExit());
                return;
            }
        }).start();
    }

    /**
     * 初始化截取的矩形区域
     */
    private void initCrop() {
        // The resolution's x and y are swapped, treating the preview as portrait. Example: a
        // resolution of x=1920 and y=1080 with a 540x960 container and a crop at left 70, width
        // 400 gives x = 70*1080/540 = 140 and width = 400*1080/540 = 800.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        captureCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // The location is in window coordinates, so the status bar height is subtracted to make it
        // relative to the content area.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = captureCropView.getWidth();
        int cropHeight = captureCropView.getHeight();
        // 获取布局容器的宽高
        int containerWidth = captureContainer.getWidth();
        int containerHeight = captureContainer.getHeight();
        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * cameraWidth / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * cameraHeight / containerHeight;
        // 计算最终截取的矩形的宽度
        int width = cropWidth * cameraWidth / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * cameraHeight / containerHeight;
        // 生成最终的截取的矩形
        cropRect = new Rect(x, y, width + x, height + y);
    }

    public static void start(Context context) {
        // Launched with no extras; everything the screen needs comes from the scan.
        Intent intent = new Intent(context,AddDeviceQrScanActivity.class);
        context.startActivity(intent);
    }

    private void startWork() {
        paused = false;
        // A fresh CameraManager is made each resume, and the handler is cleared so initCamera
        // builds a new one for it.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        // With a surface already present the camera opens at once; otherwise surfaceCreated
        // triggers it.
        if (surfaceReady) {
            initCamera(previewSurface.getHolder());
        } else {
            previewSurface.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }


    private void dismissAndFinish(){
        if (errorDialog != null){
            errorDialog.dismiss();
        }
        finish();
    }


    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        HashMap<String,String> valuesMap = null;
        String did,model,variant;
        // The do/while(false) lets each failed check break straight to the end without navigating.
        do {
            valuesMap = parseKeyValues(rawResult.getText());
            if (valuesMap == null){
                showErrorDialog();
                break;
            }
            did = valuesMap.get("did");
            model = valuesMap.get("M");
            variant = valuesMap.get("V");
            if (model == null){
                showErrorDialog();
                break;
            }else if ((TextUtils.equals(model,"Y1") || TextUtils.equals(model,"Y4") || TextUtils.equals(model,"G2")) && !TextUtils.equals(variant,"GLY")){
                showErrorDialog();
                break;
            }
            AddDeviceNavigator navigator = new AddDeviceNavigator(this);
            int type = PairModelManager.resolveModelType(model, null);
            // A missing did is passed as an empty string.
            navigator.startAddForType(type,did == null ? "":did,true);
            finish();
        }while (false);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.add_qr_scan);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        init();
        // Set after init so onResume and surfaceCreated know the views and timers exist before
        // starting the camera.
        viewReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here and is still passed on to initCamera.
        if (holder == null) {
            Logger.debug(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation after a destroy opens the camera, and only once the view is
        // ready; otherwise startWork opens it later.
        if (!surfaceReady) {
            surfaceReady = true;
            if (viewReady) {
                initCamera(holder);
            }
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Setting paused under the lock makes a pending opening thread return before openDriver.
        synchronized (this) {
            paused = true;
            if (viewReady) {
                if (captureHandler != null) {
                    // The handler is quit before the driver closes, so decoding stops before the
                    // camera is released.
                    captureHandler.quitSynchronously();
                    captureHandler = null;
                }
                inactivityTimer.onPause();
                beepManager.close();
                cameraManager.closeDriver();
                // The callback is removed only when no surface was created, so a registered
                // callback that is still waiting does not open the camera while paused.
                if (!surfaceReady) {
                    previewSurface.getHolder().removeCallback(this);
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!surfaceReady) {
            // Registers for surface creation when no surface exists yet, so the camera can open
            // once it appears.
            previewSurface.getHolder().addCallback(this);
        }
        if (viewReady) {
            startWork();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated open the camera again.
        surfaceReady = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_qr_scan;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
