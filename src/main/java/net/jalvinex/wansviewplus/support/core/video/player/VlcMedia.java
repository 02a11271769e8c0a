/*
 * A view that plays device video through LibVLC into a SurfaceView inflated from its own layout.
 * Callers first run init (or initForBatteryReplay), which builds the LibVLC instance and
 * MediaPlayer and binds the surface, then initPlayer to load a URL or file, then play or startUrl,
 * and finally deinit or destroy to release native objects. Most playback methods dereference
 * mMediaPlayer without a null check, so they need init to have run first. In init mode 0, frames
 * arriving through CallbackService.onAV for the matching device are pushed into a
 * LocalSocketServer. onEvent turns player events into the isVideoOut, isPlaying and mCanSeek flags
 * and into VideoChangeLitener callbacks, comparing against the player state recorded after the
 * previous event.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.connect.DeviceChannelManager;

import crash.Logger;

import java.io.File;
import java.util.ArrayList;

import app.common.DomainUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import server.LocalSocketServer;

/**
 * Implements CustomMedia on top of LibVLC and also takes device audio/video and message callbacks
 * from CallbackService once init or initForBatteryReplay has registered it.
 */
public class VlcMedia extends CustomMedia implements
        IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener,
        MediaPlayer.EventListener, CallbackService.IAV, CallbackService.IMsg {
    private static final String TAG = VlcMedia.class.getSimpleName();
    /**
     * Null until init or initForBatteryReplay creates it; deinit and destroy release it.
     */
    private LibVLC mLibVLC = null;
    private SurfaceView sv_play;
    private SurfaceHolder mSurfaceHolder;
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * Set by initPlayer; startUrl rebuilds the media from it and does nothing while it is still
     * null.
     */
    private Uri uri;
    /**
     * Volume on the player's 0-100 scale, computed by initVolume and applied whenever audio is
     * unmuted.
     */
    private float volume;
    private boolean isMute;
    /**
     * May be null; every use below checks it first.
     */
    private VideoChangeLitener videoChangeLitener;
    /**
     * Bound to the main looper so keep-screen-on changes made from player or worker threads run on
     * the UI thread, as Android view calls require.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on a background thread in init mode 0, so it can still be null shortly after init
     * returns; onAV, getPort and the release paths check for that.
     */
    private LocalSocketServer socketServer;
    private String deviceId;
    private DeviceApi deviceApiUnit;
    /**
     * Stays 0 until the background lookup in init mode 1 or initReplay has stored the value.
     */
    private int localTFPort;

    /**
     * Logs the negotiated pixel format, tells the listener when the surface appears, and detaches
     * libVLC's views when the surface goes away so rendering stops targeting it.
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            if (format == PixelFormat.RGBX_8888) {
                Logger.debug(TAG, "Pixel format is RGBX_8888");
            } else if (format == PixelFormat.RGB_565) {
                Logger.debug(TAG, "Pixel format is RGB_565");
            } else if (format == ImageFormat.YV12) {
                Logger.debug(TAG, "Pixel format is YV12");
            } else {
                Logger.debug(TAG, "Pixel format is other/unknown");
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            if (videoChangeLitener != null) {
                videoChangeLitener.onSurfaceChange();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            // After this detach, areViewsAttached is false, which makes play, initPlayer and
            // startUrl attach the surface again.
            if (mMediaPlayer != null)
                mMediaPlayer.getVLCVout().detachViews();
        }
    };
    /**
     * Set only by a Vout event that arrives while the player was in the playing state; cleared by
     * Stopped.
     */
    private boolean isVideoOut = false;
    /**
     * Set by PositionChanged once video is out and the player is playing; cleared by Paused and
     * Stopped.
     */
    private boolean isPlaying = false;
    /**
     * Becomes true on the first PositionChanged event and is never cleared in this class; it gates
     * getPosition, setposition and seek.
     */
    private boolean mCanSeek = false;
    /**
     * Each constructor stores the context and runs initView, so the surface exists before any init
     * call.
     */
    public VlcMedia(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VlcMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VlcMedia(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VlcMedia(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * Inflates the player layout into this view, keeps the surface holder for later attaches, and
     * requests an RGBX_8888 surface.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vlc_player, this);
        sv_play = findViewById(R.id.player_surface);
        mSurfaceHolder = sv_play.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
    }

    /**
     * Called by both init paths before the player exists; the value is only stored here. Example:
     * music stream index 7 of a maximum 15 gives 7 * 100 / 15 = 46.67, applied as 46 after the int
     * cast.
     */
    private void initVolume() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // With no audio service the stored volume falls back to 50; otherwise it is the music
        // stream's current index scaled to the player's 0-100 range, which the player then uses
        // as its volume.
        if (am == null)
            volume = 50;
        else
            volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f
                    / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean canSeekable() {
        // False until the first PositionChanged event has been seen.
        return mCanSeek;
    }

    /**
     * Releases everything on a background thread so the native stop and release calls do not block
     * the caller. Media detaching reads the mMediaPlayer field at run time, while the player and
     * LibVLC releases use the references captured at call time. Any exception is printed and the
     * remaining steps are skipped.
     */
    @Override
    public void deinit() {
        final MediaPlayer player = mMediaPlayer;
        final LibVLC libVLC = mLibVLC;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer != null) {
                        Media media = (Media) mMediaPlayer.getMedia();
                        if (media != null) {
                            // Listeners are cleared before stopping so events raised by the stop
                            // are not delivered to onEvent.
                            media.setEventListener(null);
                            mMediaPlayer.setEventListener(null);
                            mMediaPlayer.stop();
                            mMediaPlayer.setMedia(null);
                            media.release();
                        }
                    }
                    if (player != null) {
                        player.release();
                    }
                    if (libVLC != null) {
                        libVLC.release();
                    }
                    // The socket server and CallbackService registrations are torn down on the
                    // worker thread too, so onAV can still run until it reaches these lines.
                    if (socketServer != null) {
                        socketServer.stop();
                    }
                    CallbackService.unregIAV(VlcMedia.this);
                    CallbackService.unregIMsg(VlcMedia.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Like deinit, but the socket server stop and CallbackService unregistration happen
     * synchronously on the calling thread. When no player exists the native block is skipped, so
     * LibVLC is not released here.
     */
    @Override
    public void destroy() {
        final MediaPlayer player = mMediaPlayer;
        final LibVLC libVLC = mLibVLC;
        if (mMediaPlayer != null)
            new Thread(() -> {
                Media media = (Media) mMediaPlayer.getMedia();
                if (media != null) {
                    media.setEventListener(null);
                    mMediaPlayer.setEventListener(null);
                    // Stop is issued only when the player reports it is playing.
                    if (mMediaPlayer.isPlaying())
                        mMediaPlayer.stop();
                    mMediaPlayer.setMedia(null);
                    media.release();
                }
                player.release();
                if (libVLC != null) {
                    libVLC.release();
                }
            }).start();
        if (socketServer != null) {
            socketServer.stop();
        }
        CallbackService.unregIAV(this);
        CallbackService.unregIMsg(this);
    }

    /**
     * Sends a zoom/focus command with mode 1, where zoom uses 0, and direction 0 when close is
     * true, 1 otherwise; success and failure are both ignored.
     */
    @Override
    public void focus(boolean close) {
        deviceApiUnit.controlZoomFocus(deviceId, 1, close ? 0 : 1, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    /**
     * This getter and the ones below read straight from the player and need init to have run.
     */
    @Override
    public long getLength() {
        return mMediaPlayer.getLength();
    }

    public int getLocalTFPort() {
        return localTFPort;
    }

    @Override
    public int getPlayerState() {
        return mMediaPlayer.getPlayerState();
    }
    /**
     * Returns 8888 whenever no socket server exists, for example in modes other than 0 or before
     * the mode-0 thread has built it.
     */
    public int getPort() {
        return socketServer == null ? 8888 : socketServer.getPort();
    }

    /**
     * Reports 0 until playback has produced a PositionChanged event.
     */
    @Override
    public float getPosition() {
        if (!mCanSeek)
            return 0;
        return mMediaPlayer.getPosition();
    }

    @Override
    public float getRate() {
        return mMediaPlayer.getRate();
    }

    @Override
    public long getTime() {
        return mMediaPlayer.getTime();
    }

    @Override
    public int getVolume() {
        return mMediaPlayer.getVolume();
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Mode 0 starts a local socket server for the device and mode 1 looks up the relay id and TF
     * port, each on its own thread; other modes do neither. The player itself is built
     * synchronously, so playback methods are usable on return while socketServer and localTFPort
     * may arrive later.
     */
    @Override
    public void init(int mode, String deviceId, String extra, int width, int height) {
        this.deviceId = deviceId;
        // Registration is what makes onAV and onMsg fire; deinit and destroy undo it.
        CallbackService.regIAV(this);
        CallbackService.regIMsg(this);

        if (mode == 0) {
            new Thread(() -> {
                socketServer = new LocalSocketServer(deviceId);
                socketServer.start();
            }).start();
        } else if (mode == 1) {
            new Thread(() -> {
                DeviceChannelManager manager = DeviceChannelManager.instance;
                int localRly = manager.getLocalRlyId(deviceId);
                setLocalTFPort(manager.getLocalTFPort(deviceId));
                Logger.debugArgs(TAG, "localRly_init", localRly, deviceId, getLocalTFPort());
            }).start();
        }
        ArrayList<String> options = new ArrayList<>();
        // "-vvv" raises libVLC's log verbosity.
        options.add("-vvv");
        mLibVLC = new LibVLC(mContext, options);

        initVolume();
        deviceApiUnit = new DeviceApi(mContext);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.getVLCVout().addCallback(this);
        mMediaPlayer.setEventListener(this);
        IVLCVout ivlcVout = mMediaPlayer.getVLCVout();
        // The video view and window size are given to libVLC here; the actual surface attach
        // happens in initPlayer, play or startUrl.
        ivlcVout.setVideoView(sv_play);
        ivlcVout.setWindowSize(width, height);
    }

    /**
     * Same effect as setMute: muting sets player volume 0, unmuting restores the stored volume.
     */
    @Override
    public void initAudioPlay(boolean mute) {
        isMute = mute;
        if (isMute) {
            mMediaPlayer.setVolume(0);
        } else {
            mMediaPlayer.setVolume((int) volume);
        }
    }

    /**
     * Same player setup as init, but without a socket server or port lookup; initReplay performs
     * the TF port lookup separately.
     */
    public void initForBatteryReplay(String deviceId, int width, int height) {
        this.deviceId = deviceId;
        CallbackService.regIAV(this);
        CallbackService.regIMsg(this);
        deviceApiUnit = new DeviceApi(mContext);
        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");
        mLibVLC = new LibVLC(mContext, options);

        initVolume();
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.getVLCVout().addCallback(this);
        mMediaPlayer.setEventListener(this);
        IVLCVout ivlcVout = mMediaPlayer.getVLCVout();
        ivlcVout.setVideoView(sv_play);
        ivlcVout.setWindowSize(width, height);
    }

    @Override
    public void initPlayer(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!TextUtils.isEmpty(url) && DomainUtils.isInitialized()) {
            if (url.contains("m3u8") && url.contains("?")) {
                url = url + "&b2cdn=true";
            } else {
                url = DomainUtils.replaceDomain(url);
            }
        }
        uri = Uri.parse(url);
        // The surface is attached only when libVLC reports no views; detaching first clears any
        // half-set state, and a failure here is printed rather than thrown.
        if (!mMediaPlayer.getVLCVout().areViewsAttached()) {
            mMediaPlayer.getVLCVout().detachViews();
            try {
                mMediaPlayer.getVLCVout().setVideoSurface(mSurfaceHolder.getSurface(), mSurfaceHolder);
                mMediaPlayer.getVLCVout().attachViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Media media = new Media(mLibVLC, uri);
        // Both arguments false turn hardware decoding off, so decoding is done in software.
        media.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(media);
        mMediaPlayer.setRate(1);
        // The player keeps its own reference after setMedia, so the local reference is dropped
        // right away.
        media.release();
    }

    /**
     * Same steps as the URL overload, without domain rewriting and without catching attach
     * failures.
     */
    public void initPlayer(File file) {
        uri = Uri.fromFile(file);
        if (!mMediaPlayer.getVLCVout().areViewsAttached()) {
            mMediaPlayer.getVLCVout().detachViews();
            mMediaPlayer.getVLCVout().setVideoSurface(mSurfaceHolder.getSurface(), mSurfaceHolder);
            mMediaPlayer.getVLCVout().attachViews();
        }
        Media media = new Media(mLibVLC, uri);
        media.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(media);
        mMediaPlayer.setRate(1);
        media.release();
    }

    /**
     * Runs the same relay id and TF port lookup as init mode 1, on a background thread.
     */
    public void initReplay() {
        new Thread(() -> {
            DeviceChannelManager manager = DeviceChannelManager.instance;
            int localRly = manager.getLocalRlyId(deviceId);
            setLocalTFPort(manager.getLocalTFPort(deviceId));

            Logger.debugArgs(TAG, "localRly_init", localRly, deviceId, getLocalTFPort());
        }).start();
    }

    /**
     * Returns the event-driven flag, which only turns true once video is out and the position is
     * advancing; isPlaying asks the player directly.
     */
    @Override
    public boolean isNowPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * Recording is not handled by this class; startRecord and stopRecord likewise return false.
     */
    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return mMediaPlayer.isSeekable();
    }

    @Override
    public boolean isVideoOut() {
        return isVideoOut;
    }

    /**
     * Forwards the first i bytes of data to the socket server only for the device passed to init
     * and only when codec is 0; other devices or codecs are dropped.
     */
    @Override
    public void onAV(final String s, final byte[] data, final int i, int code, int codec) {
        if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(s, deviceId) && codec == 0) {
            Logger.debug(TAG, "onAV:" + code);
            if (socketServer != null) {
                socketServer.sendData(data, i);
            }
        }
    }

    /**
     * Only logs messages for the current device.
     */
    @Override
    public void onMsg(String s, int iUsrData, byte[] ptrData, int cbData, String ptrStr, int iUsrValue, int code) {
        if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(s, deviceId)) {
            Logger.debug(TAG, "onMsg:" + code);
        }
    }

    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {

    }

    /**
     * Clears keep-screen-on through the main-thread handler after pausing.
     */
    @Override
    public void pause() {
        mMediaPlayer.pause();
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(false);
        });
    }

    /**
     * Player state read at the end of the last onEvent call; decisions in the next event compare
     * against it.
     */
    public int OldEvent = 0;

    /**
     * The start argument is not used; the surface is reattached if needed before play.
     */
    @Override
    public void play(int start) {
        if (!mMediaPlayer.getVLCVout().areViewsAttached()) {
            mMediaPlayer.getVLCVout().detachViews();
            mMediaPlayer.getVLCVout().setVideoSurface(mSurfaceHolder.getSurface(), mSurfaceHolder);
            mMediaPlayer.getVLCVout().attachViews();
        }
        mMediaPlayer.play();
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(true);
        });
    }

    /**
     * Volume is applied after play starts, using the stored volume unless muted.
     */
    @Override
    public void play(int start, boolean mute) {
        if (!mMediaPlayer.getVLCVout().areViewsAttached()) {
            mMediaPlayer.getVLCVout().detachViews();
            mMediaPlayer.getVLCVout().setVideoSurface(mSurfaceHolder.getSurface(), mSurfaceHolder);
            mMediaPlayer.getVLCVout().attachViews();
        }
        mMediaPlayer.play();
        isMute = mute;
        if (isMute) {
            mMediaPlayer.setVolume(0);
        } else {
            mMediaPlayer.setVolume((int) volume);
        }
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(true);
        });
    }

    /**
     * The close flag is not sent; only type goes to the device, and the result is ignored.
     */
    @Override
    public void ptzControl(int type, boolean close) {
        deviceApiUnit.controlPtz(deviceId, type, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    /**
     * Moves by delta milliseconds from the current time, clamped at 0 but not at the end. Example:
     * at 3000 ms, delta -5000 gives 0. Does nothing while the length is unknown (0 or less) or
     * before the first PositionChanged.
     */
    @Override
    public void seek(int delta) {
        if (mMediaPlayer.getLength() > 0 && mCanSeek) {
            long time = mMediaPlayer.getTime() + delta;
            if (time < 0) {
                time = 0;
            }
            mMediaPlayer.setTime(time);
        }
    }

    /**
     * Fixes the surface buffer size regardless of the view's layout size.
     */
    @Override
    public void setFixedSize(int width, int height) {
        mSurfaceHolder.setFixedSize(width, height);
    }

    public void setLocalTFPort(int localTFPort) {
        this.localTFPort = localTFPort;
    }

    @Override
    public void setMute(boolean mute) {
        isMute = mute;
        if (isMute) {
            mMediaPlayer.setVolume(0);
        } else {
            mMediaPlayer.setVolume((int) volume);
        }
    }

    @Override
    public void setOnSurfaceTouchListener(View.OnTouchListener onSurfaceTouchListener) {
        sv_play.setOnTouchListener(onSurfaceTouchListener);
    }

    @Override
    public void setOnVideoChangeListener(VideoChangeLitener videoChangeListener) {
        this.videoChangeLitener = videoChangeListener;
    }

    /**
     * Accepts rates from 1 to 8 inclusive: 0.5 and 9 are ignored, 8.0 is applied.
     */
    @Override
    public void setRate(float value) {
        if (value > 8.0 || value < 1) {
            return;
        }
        mMediaPlayer.setRate(value);
    }

    @Override
    public void setTime(long time) {
        mMediaPlayer.setTime(time);
    }

    /**
     * Sets the player volume directly without changing the stored volume or mute flag, so a later
     * setMute(false) restores the stored value.
     */
    @Override
    public void setVolume(int i) {
        mMediaPlayer.setVolume(i);
    }

    /**
     * Later calls, and the releases in deinit and destroy, act on the player passed here.
     */
    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    /**
     * Ignored until the first PositionChanged event has set mCanSeek.
     */
    @Override
    public void setposition(float value) {
        if (!mCanSeek)
            return;
        mMediaPlayer.setPosition(value);
    }

    @Override
    public void startAudio() {

    }

    /**
     * startTime is not used; the media is rebuilt from the uri stored by initPlayer and played
     * from its beginning.
     */
    @Override
    public void startUrl(int startTime) {
        if (uri == null) return;
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(true);
        });
        // As in play, the surface is attached here only when views are not already attached.
        if (!mMediaPlayer.getVLCVout().areViewsAttached()) {
            mMediaPlayer.getVLCVout().detachViews();
            mMediaPlayer.getVLCVout().setVideoSurface(mSurfaceHolder.getSurface(), mSurfaceHolder);
            mMediaPlayer.getVLCVout().attachViews();
        }
        Media media = new Media(mLibVLC, uri);
        media.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(media);
        media.release();
        mMediaPlayer.play();
    }

    /**
     * Views are detached before stopping, so the next play or startUrl attaches the surface again.
     */
    @Override
    public void stop() {
        mMediaPlayer.getVLCVout().detachViews();
        mMediaPlayer.stop();
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(false);
        });
    }

    @Override
    public void stopAudio() {

    }

    /**
     * Returns the player's own result for writing the frame to filePath.
     */
    @Override
    public boolean takeSnapShot(String filePath, int width, int height) {
        return mMediaPlayer.takeSnapShot(filePath, width, height);
    }

    /**
     * Same command as focus but with mode 0; the result is ignored.
     */
    @Override
    public void zoom(boolean close) {
        deviceApiUnit.controlZoomFocus(deviceId, 0, close ? 0 : 1, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    @Override
    public void changeQuality(int quality) {

    }

    @Override
    public void focusAndZoomStop() {

    }

    @Override
    public boolean startRecord(String path) {
        return false;
    }

    @Override
    public boolean stopRecord() {
        return false;
    }

    @Override
    public void SetRealTimeTalkFlag(int flag) {

    }

    @Override
    public void startTalk() {

    }

    @Override
    public void stopTalk() {

    }

    @Override
    public void CldAlgInit(int n) {

    }

    @Override
    public int GetAudioSampleRate() {
        return 0;
    }

    /**
     * Each case may notify the listener based on OldEvent, and the state is refreshed only after
     * the switch, so every decision sees the state recorded after the previous event.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        // OldEvent holds the previous player state; 3 is the playing state
        switch(event.type) {
            case MediaPlayer.Event.EndReached:
                Logger.debug(TAG, "EndReached");
                if (videoChangeLitener != null) {
                    // An end reached while the last recorded state was buffering is reported as an
                    // error instead of a normal end.
                    if (OldEvent == MediaPlayer.Event.Buffering) {
                        videoChangeLitener.onError();
                    } else {
                        videoChangeLitener.onEnd();
                    }
                }
                break;
            case MediaPlayer.Event.PausableChanged:
                Logger.debug(TAG, "PausableChanged");
                break;
            case MediaPlayer.Event.SeekableChanged:
                Logger.debug(TAG, "SeekableChanged");
                break;
            case MediaPlayer.Event.PositionChanged:
                if (!mCanSeek) {
                    mCanSeek = true;
                }

                // isPlaying only turns true once video output has been confirmed and the player
                // was in the playing state.
                if (isVideoOut) {
                    if (OldEvent == 3)
                        isPlaying = true;
                }
                break;
            case MediaPlayer.Event.TimeChanged:
                if (videoChangeLitener != null) {
                    videoChangeLitener.onTimeChange(event.getTimeChanged());
                }
                break;
            case MediaPlayer.Event.Playing:
                Logger.verbose(TAG, "Playing");
                break;
            // Pausing clears isPlaying but keeps isVideoOut, so after resume isPlaying is set
            // again by the next PositionChanged in the playing state.
            case MediaPlayer.Event.Paused:
                isPlaying = false;
                Logger.verbose(TAG, "Paused");
                break;
            // The flags are reset only when a listener is set; without one, isVideoOut and
            // isPlaying keep their values.
            case MediaPlayer.Event.Stopped:
                Logger.verbose(TAG, "Stopped");
                if (videoChangeLitener != null) {
                    isVideoOut = false;
                    isPlaying = false;
                    videoChangeLitener.onVideoStop();
                }
                break;
            case MediaPlayer.Event.Buffering:
                Logger.debug(TAG, "Buffering");
                // Buffering is reported only after video is out: as the first buffer while the
                // last state was playing, otherwise as a buffer percentage.
                if (videoChangeLitener != null && isVideoOut) {
                    if (OldEvent == 3) {
                        videoChangeLitener.onFirstBufferChanged(event.getBuffering());
                    } else {
                        videoChangeLitener.onBufferChanged((float) event.getBuffering());
                    }
                }
                break;
            case MediaPlayer.Event.Vout:
                Logger.debug(TAG, "Vout:" + OldEvent);
                if (videoChangeLitener != null) {
                    // A Vout event counts as loaded only if the previous recorded state was
                    // playing, and only while a listener is set.
                    if (OldEvent == 3) {
                        isVideoOut = true;
                        videoChangeLitener.onLoadComplet();
                    }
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
            case MediaPlayer.Event.EncounteredError:
                Logger.debug(TAG, "EncounteredError");
                if (videoChangeLitener != null) {
                    videoChangeLitener.onError();
                }
                break;
            case MediaPlayer.Event.Opening:
                Logger.verbose(TAG, "Opening");
                break;
            case MediaPlayer.Event.MediaChanged:
                Logger.verbose(TAG, "MediaChanged");
                break;
            default:
                Logger.debug(TAG, "default");
                break;
        }
        // Read after handling so the next event compares against the state this event produced.
        OldEvent = mMediaPlayer.getPlayerState();
        Logger.debug(TAG, "PlayerState:" + OldEvent);
    }

}
