/*
 * Holds one android.hardware.Camera behind the object's lock. openDriver opens the camera if
 * needed, binds the preview surface and records the preview size; startPreview and stopPreview
 * switch previewing on and off. requestPreviewFrame arms a one-shot callback, so each request
 * delivers at most one frame, and a caller wanting a stream must request again after each frame,
 * as the decode loop does. closeDriver stops and releases the camera, and does nothing when none
 * is open.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera for scanning, shows its preview on the given surface and hands single
 * preview frames (NV21, landscape) to a handler on request.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and starts its preview on the surface. Throws when there is no camera.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // This turns only the on-screen preview to portrait; the frame bytes stay landscape, so
        // whoever uses them must rotate them.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // This size is what requestPreviewFrame reports as each frame's width and height. A fixed
        // landscape size is used when the parameters report none.
        cameraResolution = size == null ? new Point(1280, 720) : new Point(size.width, size.height);
        startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first stops an armed request from delivering a frame
            // after the preview has stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what: obj the NV21 bytes, arg1 the
     * width and arg2 the height of the (landscape) frame.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                Point resolution = cameraResolution;
                if (handler != null && resolution != null && data != null) {
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** The preview size, landscape (x the longer side). */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
