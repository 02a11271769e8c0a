/*
 * Shows one image inside a zoomable, draggable ScaleFrameLayout and pans it sideways when the
 * device is tilted. Accelerometer readings are throttled and turned into handler messages 7, 8 and
 * 9. Each message moves the ImageView's left margin one step and re-posts itself until a different
 * tilt replaces it. Touches, taps and scale changes clear scrollEnabled, so tilt panning stays off
 * until setSensorAable(true). Panning also runs only while the image sits at fitScale. layoutImage
 * derives the image size, fitScale and margins from container or screen size, orientation and
 * aspectMode, and also starts a URL load that was stored before the first layout.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.common.ImageLoader;
import app.common.ScreenUtils;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea4To3;

@SuppressLint("AppCompatCustomView")
public class SlideImageView extends VideoPlayArea4To3 implements ScaleFrameLayout.ScaleListener {

    private Context context;
    private ImageView imageView;
    private VideoPlayArea4To3 contentLayout; //用来获取控件的宽高

    private ScaleFrameLayout scaleFrameLayout; //滑动画布控件

    /**
     * Cleared by every touch, tap and scale change; while false, the sensor listener ignores tilt
     * and scrollHandler drops its messages. Only setSensorAable sets it back to true.
     */
    private boolean scrollEnabled = true;

    /**
     * Time of the last accelerometer sample acted on; starting at 0 lets the first sample through
     * the 400 ms throttle.
     */
    private long lastSensorTime;
    private long lastTouchTime = 0; //上次触屏事件的执行时间
    /**
     * Recomputed by layoutImage: 1 in portrait, and the whole-number ratio ch / dh in landscape.
     * Tilt panning and the double-tap toggle both compare currentScale against it.
     */
    private float fitScale = 1; //一个normal比例
    private float currentScale = 1; //当前的SCALE

    private GestureDetector gestureDetector; //手势监听
    /**
     * Counts two-finger presses that each follow the previous one within 500 ms, up to 4.
     */
    private int pointerTapCount = 0; //双指按下次数

    /**
     * Set to 1920x1080 in initView together with the visible size, so the visible-to-video ratios
     * used by resetView and layoutImage are 1.
     */
    private int videoWidth, videoHeight; //分辨率宽高
    private int visibleWidth, visibleHeight; //可视区域宽高
    /**
     * Also the tolerance at which a drift back to center stops.
     */
    private int scrollStep = 10; //滑动步进
    /**
     * layoutImage switches on this; nothing in this class changes it from 4.
     */
    private int aspectMode = 4; //播放比例：4 为 16:9，5 为 4:3，6 为可视区域大小

    /**
     * layoutImage loads this once after the first successful layout; setting a bitmap or resource
     * ID clears it so that deferred load cannot replace them.
     */
    private String url;

    private SensorManager sensorManager;
    private Sensor sensor;

    public SlideImageView(Context context) {
        this(context, null);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates slide_image_layout into this view itself, so the findViewById calls below find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.slide_image_layout, this);
        imageView = (ImageView) findViewById(R.id.iv_image);
        // Touches go to the ImageView, and the listener forwards them to the gesture detector.
        imageView.setOnTouchListener(touchListener);
        contentLayout = (VideoPlayArea4To3) findViewById(R.id.layout_content);

        scaleFrameLayout = (ScaleFrameLayout) findViewById(R.id.image_scale_frame);
        scaleFrameLayout.setScaleListener(this);
        scaleFrameLayout.setScalable(true);
        scaleFrameLayout.setDragable(true);
        visibleWidth = 1920;
        visibleHeight = 1080;
        videoWidth = 1920;
        videoHeight = 1080;

        // In portrait the container has no size before its first layout pass, so this call then
        // defers itself to a global layout listener.
        resetView();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scrollEnabled = false;
                // Double tap toggles between the fit scale and 4x. onScaleChanged lays out the image
                // first, then the scale is handed to scaleFrameLayout.
                if (currentScale != fitScale) {
                    // Passing fitScale makes layoutImage take its reset branch, re-centering the
                    // image at fit size.
                    onScaleChanged(currentScale, fitScale, e.getX(), e.getY());
                    currentScale = fitScale;
                } else {
                    onScaleChanged(currentScale, 4f, e.getX(), e.getY());
                    currentScale = 4f;
                }
                scaleFrameLayout.setScale(currentScale);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                scrollEnabled = false;
                return super.onSingleTapConfirmed(e);
            }
        });

        registerSensor();
    }

    private void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping pending scroll messages on detach stops the self-reposting scroll loop from
        // running while the view is off screen.
        sensorManager.unregisterListener(sensorListener);
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Any other sensor type also cancels a running scroll.
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                scrollHandler.removeCallbacksAndMessages(null);
                return;
            }
            long currentSensorTime = System.currentTimeMillis();
            // Samples arriving within 400 ms of the last acted-on one are dropped.
            if (currentSensorTime - lastSensorTime < 400) {
                return;
            }
            lastSensorTime = currentSensorTime;
            // values[0] is acceleration along the device x axis in m/s², so its sign follows
            // sideways tilt.
            float xTilt = event.values[0];
            if (scrollEnabled && currentScale == fitScale &&
                    !scaleFrameLayout.isScaling()) {
                scrollOnTilt(xTilt);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Above 1 sends 7 (margin shrinks, image moves left), below -1 sends 8 (image moves right),
     * and the dead zone sends 9 to drift back to center. An already queued message of the same
     * kind is left alone, and the other two kinds are removed first, so only one movement runs at
     * a time.
     */
    private void scrollOnTilt(float xTilt) {
        if (xTilt > 1) {
            Message message = new Message();
            message.what = 7;
            if (!scrollHandler.hasMessages(7)) {
                scrollHandler.removeMessages(8);
                scrollHandler.removeMessages(9);
                scrollHandler.sendMessage(message);
            }
        } else if (xTilt < -1) {
            Message message = new Message();
            message.what = 8;
            if (!scrollHandler.hasMessages(8)) {
                scrollHandler.removeMessages(7);
                scrollHandler.removeMessages(9);
                scrollHandler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 9;
            if (!scrollHandler.hasMessages(9)) {
                scrollHandler.removeMessages(7);
                scrollHandler.removeMessages(8);
                scrollHandler.sendMessage(message);
            }
        }
    }

    /**
     * Each message moves the left margin by scrollStep and re-posts itself after 1 ms. Movement
     * continues until scrollOnTilt swaps the kind, scrolling is disabled, or a drift to center
     * finishes.
     */
    private Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!scrollEnabled || scaleFrameLayout.isScaling()) {
                scrollHandler.removeCallbacksAndMessages(null);
                return;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // For an image wider than the screen this is negative: a 1080 screen and a 1440 image
            // give -360. The margin then ranges from -360, right edge flush, to 0, left edge
            // flush.
            float maxMargin = ScreenUtils.getScreenWidth(context) - lp.width; //最大可滑动宽度
            float newMargin = lp.leftMargin; //imageview>=屏幕宽度，max<0 所以小， min为0 所以大
            if (msg.what == 8) { //右移
                newMargin += scrollStep;
            } else if (msg.what == 7) { // 左移
                newMargin -= scrollStep;
            } else if (msg.what == 9) { //重置至中间
                // Center is maxMargin / 2, -180 in that example.
                if (lp.leftMargin > maxMargin / 2) { //第一个象限
                    newMargin -= scrollStep;
                } else { //第四个象限
                    newMargin += scrollStep;
                }
            }
            if (!scrollEnabled || scaleFrameLayout.isScaling()) {
                scrollHandler.removeCallbacksAndMessages(null);
                return;
            }
            // Clamping to [maxMargin, 0] keeps a gap from opening at either side of the image.
            newMargin = Math.max(maxMargin, Math.min(newMargin, 0));
            //回到中间
            if (msg.what == 9) {
                // For example, with center -180, a margin of -175 ends the drift here instead of
                // stepping to -185 and back.
                if (Math.abs(lp.leftMargin - maxMargin / 2) <= scrollStep) { //防止来回抖动
                    scrollHandler.removeCallbacksAndMessages(null);
                    return;
                }
                // A drift step never crosses the center: from above it stops at maxMargin / 2, and
                // from below it stops there too.
                if (lp.leftMargin > maxMargin / 2) { //第一象限
                    newMargin = Math.max(maxMargin / 2, Math.min(newMargin, 0));
                } else {
                    newMargin = Math.max(maxMargin, Math.min(newMargin, maxMargin / 2));
                }
            }
            lp.setMargins((int) newMargin, 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.invalidate();
            Message nextMsg = new Message();
            nextMsg.what = msg.what;
            // A new Message is built because the handled one is recycled by the looper after
            // handleMessage returns.
            scrollHandler.sendMessageDelayed(nextMsg, 1);
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Any touch on the image stops tilt panning before the gesture detector sees the
            // event.
            scrollEnabled = false;
            int count = event.getPointerCount();
            // Presses at 0, 300 and 700 ms count 1, 2, 3, and a gap over 500 ms restarts at 1. A
            // press that brings three or more pointers resets the count to 0.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (count == 2) {
                    long currentTime = System.currentTimeMillis();
                    if (pointerTapCount == 0) {
                        pointerTapCount++;
                    } else if (currentTime - lastTouchTime > 500) {
                        pointerTapCount = 1;
                    } else if (pointerTapCount != 4 && pointerTapCount < 4){
                        pointerTapCount++;
                    }
                    lastTouchTime = currentTime;
                } else {
                    pointerTapCount = 0;
                }
            }
            gestureDetector.onTouchEvent(event);
            // Consuming every event lets the detector see whole gestures, including the up events
            // double taps need.
            return true;
        }
    };

    /**
     * ScaleListener callback, also invoked by the double-tap handler: current is the old scale,
     * scale the new one, and x, y the focus point.
     */
    @Override
    public void onScaleChanged(float current, float scale, float x, float y) {
        scrollEnabled = false;
        currentScale = scale;
        layoutImage(current, scale, x, y);
    }

    public void setImageForBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Clearing url keeps layoutImage's deferred load from overwriting this bitmap.
        url = null;
    }

    private boolean initialized = false;
    private int loadCount = 0;
    /**
     * While initialized is false, the URL is only stored, and the next layoutImage with loadCount
     * 0 posts its load. Once initialized, each call loads at once and bumps loadCount so no
     * deferred load follows.
     */
    public void setImageForUrl(String url2) {
        if (initialized) {
            ImageLoader.getInstance().loadUrlWithContext(context, url2, imageView);
            loadCount++;
        }
        url = url2;
        initialized = true;
    }

    public void setImageForUrl(int ressId) {
        ImageLoader.getInstance().loadResourceWithContext(context, ressId, imageView);
        url = null;
    }
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The only way to turn tilt panning back on after a touch.
     */
    public void setSensorAable(boolean enable) {
        scrollEnabled = enable;
    }

    /**
     * The (0, 0, 0, 0) arguments are what layoutImage treats as a first layout, restoring fit
     * scale and centering.
     */
    public void resetView() {
        scaleFrameLayout.reset();
        //根据可视区域大小，设置移动区域
        scaleFrameLayout.setVisibleWPct((float) visibleWidth / (float) videoWidth);
        scaleFrameLayout.setVisibleHPct((float) visibleHeight / (float) videoHeight);
        layoutImage(0, 0, 0, 0);
    }

    /**
     * The base size dw x dh comes from the container in portrait or the whole screen in landscape,
     * then is reshaped by aspectMode. The image becomes that size times scale, and current, x and
     * y decide how the margins shift around the pinch or tap point.
     */
    public void layoutImage(float current, float scale, float x, float y) {
        int cw = contentLayout.getWidth(); //父容器宽高
        int ch = contentLayout.getHeight();
        int dw = contentLayout.getWidth(); //ImageView宽高
        int dh = contentLayout.getHeight();
        boolean isVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isVertical) {
            dw = ScreenUtils.getScreenWidth(context);
            dh = ScreenUtils.getScreenHeight(context);
            cw = dw;
            ch = dh;
        }
        // This returns before initialized is set. The one-shot listener reruns resetView once the
        // container has been measured.
        if (dw * dh == 0 || videoWidth * videoHeight == 0 || visibleHeight * visibleWidth == 0) {
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resetView();
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return;
        }
        Logger.debug("slide", "dw: " + dw + "  dh:" + dh);
        double screenRatio = (double) dw / (double) dh;

        // In mode 4 on a 2340x1080 landscape screen, dw becomes (int)(1080 * 16 / 9) = 1920 and dh
        // stays 1080. Mode 5 shrinks whichever side overshoots 4:3.
        switch (aspectMode) {
            case 4: // 16:9
                dw = (int) (dh * (16.0 / 9.0));
                break;
            case 5: // 4:3
                if (screenRatio < 4.0 / 3.0) {
                    dh = (int) (dw / (4.0 / 3.0));
                } else {
                    dw = (int) (dh * (4.0 / 3.0));
                }
                break;
            case 6: // 可视区域大小
                dh = visibleHeight;
                dw = visibleWidth;
                break;
        }

        // The ratio is computed in int arithmetic before ceil. With the 1920x1080 defaults it is
        // 1, so scaleWidth equals dw and scaleHeight equals dh.
        double scaleWidth = Math.ceil(videoWidth * dw / visibleWidth);
        double scaleHeight = Math.ceil(videoHeight * dh / visibleHeight);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        Rect rect = new Rect();
        contentLayout.getGlobalVisibleRect(rect);
        double marginLeft = 0;
        double marginTop = 0;
        if (!isVertical) { //横屏的时候,no action bar
            // ch / dh divides ints, so the result is truncated; in mode 4 landscape dh equals ch,
            // giving 1.
            fitScale = ch / dh; //缩放比例,width>height
            scaleFrameLayout.setMinScale(fitScale);
        } else { //竖屏 dw<dh
            fitScale = 1;
            scaleFrameLayout.setMinScale(0.75f);
        }
        // Reset case: a visible right edge of 2340 gives marginLeft = 1170 - 960 = 210, centering
        // a 1920-wide image. In portrait, a 1080 edge with a 1440-wide image gives 540 - 720 =
        // -180, and the min keeps an overflowing image from leaving a left gap.
        if ((current == 0 && scale == 0) ||
                (!isVertical && scale == fitScale) ||
                (isVertical && scale == fitScale)) {
            //第一次点击 layout imageview，或者左右双击；重置imageview大小位置
            imageView.setLeft(0);
            imageView.setTop(0);
            scale = fitScale;
            marginLeft = rect.right / 2;
            scaleFrameLayout.setScale(scale);
            currentScale = fitScale;
            marginLeft = marginLeft - dw / 2;
            marginLeft = (imageView.getLeft() + marginLeft);
            //竖屏 dw > width 不满屏
            marginLeft = cw > dw ? Math.max(marginLeft, 0) : Math.min(marginLeft, 0);
            marginTop = 0;
        } else if (scale >= 1 && scale < fitScale) {
            // 缩小比例，调整左右位置
            marginLeft = Math.ceil((current - scale) * x);
            marginLeft = (int) marginLeft;
            // The shift (current - scale) * x moves the image around the tap point, clamped
            // between dw * (1 - scale) and 0; vertically it is centered.
            marginLeft = Math.max((int) (dw * (1 - scale)), Math.min(imageView.getLeft() + marginLeft, 0));
            marginTop = isVertical ? (3.0 * scaleWidth / 4.0 - scale * scaleHeight) / 2.0 : (dh - scale * videoHeight) / 2;
        } else { //放大比例
            // The focus shift is damped by 0.85 in portrait or 0.95 in landscape. Zooming from 1
            // to 4 at x 500 in portrait moves the left edge by (1 - 4) * 500 * 0.85 = -1275. Only
            // zooming out (current > scale) is clamped below.
            float fix = isVertical ? 0.85f : 0.95f;
            marginLeft = Math.ceil((current - scale) * x * fix);
            marginLeft = (int) marginLeft;
            marginTop = Math.ceil((current - scale) * y * fix);
            marginTop = (int) marginTop;
            marginLeft = imageView.getLeft() + marginLeft;
            marginTop = imageView.getTop() + marginTop;

            if (current > scale) {
                if (scale >= fitScale) { //放大
                    // Image edges stay outside the container: cw 1080, dw 1440 and scale 1 limit
                    // the left margin to [-360, 0].
                    marginTop = Math.min(0, Math.max((int) (ch - dh * scale), (int) marginTop));
                    marginLeft = Math.min(0, Math.max((int) (cw - dw * scale), (int) marginLeft));
                } else { //竖屏 dw > width
                    if (!isVertical) {
                        // Landscape below fit scale centers horizontally by half the size
                        // difference and pins the top.
                        marginLeft = cw > dw ? (cw - dw) / 2 : (dw - cw) / 2; //dw < width
                        marginTop = 0;
                    } else {
                        //dw >= width, 宽度满屏, 计算宽度占1/8高度位置
                        int topMin = (int) (ch * 7 / 8 - dh * scale);
                        // The top is kept between ch * 7 / 8 - dh * scale and ch / 8. With ch and
                        // dh 810 and scale 0.75 that range is [100, 101], roughly centering the
                        // shrunk image.
                        int topS = ch / 8;
                        marginLeft = Math.min(0, Math.max((int) (cw - dw * scale), (int) marginLeft));
                        marginTop = Math.min(topS, Math.max(topMin, (int) marginTop));
                    }
                }
            }
        }
        // 1920 x 1080 at scale 4 becomes 7680 x 4320.
        lp.width = (int) (scaleWidth * scale);
        lp.height = (int) (scaleHeight * scale);
        lp.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        Log.d("slide", "width:" + lp.width + "; height:" + lp.height);
        Log.d("slide", "marginLeft:" + marginLeft + "; marginTop:" + marginTop);
        imageView.setLayoutParams(lp);
        imageView.invalidate();

        // The load is posted 50 ms later on the calling thread's looper, and loadCount rises now
        // so later layouts never post it again. url is read when the runnable runs, so a bitmap
        // set in between cancels it.
        if (initialized && loadCount == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        setImageForUrl(url);
                    }
                }
            }, 50);
            loadCount++;
        }
        // After the first completed layout, setImageForUrl loads immediately.
        initialized = true;
    }
}
