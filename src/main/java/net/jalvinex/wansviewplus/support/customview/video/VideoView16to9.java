/*
 * Plays a media URL through LibVLC onto a SurfaceView and sizes that surface to a 16:9 play area,
 * with pinch and double-tap zoom. The constructors run initView, which builds the player, inflates
 * the layout, and wires the surface callback, the touch listener and the gesture detector.
 * setDataSource must run before startVideo: it rewrites the URL, reattaches the video output if
 * the surface was lost, and hands a new Media to the player. Player events feed a
 * PlaybackListener, and after each event the static playerState is refreshed from the player.
 * updateSurfaceSize turns the area size, scaleMode and the current zoom into the surface's width,
 * height and margins.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import crash.Logger;

import java.util.ArrayList;

import app.common.DomainUtils;
import app.common.ScreenUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

public class VideoView16to9 extends VideoPlayArea16To9 implements
        IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener, ScaleFrameLayout.ScaleListener {

    /**
     * Log tag shared by all messages this view writes.
     */
    private final static String TAG = VideoView16to9.class.getSimpleName();
    /**
     * Target aspect ratio, about 1.778, used to derive one side of the surface from the other.
     */
    private static final double RATIO_16_9 = 16.0 / 9;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ScaleFrameLayout scaleFrameLayout;
    private VideoPlayArea16To9 playArea;
    private int videoHeight;
    private int videoWidth;
    private int windowHeight;
    private int windowWidth;
    private PlaybackListener changeListener;
    private VideoTouchListener videoTouchListener;
    private GestureDetector gestureDetector;
    private float defaultVolume;
    private boolean mute;
    private Uri mediaUri;
    /**
     * Not read anywhere in this class.
     */
    private int retryCount = 10;
    private LibVLC libVlc = null;
    /**
     * Number of quick two-finger presses, kept by touchListener and capped at 4.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    /**
     * Static, so one value is shared by every instance; it holds the player state read after the
     * previous event, which the Buffering and Vout branches compare with 3.
     */
    public static int playerState = 0;
    /**
     * Smallest zoom; updateSurfaceSize sets it to 1 in both orientations, and double tap returns
     * to it.
     */
    private float minScale = 1.0f;
    private float currentScale = 1.0f;
    /**
     * Stays false until the first PositionChanged event; until then getPosition reports 0 and
     * setposition is ignored.
     */
    private boolean lengthKnown = false;
    /**
     * Cleared by every touch, tap and scale change; the public setter is the only place it turns
     * back on.
     */
    private boolean sensorEnabled = true;
    private int scaleMode = 0; //填充类型
    private Context context;

    public VideoView16to9(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoView16to9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoView16to9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The order matters: the player must exist before its vout is bound to the surface, and the
     * layout must be inflated before any findViewById. resetScale comes last because it uses
     * scaleFrameLayout and the sizes set just above.
     */
    private void initView() {
        ArrayList<String> options = new ArrayList<String>();
        options.add("-vvv");
        // The "-vvv" option asks LibVLC for its most verbose logging.
        libVlc = new LibVLC(context, options);
        mediaPlayer = createMediaPlayer();
        mediaPlayer.setEventListener(playerEventListener);
        initVolume();
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_16_9, this);
        playArea = findViewById(R.id.layout_content);
        surfaceView = findViewById(R.id.player_surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // RGBX_8888 is requested for the surface; surfaceChanged logs which format the surface
        // reports.
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        surfaceView.setOnTouchListener(touchListener);
        scaleFrameLayout = findViewById(R.id.player_surface_frame);
        scaleFrameLayout.setScaleListener(this);
        // Zoom and drag stay off until startVideo turns them on; pausePlayback and both stop
        // methods turn them off again.
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
        IVLCVout vlcVout = mediaPlayer.getVLCVout();
        vlcVout.setVideoView(surfaceView);
        // Window and video sizes start equal at 1920x1080, so the visible ratios in resetScale are
        // 1 and updateSurfaceSize maps surface pixels one to one.
        windowWidth = 1920;
        windowHeight = 1080;
        videoWidth = 1920;
        videoHeight = 1080;
        vlcVout.setWindowSize(windowWidth, windowHeight);
        resetScale();
        // Double tap toggles between minScale and a fixed 4x zoom around the tap point; a
        // confirmed single tap only stops sensor-driven changes.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            public boolean onDoubleTap(MotionEvent e) {
                sensorEnabled = false;
                if (currentScale != minScale) {
                    // onScaleChanged already sets currentScale and moves the surface; the layout
                    // is then told the new scale so its own pinch state matches.
                    onScaleChanged(currentScale, minScale, e.getX(), e.getY());
                    currentScale = minScale;
                } else {
                    onScaleChanged(currentScale, 4, e.getX(), e.getY());
                    currentScale = 4;
                }
                scaleFrameLayout.setScale(currentScale);
                return super.onDoubleTap(e);
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                sensorEnabled = false;
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    private void initVolume() {
        // Volume is stored as a percent of the music stream's maximum. For example, 7 of 15 gives
        // 100 * 7 / 15 = 46.67, and setMute cuts it to 46 when unmuting. Without an AudioManager
        // it falls back to 50.
        AudioManager myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (myAudioManager == null) {
            defaultVolume = 50.0f;
        } else {
            defaultVolume = 100.0f * myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / myAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    private void startPlayer() {
        mediaPlayer.play();
    }

    private void stopPlayer() {
        mediaPlayer.stop();
    }

    /**
     * Registers this view for vout callbacks at creation, so surface created and destroyed events
     * reach the empty handlers below.
     */
    private MediaPlayer createMediaPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.getVLCVout().addCallback(this);
        return mediaPlayer;
    }

    /**
     * An empty URL is ignored. When DomainUtils is initialized, an m3u8 URL that already has a
     * query string gets an extra "&b2cdn=true" parameter, and any other URL goes through
     * DomainUtils.replaceDomain.
     */
    public void setDataSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(url) && DomainUtils.isInitialized()) {
            if (url.contains("m3u8") && url.contains("?")) {
                url += "&b2cdn=true";
            } else {
                url = DomainUtils.replaceDomain(url);
            }
        }
        mediaUri = Uri.parse(url);
        // The surface may have been detached by surfaceDestroyed or stopVideo; it is rebound here
        // so the new media has a target. A failure is only printed, and setting the media goes on.
        if (!mediaPlayer.getVLCVout().areViewsAttached()) {
            mediaPlayer.getVLCVout().detachViews();
            try {
                mediaPlayer.getVLCVout().setVideoSurface(surfaceHolder.getSurface(), surfaceHolder);
                mediaPlayer.getVLCVout().attachViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Media media = new Media(libVlc, mediaUri);
        // Hardware decoding is turned off for every source, so decoding always runs in software.
        media.setHWDecoderEnabled(false, false);
        mediaPlayer.setMedia(media);
        mediaPlayer.setRate(1);
        // Releasing here drops only this method's reference; the player keeps its own reference
        // after setMedia.
        media.release();
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPlaying2() {
        return getMediaPlayer().isPlaying();
    }

    /**
     * Pausing lets the screen turn off and freezes zoom and drag, but keeps the vout attached so a
     * resume draws straight away.
     */
    public void pausePlayback() {
        mediaPlayer.pause();
        surfaceView.setKeepScreenOn(false);
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
    }

    /**
     * Rebinds the surface the same way setDataSource does, then calls play on a new thread so the
     * caller does not wait on the player. The screen stays on while the video plays.
     */
    public void startVideo() {
        if (!mediaPlayer.getVLCVout().areViewsAttached()) {
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.getVLCVout().setVideoSurface(surfaceHolder.getSurface(), surfaceHolder);
            mediaPlayer.getVLCVout().attachViews();
        }
        new Thread(()->startPlayer()).start();
        surfaceView.setKeepScreenOn(true);
        scaleFrameLayout.setScalable(true);
        scaleFrameLayout.setDragable(true);
    }

    /**
     * Stops on the calling thread and detaches the vout, so the next setDataSource or startVideo
     * must reattach it.
     */
    public void stopVideo() {
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
        surfaceView.setKeepScreenOn(false);
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
    }


    /**
     * Calls stop on a background thread and leaves the vout attached, unlike stopVideo; the UI
     * flags change at once, before the stop may have finished.
     */
    public void stopVideoAsync() {
        new Thread(()->stopPlayer()).start();
        surfaceView.setKeepScreenOn(false);
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    @Override
    public void onScaleChanged(float preScale, float scale, float pivotX, float pivotY) {
        sensorEnabled = false;
        currentScale = scale;
        updateSurfaceSize(preScale, scale, pivotX, pivotY);
    }

    /**
     * Returns the fill mode used by updateSurfaceSize: 0 fits the height, 1 picks a side by
     * aspect, and any other value keeps the area size.
     */
    public int getFullAdapter() {
        return scaleMode;
    }

    public long getLength() {
        return getMediaPlayer().getLength();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Reads the live state from the player, which may differ from the static playerState refreshed
     * after each event.
     */
    public int getPlayerState() {
        return getMediaPlayer().getPlayerState();
    }

    public float getPosition() {
        if (!lengthKnown) return 0;
        return getMediaPlayer().getPosition();
    }

    public float getRate() {
        return getMediaPlayer().getRate();
    }

    public long getTime() {
        return getMediaPlayer().getTime();
    }

    public int getVolume() {
        return getMediaPlayer().getVolume();
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    /**
     * Changing the mode recenters and resets the zoom through resetScale.
     */
    public void setFullAdapter(int mode) {
        scaleMode = mode;
        resetScale();
    }

    /**
     * Unmuting restores the percent found by initVolume, cut to an int, and not any volume set
     * later through setVolume.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        if (mute) {
            mediaPlayer.setVolume(0);
        } else {
            mediaPlayer.setVolume((int) (defaultVolume));
        }
    }

    public void setOnChangeListener(PlaybackListener playbackListener) {
        changeListener = playbackListener;
    }

    public void setOnVideoTouchListener(VideoTouchListener videoTouchListener) {
        this.videoTouchListener = videoTouchListener;
    }

    /**
     * Rates from 1 to 8 are accepted, ends included; values outside that range, such as 0.5 for
     * slow play, are dropped silently.
     */
    public void setRate(float rate) {
        if (rate > 8 || rate < 1) return;
        getMediaPlayer().setRate(rate);
    }

    public void setSensorAable(boolean sensorEnabled) {
        this.sensorEnabled = sensorEnabled;
    }

    public void setTime(long l) {
        getMediaPlayer().setTime(l);
    }

    public void setVolume(int volume) {
        getMediaPlayer().setVolume(volume);
    }

    public void setposition(float position) {
        if (!lengthKnown) return;
        getMediaPlayer().setPosition(position);
    }

    /**
     * Only surface changes are acted on here; creation does nothing, because binding happens in
     * setDataSource and startVideo.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int pixel, int width, int height) {
            if (pixel == PixelFormat.RGBX_8888) {
                Logger.debug(TAG, "Pixel format is RGBX_8888");
            } else if (pixel == PixelFormat.RGB_565) {
                Logger.debug(TAG, "Pixel format is RGB_565");
            } else if (pixel == ImageFormat.YV12) {
                Logger.debug(TAG, "Pixel format is YV12");
            } else {
                Logger.debug(TAG, "Pixel format is other/unknown");
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (getMediaPlayer() != null) {
                getMediaPlayer().getVLCVout().detachViews();
            }
        }
    };

    /**
     * The reset clears zoom and drag, and the visible width and height percents come from window
     * size over video size. The size update is posted so it runs after layout, when playArea
     * reports a real size; a zero size makes updateSurfaceSize log and return.
     */
    public void resetScale() {
        scaleFrameLayout.reset();
        scaleFrameLayout.setVisibleWPct((float) windowWidth / videoWidth);
        scaleFrameLayout.setVisibleHPct((float) windowHeight / videoHeight);
        scaleFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                updateSurfaceSize(0, 0, 0, 0);
            }
        });
    }

    /**
     * description:根据区域的长宽和视频的分辨率来调整surfaceview到合适尺寸
     * <p>
     * 当preScale和scale都为0时，surfaceview位于区域中心位置
     */
    public void updateSurfaceSize(float preScale, float scale, float pivotX, float pivotY) {
        // Surface sides sw and sh start as the area size, and one of them is then made 16:9. In
        // portrait the height follows the width: a 1080-wide area gives sh = (int)(1080 / 1.778) =
        // 607. In landscape, mode 0 derives the width from the height, and mode 1 fits the side
        // that keeps 16:9 inside the area.
        boolean isPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int areaWidth = playArea.getWidth();
        int areaHeight = playArea.getHeight();

        int sw = playArea.getWidth();
        int sh = playArea.getHeight();
        // Any zero side makes a product zero, and the method returns before it would divide by a
        // zero size.
        if (sw * sh == 0 || videoWidth * videoHeight == 0 || windowWidth * windowHeight == 0) {
            Logger.error(TAG, "Invalid surface size");
            return;
        }
        double WVRatioV = sw / (double) sh;
        if (isPort) {
            sh = (int) (sw / RATIO_16_9);
        } else {
            switch (scaleMode) {
                case 0:
                    // Example: a 2000x900 area gives sw = (int)(900 * 1.778) = 1600 and sh = 900.
                    sw = (int) (sh * RATIO_16_9);
                    break;
                case 1:
                    if (WVRatioV > RATIO_16_9) {
                        sh = (int) (sw / RATIO_16_9);
                    } else {
                        sw = (int) (sh * RATIO_16_9);
                    }
                    break;
                default:
                    break;
            }
        }
        // The buffer stays at the video resolution, whatever the view size; only the layout params
        // below scale it on screen.
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        // The product and the division run in int arithmetic before ceil. With the default 1920
        // sizes this returns sw and sh unchanged, for example 1600x900.
        double surfaceVideoW = Math.ceil(sw * videoWidth / windowWidth);
        double surfaceVideoH = Math.ceil(sh * videoHeight / windowHeight);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        Rect rect = new Rect();
        playArea.getGlobalVisibleRect(rect);
        if (!isPort) {
            minScale = 1.0f;
            scaleFrameLayout.setMinScale(1.0f);
        } else {
            minScale = 1.0f;
            scaleFrameLayout.setMinScale(1.0f);
        }
        int marginL = 0, marginT = 0;
        Logger.debug("changeSurfaceSize", "preScale:" + preScale + "\tscale:" + scale + "\tdefaultScale:" + minScale);

        // A scale pair of (0, 0) means recenter: scale returns to minScale, and the margins center
        // the unscaled surface. Example for 2000x900: marginL = 1000 - 800 = 200 and marginT = 450
        // - 450 = 0. A surface larger than the area is shifted up or left, with the margin capped
        // at 0.
        if (preScale == 0 && scale == 0) {
            Logger.debug("changeSurfaceSize", "==========1============");
            // The view position is zeroed first, so the getLeft and getTop added below add nothing
            // in this branch.
            surfaceView.setLeft(marginL);
            surfaceView.setTop(marginT);
            scale = minScale;
            scaleFrameLayout.setScale(scale);
            currentScale = scale;
            marginL = areaWidth / 2 - sw / 2;
            marginL += surfaceView.getLeft();
            Logger.error("====gpr==", "getLeft:" + surfaceView.getLeft() + "; getTop:" + surfaceView.getTop());
            marginL = (int) (areaWidth > sw ? Math.max(marginL, 0) : Math.min(marginL, 0));
            marginT = areaHeight / 2 - sh / 2;
            marginT += surfaceView.getTop();
            marginT = (int) (areaHeight > sh ? Math.max(marginT, 0) : Math.min(marginT, 0));
        } else {
            Logger.debug("changeSurfaceSize", "==========3============");
            // The pivot shift is the scale change times the pivot, damped to 85% in portrait or
            // 95% in landscape, and added to the current position. Example for landscape: a change
            // from 1 to 4 at pivotX 800 gives ceil(-3 * 800 * 0.95) = -2280.
            float scaleRatio = isPort ? 0.85f : 0.95f;
            marginL = (int) Math.ceil((preScale - scale) * pivotX * scaleRatio);
            marginT = (int) Math.ceil((preScale - scale) * pivotY * scaleRatio);
            Logger.debug("testaaaaa", "pivotX:" + pivotX);
            marginL += surfaceView.getLeft();
            marginT += surfaceView.getTop();
            Logger.error("====gpr==", "getLeft:" + surfaceView.getLeft() + "; getTop:" + surfaceView.getTop());
            // Margins are clamped only when the scale shrinks or stays the same; when the scale
            // grows, the raw pivot shift is kept.
            if (preScale >= scale) {
                if (!isPort) {
                    if (scaleMode == 0) {
                        if (WVRatioV > RATIO_16_9) {
                            // When the scaled surface is wider than the area, its left edge must
                            // lie between area - scaled width and 0, so no gap shows. Example:
                            // area 2000, sw 1600, scale 2 limits marginL to [-1200, 0].
                            if (!(areaWidth > sw * scale)) {
                                marginL = Math.min(0, Math.max((int) (areaWidth - sw * scale), marginL));
                            } else {
                                // When the scaled surface is narrower than the area, the range is
                                // built around the centered offset. Example: sw 1600 at scale 1.1
                                // gives a leftMargin of 200 and a range of min(200, max(40,
                                // marginL)).
                                int leftMargin = (areaWidth - sw) / 2;
                                marginL = Math.min(leftMargin, Math.max((int) (areaWidth - sw * scale - leftMargin), marginL));
                            }
                            marginT = Math.min(0, Math.max((int) (areaHeight - sh * scale), marginT));
                        } else {
                            marginL = Math.min(0, Math.max((int) (areaWidth - sw * scale), marginL));
                            if (!(areaHeight > sh * scale)) {
                                marginT = Math.min(0, Math.max((int) (areaHeight - sh * scale), marginT));
                            } else {
                                int topMargin = (areaHeight - sh) / 2;
                                marginT = Math.min(topMargin, Math.max((int) (areaHeight - sh * scale - topMargin), marginT));
                            }
                        }
                    } else if (scaleMode == 1) {
                        marginL = Math.min(0, Math.max((int) (areaWidth - sw * scale), marginL));
                        marginT = Math.min(0, Math.max((int) (areaHeight - sh * scale), marginT));
                    } else {
                        marginL = 0;
                        marginT = 0;
                    }
                } else {
                    // The portrait case does the same as the landscape one, but on the vertical
                    // axis: it centers the height when it fits and clamps it otherwise, while the
                    // width is clamped so no gap shows.
                    if (!(areaHeight > sh * scale)) {
                        marginT = Math.min(0, Math.max((int) (areaHeight - sh * scale), marginT));
                    } else {
                        int topMargin = (areaHeight - sh) / 2;
                        marginT = Math.min(topMargin, Math.max((int) (areaHeight - sh * scale - topMargin), marginT));
                    }
                    marginL = Math.min(0, Math.max((int) (areaWidth - sw * scale), marginL));
                }
            }
        }
        // Final size is the mapped size times the zoom; the margins alone position the surface in
        // its frame.
        lp.width = (int) (surfaceVideoW * scale);
        lp.height = (int) (surfaceVideoH * scale);
        lp.setMargins(marginL, marginT, 0, 0);
        Logger.error("====gpr==", "marginLeft:" + (double) marginL + "; marginTop:" + (double) marginT);
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    /**
     * Each message clamps the left margin between the screen width minus the surface width and 0,
     * sets the top margin to 0, and sends itself again after 1 ms. Dragging clears all pending
     * messages and ends the loop. Example: screen 1080, width 1920, leftMargin -1000 gives
     * max(-840, min(-1000, 0)) = -840.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (scaleFrameLayout.isDragging()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
            float translateXMax = ScreenUtils.getScreenWidth(context) - lp.width;
            float translateX = lp.leftMargin;
            // Dragging is checked a second time just before the margin is written.
            if (scaleFrameLayout.isDragging()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            lp.setMargins((int) Math.max(translateXMax, Math.min(translateX, 0)), 0, 0, 0);
            surfaceView.setLayoutParams(lp);
            surfaceView.invalidate();
            Message nm = new Message();
            nm.what = msg.what;
            handler.sendMessageDelayed(nm, 1);
        }
    };

    /**
     * True between the Vout event that signals load complete and the next Stopped event; Buffering
     * is reported to the listener only while it is true.
     */
    boolean started = false;

    /**
     * Forwards player events to changeListener when one is set. Most other events are only logged.
     */
    private final MediaPlayer.EventListener playerEventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            switch (event.type) {
                case MediaPlayer.Event.EncounteredError:
                    Logger.debug(TAG, "EncounteredError");
                    if (changeListener != null) {
                        changeListener.onError();
                    }
                    break;
                case MediaPlayer.Event.ESAdded:
                    Logger.debug(TAG, "ESAdded");
                    break;
                case MediaPlayer.Event.ESDeleted:
                    Logger.debug(TAG, "ESDeleted");
                    break;
                case MediaPlayer.Event.ESSelected:
                    Logger.debug(TAG, "ESSelected");
                    break;
                case MediaPlayer.Event.EndReached:
                    Logger.debug(TAG, "EndReached");
                    if (changeListener != null) {
                        changeListener.onEnd();
                    }
                    break;
                case MediaPlayer.Event.PositionChanged:
                    if (!lengthKnown) {
                        lengthKnown = true;
                    }
                    break;
                case MediaPlayer.Event.MediaChanged:
                    Logger.infoTagged(TAG, "MediaChanged");
                    break;
                case MediaPlayer.Event.PausableChanged:
                    Logger.debug(TAG, "PausableChanged");
                    break;
                case MediaPlayer.Event.Buffering:
                    Logger.debug(TAG, "Buffering");
                    if (changeListener != null && started) {
                        // playerState still holds the value from the previous event here, because
                        // the state is read only after the switch. A 3 routes buffering to
                        // onFirstBufferChanged, and any other value routes it to onBufferChanged.
                        if (playerState == 3) {
                            changeListener.onFirstBufferChanged(event.getBuffering());
                        } else {
                            changeListener.onBufferChanged(event.getBuffering());
                        }
                    }
                    break;
                case MediaPlayer.Event.Playing:
                    Logger.infoTagged(TAG, "Playing");
                    break;
                case MediaPlayer.Event.Opening:
                    Logger.infoTagged(TAG, "Opening");
                    break;
                case MediaPlayer.Event.Paused:
                    Logger.infoTagged(TAG, "Paused");
                    break;
                case MediaPlayer.Event.Stopped:
                    Logger.infoTagged(TAG, "Stopped");
                    if (changeListener != null) {
                        // started is cleared only when a listener is set, because the reset sits
                        // inside the null check.
                        started = false;
                        changeListener.onVideoStop();
                    }
                    break;
                case MediaPlayer.Event.TimeChanged:
                    if (changeListener != null) {
                        changeListener.onTimeChange(event.getTimeChanged());
                    }
                    break;
                case MediaPlayer.Event.SeekableChanged:
                    Logger.debug(TAG, "SeekableChanged");
                    break;
                case MediaPlayer.Event.Vout:
                    Logger.debug(TAG, "Vout:" + playerState);
                    // Load complete fires on a Vout event only if the previous event left
                    // playerState at 3.
                    if (changeListener != null && playerState == 3) {
                        started = true;
                        changeListener.onLoadComplet();
                    }
                    break;
                default:
                    Logger.debug(TAG, "default");
                    break;
            }
            // The state is refreshed after every event, including ones the switch ignores, so the
            // next event sees the newest value.
            playerState = mediaPlayer.getPlayerState();
            Logger.debug(TAG, "PlayerState:" + playerState );
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            sensorEnabled = false;
            int pointerCount = event.getPointerCount();
            // A second finger pressed within 500 ms of the last one raises tapCount, up to 4. A
            // longer gap restarts the count at 1, and a press that leaves any other number of
            // fingers down sets it to 0.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (pointerCount == 2) {
                    long mNewMillis = System.currentTimeMillis();
                    if (tapCount == 0) {
                        ++tapCount;
                    } else if (mNewMillis - lastTapTime > 500) {
                        tapCount = 1;
                    } else if (tapCount == 4 || tapCount >= 4) {
                        //do nothing
                    } else {
                        ++tapCount;
                    }
                    lastTapTime = mNewMillis;
                } else {
                    tapCount = 0;
                }
            }
            if (videoTouchListener != null) {
                videoTouchListener.onVideoTouch(event);
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * Does nothing without a player or a media. The listeners are removed before the stop, so the
     * Stopped event from this stop is not forwarded. The media is then cleared and released.
     */
    public void releaseMedia() {
        if (mediaPlayer == null) {
            return;
        }
        Media media = (Media) mediaPlayer.getMedia();
        if (media == null) {
            return;
        }
        media.setEventListener(null);
        mediaPlayer.setEventListener(null);
        mediaPlayer.stop();
        mediaPlayer.setMedia(null);
        media.release();
    }

    /**
     * Callbacks from playerEventListener; each one is invoked only when a listener has been set.
     */
    public interface PlaybackListener {

        public void onBufferChanged(float buffer);

        public void onEnd();

        public void onError();

        void onFirstBufferChanged(float buffer);

        public void onLoadComplet();

        public void onTimeChange(long currentTime);

        void onVideoStop();
    }

    /**
     * Gets every raw touch on the surface before gesture handling.
     */
    public interface VideoTouchListener {
        public void onVideoTouch(MotionEvent touch);
    }
}
