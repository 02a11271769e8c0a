/*
 * Hosts a VlcMedia playback surface inside a scalable frame for replaying a device's recording,
 * and keeps that surface laid out at a 16:9 shape inside the play area. initPlayback builds the
 * media, puts it in the frame and posts a first layout. Later zoom events from the frame, or a
 * double tap seen by the gesture detector, come back through onScaleChanged into
 * changeSurfaceSize, which sizes the surface from the scale and sets its margins from the pivot
 * and the clamps. currentScale and defaultScale are shared by the scale listener, the double-tap
 * handler and the layout code. Zoom and drag are switched on by playAt and off again by
 * pausePlayback and stopPlayback.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import crash.Logger;
import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea4To3;

public class VideoViewBattery16to9 extends VideoPlayArea4To3 implements ScaleFrameLayout.ScaleListener {
    private static final String TAG = VideoViewBattery16to9.class.getSimpleName();
    private ScaleFrameLayout surfaceFrame;
    private Context context;
    private VlcMedia media;
    /**
     * Picks the portrait layout in changeSurfaceSize: 4 fits the width and derives a 16:9 height,
     * 5 fits the height and lets a 16:9 width overflow, with a zoom floor of 0.75 instead of 1.
     */
    private int displayMode = 4;
    private String deviceId;

    /**
     * Decoded frame size. With sourceWidth/sourceHeight it sets the visible fraction of the frame
     * and scales the surface by video/source, a factor of 1 for the 1920x1080 pair that
     * initPlayback assigns to both.
     */
    private int videoWidth;
    private int videoHeight;
    private int sourceWidth;
    private int sourceHeight;

    private VideoPlayArea16To9 playArea;

    private int maxZoom = 10;
    private float defaultScale = 1.0f;
    /**
     * Last scale applied to the surface. It is compared against defaultScale to decide whether a
     * double tap zooms in or resets.
     */
    private float currentScale = 1.0f;

    /**
     * Count of consecutive two-finger presses, each within 500 ms of the previous one, capped at
     * 4; lastTapTime is the time of the latest press.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;

    private OnVideoTouchListener videoTouchListener;
    private GestureDetector gestureDetector;

    /**
     * Read only in landscape; setFullAdapter re-runs the layout so a change shows at once.
     */
    private int fullAdapter = 0;      //全屏下是1，全屏填充是0

    public VideoViewBattery16to9(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoViewBattery16to9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoViewBattery16to9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and routes the frame's scale events back to
     * onScaleChanged. Zoom and drag stay off until playAt.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_16_9_b_replay, this);
        playArea = (VideoPlayArea16To9) findViewById(R.id.layout_content);
        surfaceFrame = (ScaleFrameLayout) findViewById(R.id.player_surface_frame);
        surfaceFrame.setScaleListener(this);
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    @Override
    public void onScaleChanged(float preScale, float scale, float px, float py) {
        currentScale = scale;
        changeSurfaceSize(preScale, scale, px, py);
    }

    public VlcMedia getCustomMedia() {
        return media;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFullAdapter() {
        return fullAdapter;
    }

    public long getLength() {
        return media.getLength();
    }

    /**
     * Returns 0 until initPlayback has created a media object.
     */
    public int getPlayerState() {
        if (media == null) {
            return 0;
        } else {
            int state = media.getPlayerState();
            return state;
        }
    }

    public float getPosition() {
        return media.getPosition();
    }

    public float getRate() {
        return media.getRate();
    }

    public long getTime() {
        return media.getTime();
    }

    public int getVolume() {
        return media.getVolume();
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    /**
     * Clears any zoom and sets the frame's visible fraction to source/video, which is 1.0 for
     * 1920/1920. The relayout is posted so it runs after the pending layout pass; before that the
     * play area may measure zero, and changeSurfaceSize would return without changes. The (0,0)
     * scale pair selects its re-centering branch.
     */
    public void resetLayout() {
        surfaceFrame.resetScale();
        surfaceFrame.setVisibleWPct(sourceWidth / (float) videoWidth);
        surfaceFrame.setVisibleHPct(sourceHeight / (float) videoHeight);

        surfaceFrame.post(new Runnable() {
            @Override
            public void run() {
                changeSurfaceSize(0, 0, 0, 0);
            }
        });
    }

    /**
     * Sizes and positions the media surface inside the play area. A (0,0) scale pair re-centers at
     * defaultScale. Any other pair shifts the margins by the zoom around the pivot (px, py), then
     * clamps them when zooming out or panning at the same scale.
     */
    public void changeSurfaceSize(float preScale, float scale, float px, float py) {
        int portraitmode = getResources().getConfiguration().orientation;
        boolean isPortrait = false;
        if (portraitmode == Configuration.ORIENTATION_PORTRAIT)
            isPortrait = true;

        // get screen size
        int dw = playArea.getWidth();
        int dh = playArea.getHeight();

        // sanity check
        if (dw * dh == 0 || videoWidth * videoHeight == 0 || sourceWidth * sourceHeight == 0) {
            // Reached when the play area is unmeasured or sizes are unset; the surface keeps its
            // previous layout.
            Logger.debug(TAG, "Invalid surface size");
            return;
        }

        int w = playArea.getWidth();
        int h = playArea.getHeight();

        // Taken from the unadjusted play area, so it is the screen's own aspect ratio.
        double screenR = w / (double) h;

        // Example for a 1080x1920 area in mode 4: h becomes (int)(1080*9/16) = 607 and w stays
        // 1080. In mode 5 on the same area, w becomes 3413 and h stays 1920.
        if (isPortrait) {
            if (displayMode == 5) {
                w = (int) (h * (16d / 9));
            } else if (displayMode == 4) {
                h = (int) (w / (16d / 9));
            }
        } else {
            // Example for a 2340x1080 area: fullAdapter 0 gives w = 1920 with side bars.
            // fullAdapter 1 sees a ratio above 16:9, keeps w = 2340 and gives h = 1316, filling
            // the width and cropping the height.
            if (fullAdapter == 0) {
                w = (int) (h * (16d / 9));
            } else if (fullAdapter == 1) {
                if (screenR > 16d / 9) {
                    h = (int) (w / (16d / 9));
                } else {
                    w = (int) (h * (16d / 9));
                }
            }
        }

        media.setFixedSize(videoWidth, videoHeight);
        // The product and division are done in int before ceil, so the result is a whole number.
        // With equal video and source sizes it equals w and h.
        double surfaceWidth = Math.ceil(videoWidth * w / sourceWidth);
        double surfaceHeight = Math.ceil(videoHeight * h / sourceHeight);

        final Rect bounds = new Rect();
        ViewGroup.MarginLayoutParams lp;
        lp = (ViewGroup.MarginLayoutParams) media.getLayoutParams();
        playArea.getGlobalVisibleRect(bounds);

        double marginTop = 0;
        double marginLeft = 0;

        // Only the minimum zoom differs between layouts; defaultScale is 1 on every path.
        if (isPortrait) {
            switch (displayMode) {
                case 5:
                    defaultScale = 1;
                    surfaceFrame.setMinScale(0.75f);
                    break;
                case 4:
                    defaultScale = 1;
                    surfaceFrame.setMinScale(1);
                    break;
            }
        } else {
            defaultScale = 1;
            surfaceFrame.setMinScale(1);
        }

        Logger.debug("changeSurfaceSize", "preScale:" + preScale + "\tscale:" + scale + "\tdefaultScale:" + defaultScale);

        // Setting the media's left and top to 0 first makes the centering below start from a zero
        // offset.
        if (preScale == 0 && scale == 0) {
            Logger.debug("changeSurfaceSize", "==========1============");
            media.setLeft(0);
            media.setTop(0);//无论如何初始化
            scale = defaultScale;
            surfaceFrame.setScale(scale);
            currentScale = scale;

            // Centers the surface. With the mode 4 example, marginLeft = 540 - 540 = 0 and
            // marginTop = 960 - 303 = 657. In the 2340x1080 fullAdapter 0 case, marginLeft = 1170
            // - 960 = 210.
            marginLeft = dw / 2 - w / 2;
            marginLeft += media.getLeft();

            Logger.debug("====gpr==", "getLeft:" + media.getLeft()+"; getTop:" + media.getTop());
            
            // A surface smaller than the area never gets a negative offset. A larger one never
            // starts right of or below the origin, so with fullAdapter 1 the 1316-high surface
            // sits at marginTop -118.
            if (dw > w) {
                marginLeft = Math.max(marginLeft, 0);
            } else {
                marginLeft = Math.min(marginLeft, 0);
            }

            marginTop = dh / 2 - h / 2;
            marginTop += media.getTop();
            if (dh > h) {
                marginTop = Math.max(marginTop, 0);
            } else {
                marginTop = Math.min(marginTop, 0);
            }

        } else {
            Logger.debug("changeSurfaceSize", "==========3============");
            int x;
            int y;
            // Damps the pivot shift, more strongly in portrait.
            float pf = 0.95f;
            if (isPortrait) {
                pf = 0.85f;
            }
            // Shifts the surface so the pivot stays roughly under the fingers. Zooming from 1 to 4
            // at px = 100 in landscape gives x = ceil(-3 * 100 * 0.95) = -285.
            x = (int) Math.ceil((preScale - scale) * px * pf);
            y = (int) Math.ceil((preScale - scale) * py * pf);
            Logger.debug("testaaaaa", "pivotX:" + px);
            marginLeft = media.getLeft() + x;
            marginTop = media.getTop() + y;
            Logger.debug("====gpr==", "getLeft:" + media.getLeft()+"; getTop:" + media.getTop());


            // Clamps apply only when the scale shrinks or stays equal, as in a drag. Growing zoom
            // keeps the pivot-based margins as computed.
            if (preScale >= scale) {
                if (isPortrait) {
                    switch (displayMode) {
                        case 5:
                            if (scale >= defaultScale) {
                                // Keeps the scaled surface covering the area: the margin lies
                                // between dw - w*scale and 0.
                                marginLeft = Math.min(0, Math.max((int) (dw - w * scale), marginLeft));
                                marginTop = Math.min(0, Math.max((int) (dh - h * scale), marginTop));
                            } else {
                                // Below the default scale the surface may float vertically within
                                // an eighth of the area at each edge. Example with dh = 1920, h =
                                // 1920 and scale 0.75: max = 240 and realMax = 1680 - 1440 = 240,
                                // so marginTop is pinned at 240.
                                int max = dh / 8;
                                int realMax = (int) (dh * 7 / 8 - h * scale);

                                marginLeft = Math.min(0, Math.max((int) (dw - w * scale), marginLeft));
                                marginTop = Math.min(max, Math.max(realMax, marginTop));
                            }
                            break;
                        case 4:
                            marginLeft = Math.min(0, Math.max((int) (dw - w * scale), marginLeft));
                            // While the scaled height still fits, the top margin is held near the
                            // centered position by bounds derived from (dh - h)/2. Once it
                            // overflows, the usual cover clamp applies.
                            if (dh > h * scale) {
                                int min = (dh - h) / 2;
                                int max = (int) (dh - h * scale - min);
                                marginTop = Math.min(min, Math.max(max, marginTop));
                            } else {
                                marginTop = Math.min(0, Math.max((int) (dh - h * scale), marginTop));
                            }
                            break;
                        default:
                            marginLeft = 0;
                            marginTop = 0;
                            break;
                    }
                } else {
                    switch (fullAdapter) {
                        case 0:
                            // Pillarboxed landscape: while the scaled width fits, marginLeft stays
                            // between dw - w*scale - min and min. At scale 1.1 on 2340x1080, with
                            // min = 210, that range is 18 to 210. Vertically it must cover the
                            // height.
                            if (screenR > 16d / 9) {
                                int max = (int) (dh - h * scale);
                                int min = 0;
                                if (dw > w * scale) {
                                    min = (dw - w) / 2;
                                    marginLeft = Math.min(min, Math.max((int) (dw - w * scale - min), marginLeft));
                                } else {
                                    marginLeft = Math.min(0, Math.max((int) (dw - w * scale), marginLeft));
                                }
                                marginTop = Math.min(0, Math.max(max, marginTop));
                            } else {
                                // Screen no wider than 16:9: the 16:9 width overflows, so
                                // horizontal cover is enforced and vertical centering is kept
                                // while the height fits.
                                marginLeft = Math.min(0, Math.max((int) (dw - w * scale), marginLeft));
                                if (dh > h * scale) {
                                    int min = (dh - h) / 2;
                                    int max = (int) (dh - h * scale - min);
                                    marginTop = Math.min(min, Math.max(max, marginTop));
                                } else {
                                    marginTop = Math.min(0, Math.max((int) (dh - h * scale), marginTop));
                                }
                            }

                            break;
                        case 1:
                            marginLeft = Math.min(0, Math.max((int) (dw - w * scale), marginLeft));
                            marginTop = Math.min(0, Math.max((int) (dh - h * scale), marginTop));
                            break;
                        default:
                            marginLeft = 0;
                            marginTop = 0;
                            break;
                    }
                }
            } else {//如果是放大状态下的操作，不做越界限定
            }


        }

        // The final size always multiplies the unscaled surface size by the scale. Margins are set
        // with zero right and bottom, so only the top-left offset positions the surface.
        lp.width = (int) (surfaceWidth * scale);
        lp.height = (int) (surfaceHeight * scale);
        lp.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        Logger.debug("====gpr==", "marginLeft:"+marginLeft+"; marginTop:" + marginTop);
        media.setLayoutParams(lp);
        media.invalidate();
    }

    public void destroyPlayer() {
        if (media != null) {
            media.destroy();
        }
    }

    /**
     * Order matters: the old media is deinitialized and replaced as the frame's only child before
     * it is initialized. The layout is reset once it is attached. Listeners set on an earlier
     * media through setOnChangeListener are not carried over.
     */
    public void initPlayback(String deviceId) {
        this.deviceId = deviceId;
        sourceWidth = 1920;
        sourceHeight = 1080;
        videoWidth = 1920;
        videoHeight = 1080;
        if (media != null) {
            media.deinit();
        }
        media = new VlcMedia(context);

        surfaceFrame.removeAllViews();
        surfaceFrame.addView(media);

        media.initForBatteryReplay(deviceId, videoWidth, videoHeight);
        media.setOnSurfaceTouchListener(surfaceTouchListener);

        resetLayout();

        // A double tap toggles between defaultScale and 4x around the tap point. It then syncs the
        // frame's scale and reports both onScale and onScaleEnd to the callback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentScale != defaultScale) {
                    onScaleChanged(currentScale, defaultScale, e.getX(), e.getY());
                    currentScale = defaultScale;
                } else {
                    onScaleChanged(currentScale, 4.0f, e.getX(), e.getY());
                    currentScale = 4.0f;
                }
                surfaceFrame.setScale(currentScale);
                if (scaleCallback != null) {
                    scaleCallback.onScale(currentScale);
                    scaleCallback.onScaleEnd(currentScale);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public void initPlayer(String mPath) {
        if (media != null) {
            media.initPlayer(mPath);
        }
    }

    /**
     * Kept here as well as on the frame so that double-tap zooms, which bypass the frame's
     * gestures, are reported too.
     */
    private ScaleFrameLayout.ScaleCallback scaleCallback;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Takes effect immediately through resetLayout, which also drops any zoom.
     */
    public void setFullAdapter(int fullAdapter) {
        this.fullAdapter = fullAdapter;
        resetLayout();
    }

    /**
     * Applies only to the current media, so it does nothing before initPlayback.
     */
    public void setOnChangeListener(VideoChangeLitener litener) {
        if (media != null) {
            media.setOnVideoChangeListener(litener);
        }
    }

    public void setOnScaleCallback(ScaleFrameLayout.ScaleCallback scaleCallback) {
        this.scaleCallback = scaleCallback;
        if (surfaceFrame != null) {
            surfaceFrame.setOnScaleCallback(scaleCallback);
        }
    }

    private OnTouchListener surfaceTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // counts repeated two-finger taps
            int count = event.getPointerCount();
            // A press that brings the pointer count to something other than two resets the count.
            // A gap over 500 ms restarts it at 1.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (count == 2) {
                    long now = System.currentTimeMillis();
                    if (tapCount == 0) {
                        tapCount++;
                    } else if (now - lastTapTime > 500) {
                        tapCount = 1;
                    } else {
                        if (tapCount == 4 || tapCount >= 4) {
                        } else {
                            tapCount++;
                        }
                    }
                    lastTapTime = now;
                } else {
                    tapCount = 0;
                }
            }

            if (videoTouchListener != null) {
                videoTouchListener.onVideoTouch(event);
            }
            // Returning true consumes every event, so the media view receives the whole gesture
            // stream.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    public void setOnVideoTouchListener(OnVideoTouchListener videoTouchListener) {
        this.videoTouchListener = videoTouchListener;
    }


    public void setRate(float rate) {
        // Rates outside 1 to 8 are ignored.
        if (rate > 8.0 || rate < 1) {

        } else {
            if (media != null) {
                media.setRate(rate);
            }
        }
    }

    public void setTime(long time) {
        if (media != null) {
            media.setTime(time);
        }
    }

    public void setVolume(int volume) {
        if (media != null) {
            media.setVolume(volume);
        }
    }

    public void setposition(float position) {
        if (media != null) {
            media.setposition(position);
        }
    }


    public boolean isPlaying() {
        if (media == null){
            return false;
        }
        return media.isPlaying();
    }


    /**
     * Pausing also locks zoom and drag until playAt runs again.
     */
    public void pausePlayback() {
        Logger.debug("testtttaaa", "onMediaPauseA");
        if (media != null) {
            media.pause();
        }
        Logger.debug("testtttaaa", "onMediaPauseB");
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);

    }

    /**
     * Zoom and drag are enabled even when no media exists yet.
     */
    public void playAt(int position) {
        if (media != null) {
            media.play(position);

        }
        surfaceFrame.setScalable(true);
        surfaceFrame.setDragable(true);
    }

    public void stopPlayback() {
        Logger.debug("testtttaaa", "onMediaStopA");
        if (media != null) {
            media.stop();
        }
        Logger.debug("testtttaaa", "onMediaStopB");
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    /**
     * Receives every raw touch event on the surface, before the gesture detector sees it.
     */
    public interface OnVideoTouchListener {
        void onVideoTouch(MotionEvent ev);
    }
}
