/*
 * Decodes on a single worker thread while its messages run on the looper it is given. Each cycle
 * goes like this: requestPreviewFrame posts DECODE with one frame, handleMessage passes it to the
 * executor, and decode rotates it, decodes it and posts DECODE_SUCCEEDED or DECODE_FAILED back.
 * Failure requests the next frame; success stops the loop and calls the screen. The running flag
 * gates every step, so messages arriving after a delivery or quitSynchronously are ignored. Only
 * one frame is in flight at a time.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;

/**
 * Runs the scan loop of a capture screen: asks the camera for a preview frame (DECODE), decodes it
 * on a worker thread within the screen's crop box, and either hands the code to the screen
 * (DECODE_SUCCEEDED, on this handler's looper) or asks for the next frame (DECODE_FAILED).
 * A frame is a message DECODE with obj the NV21 bytes, arg1 its width and arg2 its height
 * (landscape, as the camera gives it); it is turned upright before decoding.
 */
public final class CaptureActivityHandler extends Handler {
    public static final int DECODE = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int RESTART_PREVIEW = 4;

    /** Decode modes: one-dimensional barcodes, QR codes, or both. */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    /**
     * ALL_MODE is both bits together (0x100 | 0x200), so hintsFor adds both groups of formats.
     */
    public static final int ALL_MODE = 0x300;

    private final ICaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * A single thread keeps decodes in sequence, so the shared reader never works on two frames at
     * once.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private boolean running = true;

    public CaptureActivityHandler(Looper looper, ICaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(looper);
        this.activity = activity;
        this.cameraManager = cameraManager;
        reader.setHints(hintsFor(decodeMode));
        // The camera is usually already previewing from openDriver, which makes this a no-op; the
        // first frame is then requested.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE:
                // A frame arriving after the loop stopped, or one without a byte array, is dropped
                // and no further frame is requested, so the loop ends there.
                if (running && message.obj instanceof byte[]) {
                    final byte[] data = (byte[]) message.obj;
                    final int width = message.arg1;
                    final int height = message.arg2;
                    decoder.execute(() -> decode(data, width, height));
                }
                break;
            case DECODE_SUCCEEDED:
                if (running) {
                    // Cleared before the screen is called so that a second success queued behind
                    // this one is ignored.
                    running = false;
                    activity.handleDecode((Result) message.obj, message.getData());
                }
                break;
            case DECODE_FAILED:
                if (running) {
                    cameraManager.requestPreviewFrame(this, DECODE);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    /** Scans again after a code was handled (or rejected). */
    public void restartPreviewAndDecode() {
        running = true;
        cameraManager.requestPreviewFrame(this, DECODE);
    }

    /** Stops the loop; frames and results still queued are dropped. */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decoder.shutdownNow();
        // shutdownNow does not wait for a decode that is already running; if that decode posts a
        // result later, running being false makes handleMessage ignore it.
        removeMessages(DECODE);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void decode(byte[] data, int width, int height) {
        // The frame is landscape while the screen is portrait: turn it a quarter clockwise.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) lands at row x, column height-1-y of an image that is height
                // wide. Example with a 4x2 frame: (0,0) goes to index 1 and (0,1) to index 0, so
                // the left column becomes the top row read right to left, a clockwise quarter
                // turn.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int upWidth = height;
        int upHeight = width;
        Rect crop = activity.getCropRect();
        PlanarYUVLuminanceSource source;
        // The crop box is used only if it is non-empty and lies wholly inside the upright frame;
        // any other box falls back to the full frame instead of failing.
        if (crop != null && crop.left >= 0 && crop.top >= 0 && crop.width() > 0 && crop.height() > 0
                && crop.right <= upWidth && crop.bottom <= upHeight) {
            source = new PlanarYUVLuminanceSource(rotated, upWidth, upHeight, crop.left, crop.top,
                    crop.width(), crop.height(), false);
        } else {
            source = new PlanarYUVLuminanceSource(rotated, upWidth, upHeight, 0, 0, upWidth, upHeight, false);
        }
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            Message message = obtainMessage(DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            // The bundle carries the size of the area actually decoded, which is either the crop
            // box or the whole upright frame.
            bundle.putInt("width", source.getWidth());
            bundle.putInt("height", source.getHeight());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    private static Map<DecodeHintType, Object> hintsFor(int decodeMode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
        }
        // QR is also the fallback: a mode with neither bit set, such as 0, still decodes QR codes
        // rather than nothing.
        if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Tells the reader to read the code's text bytes as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }
}
