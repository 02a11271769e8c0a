/*
 * writeSample, called from the play thread, turns each I420 frame into ARGB pixels under the
 * object's lock and asks the view to redraw. onDrawFrame, called on the UI thread, copies those
 * pixels into a bitmap and stretches it over the view. The raw frame is kept as well, for
 * getSnapshot.
 */
package net.jalvinex.wansviewplus.support.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Renders the decoded YUV420 (I420) frames of a player on a GLTextureView. writeSample is called
 * by the play thread with each frame; the last frame is kept for drawing and for getSnapshot.
 */
public class MyRender implements GLTextureView.Renderer {
    private final GLTextureView view;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private String deviceId;

    private byte[] yuv;
    private int width;
    private int height;
    private Bitmap bitmap;
    private int[] argb;

    public MyRender(GLTextureView view) {
        this.view = view;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Takes one I420 frame of width x height starting at offset in data. */
    public void writeSample(byte[] data, int offset, int width, int height) {
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        // This is a full Y plane plus quarter-size U and V planes. For 640x480 that is 307200 +
        // 76800 + 76800 = 460800 bytes, and a frame with fewer bytes after offset is dropped.
        int size = width * height * 3 / 2;
        if (data.length - offset < size) {
            return;
        }
        synchronized (this) {
            // Buffers are reused while the byte size stays the same. A new size also drops the
            // bitmap, so onDrawFrame builds a new one.
            if (yuv == null || yuv.length != size) {
                yuv = new byte[size];
                argb = new int[width * height];
                bitmap = null;
            }
            System.arraycopy(data, offset, yuv, 0, size);
            this.width = width;
            this.height = height;
            toArgb();
        }
        if (view != null) {
            view.requestRender();
        }
    }

    /** Copies the last frame (I420) into out; returns its size, or -1 when there is none. */
    public synchronized int getSnapshot(byte[] out) {
        // Also returns -1 when out cannot hold the whole frame.
        if (yuv == null || out == null || out.length < yuv.length) {
            return -1;
        }
        System.arraycopy(yuv, 0, out, 0, yuv.length);
        return yuv.length;
    }

    private void toArgb() {
        int frame = width * height;
        int uBase = frame;
        // For 640x480, U starts at 307200 and V at 384000.
        int vBase = frame + frame / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                // Each 2x2 pixel block shares one U and one V sample, so the chroma row and column
                // are the pixel's own halved.
                int c = (j / 2) * (width / 2) + i / 2;
                int u = (yuv[uBase + c] & 0xff) - 128;
                int v = (yuv[vBase + c] & 0xff) - 128;
                if (y < 0) {
                    y = 0;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each channel is clamped to 18 bits, and the shifts keep bits 10 to 17, which
                // divides by 1024. For example, Y 235 with neutral chroma gives 1192*219 = 261048,
                // which becomes 254 per channel.
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }

    @Override
    public void onDrawFrame(Canvas canvas, int viewWidth, int viewHeight) {
        synchronized (this) {
            if (argb == null) {
                return;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            bitmap.setPixels(argb, 0, width, 0, 0, width, height);
            // The whole frame is stretched to the view's size, whatever its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, viewWidth, viewHeight), paint);
        }
    }
}
