/*
 * Lets CaptureActivityHandler drive any scanning screen: the handler reads the camera manager and
 * crop box through this interface and calls handleDecode on its own looper once a code is read.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;

import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;

/**
 * A screen that scans codes: it owns the camera and the handler that decodes preview frames, tells
 * which part of the frame to decode, and gets each decoded code.
 */
public interface ICaptureActivity {
    CameraManager getCameraManager();

    /** The part of the (portrait) frame to decode, or null for the whole frame. */
    Rect getCropRect();

    Handler getHandler();

    void handleDecode(Result rawResult, Bundle bundle);
}
