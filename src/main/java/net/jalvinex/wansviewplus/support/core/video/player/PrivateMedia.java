/*
 * Implements the player view on top of PrivateMediaPlayer: it inflates a layout holding a
 * GLTextureView and binds a MyRender to it, and init hands that renderer to a player built for one
 * device id and template. Most public methods forward straight to the player, while the view keeps
 * a few flags of its own: mute, playing, video seen and callback registered. Frames come back
 * through updateFrameInfo, which marks the view as playing and posts the player to a main-thread
 * Handler that turns its state into VideoChangeLitener events. The player field is null until
 * init, and only getPlayerState and stopAudio check for that.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.DateTimeUtils;
import crash.Logger;

import java.util.Arrays;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.video.GLTextureView;
import net.jalvinex.wansviewplus.support.core.video.IAVListener;
import net.jalvinex.wansviewplus.support.core.video.MyRender;

public class PrivateMedia extends CustomMedia implements IAVListener {

    private final String TAG = getClass().getSimpleName();
    private static final int MSG_AV = 10;
    private static final int MSG_INFO = 11;

    private Context mContext;

    private PrivateMediaPlayer privateMediaPlayer;
    private MyRender myRender = null;
    private GLTextureView sv_play = null;
    /**
     * Main-thread handler used only to toggle keep-screen-on on the surface, so playback can be
     * started or stopped from any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String deviceId;

    private VideoChangeLitener videoChangeLitener;

    private boolean isVideoOut = false;
    private boolean isPlaying = false;
    private boolean mCanSeek = false;

    /**
     * Starts true, so playback is muted until initAudioPlay or setMute says otherwise; play(int)
     * and startUrl pass this flag to startPlay.
     */
    private boolean isMute = true;
    /**
     * True while this view holds a registration made through registerCallback(true). deinit clears
     * it, and its background thread unregisters only if the flag is still false; both sides lock
     * this object.
     */
    private boolean hasRegister = false;

    public PrivateMedia(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public PrivateMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PrivateMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public PrivateMedia(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }


    /**
     * Every constructor calls this. The layout must contain a GLTextureView with id
     * player_surface, and the renderer is kept so init can pass it to the player.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_private_player, this);
        sv_play = findViewById(R.id.player_surface);
        myRender = new MyRender(sv_play);
        sv_play.setRenderer(myRender);
    }

    @Override
    public void init(int uidType, String deviceSN, String template, int cameraID, int mode) {
        deviceId = deviceSN;
        privateMediaPlayer = new PrivateMediaPlayer(deviceId, template);
        myRender.setDeviceId(deviceId);
        privateMediaPlayer.setM_myRender(myRender);
        privateMediaPlayer.registerCallback();
        privateMediaPlayer.regAVListener(this);
    }

    @Override
    public void initAudioPlay(boolean isMute) {
        this.isMute = isMute;
        if (isMute) {
            privateMediaPlayer.stopAudio();
        } else {
            privateMediaPlayer.startAudio();
        }
    }

    @Override
    public int getPlayerState() {
        // Returns 5 when init has not run yet. MsgHandler reports state 5 as onVideoStop and
        // treats state 3 as playing.
        return privateMediaPlayer == null ? 5 : privateMediaPlayer.getState();
    }

    @Override
    public void ptzControl(int cmd, boolean isEnd) {
        Logger.debug(TAG, "ptzControl:" + cmd + " " + isEnd);
        // The end flag is inverted into the action argument: isEnd false sends 1, isEnd true sends
        // 0.
        privateMediaPlayer.ptzCtrl(cmd, !isEnd ? 1 : 0);
    }

    @Override
    public void zoom(boolean isEnd) {
        Logger.debug(TAG,"ptzControl:zoom\t" + isEnd);
        // Unlike ptzControl, the action argument here is always 1 and isEnd picks the command:
        // true sends 96 and false sends 97. focusAndZoomStop sends command 100 with 0.
        privateMediaPlayer.ptzCtrl(isEnd ? 96 : 97, 1);
    }

    @Override
    public void focus(boolean isEnd) {
        Logger.debug(TAG, "ptzControl:focus\t" + isEnd);
        privateMediaPlayer.ptzCtrl(isEnd ? 98 : 99, 1);
    }

    @Override
    public void focusAndZoomStop() {
        Logger.debug(TAG,"ptzControl:stop");
        privateMediaPlayer.ptzCtrl(100, 0);
    }


    @Override
    public void changeQuality(int type) {
        privateMediaPlayer.changeQuality(type);
    }


    @Override
    public void startUrl(int cameraID) {
        mHandler.post(()-> sv_play.setKeepScreenOn(true));
        privateMediaPlayer.startPlay(cameraID, isMute);
    }

    @Override
    public void seek(int time) {

    }

    @Override
    public void setposition(float position) {

    }

    @Override
    public void stopTalk() {
        privateMediaPlayer.stopTalk(true);
    }

    @Override
    public void SetRealTimeTalkFlag(int iRealTimeTalk) {
    }

    @Override
    public void startTalk() {
        privateMediaPlayer.startTalk();
    }

    @Override
    public void stopAudio() {
        // Stops audio only when the player exists and reports state 3; in any other state, or
        // before init, the call does nothing.
        if (privateMediaPlayer != null && privateMediaPlayer.getState() == 3) {
            privateMediaPlayer.stopAudio();
        }
    }

    @Override
    public void startAudio() {
        privateMediaPlayer.startAudio();
    }

    @Override
    public void pause() {
        // Clears the player's isValid flag before stopping audio and video. isPlaying stays false
        // until updateFrameInfo sees a new frame.
        privateMediaPlayer.isValid = false;
        privateMediaPlayer.stopAudio();
        privateMediaPlayer.stopVideo();
        mHandler.post(()-> sv_play.setKeepScreenOn(false));
        isPlaying = false;
    }

    @Override
    public void stop() {
        privateMediaPlayer.isValid = false;
        privateMediaPlayer.stopAudio();
        privateMediaPlayer.stopVideo();
        mHandler.post(()-> sv_play.setKeepScreenOn(false));
        isPlaying = false;
    }

    /**
     * Registration is skipped when hasRegister is already true, so repeated play calls register
     * only once, while unregistering always runs. The method is synchronized on this view so it
     * cannot interleave with the check in deinit's thread.
     */
    private synchronized void registerCallback(boolean register) {
        if (register) {
            if (!hasRegister) {
                Logger.debug("PrivateMediaPlayer", "registerCallback");
                hasRegister = true;
                privateMediaPlayer.registerCallback();
            }
        } else {
            Logger.debug("PrivateMediaPlayer", "unregisterCallback");
            hasRegister = false;
            privateMediaPlayer.unregisterCallback();
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.isMute = mute;
        privateMediaPlayer.mute(mute);
    }

    @Override
    public boolean startRecord(String path) {
        // The file name is appended to path directly, so path must end with a directory separator.
        String filename = "vlc-record-" + DateTimeUtils.formatFileTime(System.currentTimeMillis()) + ".mp4";
        return privateMediaPlayer.startRecord(path + filename);
    }

    @Override
    public boolean stopRecord() {
        return privateMediaPlayer.stopRecord();
    }

    @Override
    public boolean takeSnapShot(String path, int width, int height) {
        String filename = "vlcsnap-" + DateTimeUtils.formatFileTimeWithMillis(System.currentTimeMillis()) + ".png";
        return privateMediaPlayer.takeSnapShot(path + filename, width, height);
    }

    @Override
    public void destroy() {
        privateMediaPlayer.isValid = false;
        privateMediaPlayer.stopAudio();
        privateMediaPlayer.stopVideo();
        privateMediaPlayer.unregisterCallback();
        privateMediaPlayer.unregAVListener(this);
        privateMediaPlayer.destroy();
        isPlaying = false;
    }

    @Override
    public void updateFrameInfo(Object object, int nWidth, int nHeight) {
        // Each decoded frame sets both flags and posts the object to the main thread; the width
        // and height are not used. The object must be the PrivateMediaPlayer, because MsgHandler
        // casts it.
        isVideoOut = true;
        isPlaying = true;
        Message msg = MsgHandler.obtainMessage();
        msg.what = MSG_AV;
        msg.obj = object;
        MsgHandler.sendMessage(msg);
    }

    /**
     * Runs on the main thread so listener callbacks can touch views. For a frame message it reads
     * the player state at the time of handling: state 3 fires onSurfaceChange, onLoadComplet and
     * onFirstBufferChanged(100), state 5 fires onVideoStop, and any other state or a missing
     * listener does nothing. These events fire on every frame, not just once.
     */
    Handler MsgHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            PrivateMediaPlayer player = (PrivateMediaPlayer) msg.obj;
            switch (msg.what) {
                case MSG_AV:
                    if (videoChangeLitener != null) {
                        if (player.getState() == 3) {
                            videoChangeLitener.onSurfaceChange();
                            videoChangeLitener.onLoadComplet();
                            videoChangeLitener.onFirstBufferChanged(100);
                        } else if (player.getState() == 5) {
                            videoChangeLitener.onVideoStop();
                        }
                    }
                    break;
                case MSG_INFO:
                    break;
            }
        }
    };

    @Override
    public boolean isVideoOut() {
        return isVideoOut;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void setVolume(int audioVolume) {
    }

    @Override
    public int GetAudioSampleRate() {
        return privateMediaPlayer.getnSampleRate();
    }

    @Override
    public boolean canSeekable() {
        return mCanSeek;
    }

    @Override
    public void play(int cameraID) {
        privateMediaPlayer.startPlay(cameraID, isMute);
        mHandler.post(()-> sv_play.setKeepScreenOn(true));
    }

    @Override
    public void play(int cameraID, boolean isMute) {

        // Only this play overload registers callbacks. Its mute argument goes to startPlay without
        // updating the stored isMute.
        registerCallback(true);
        privateMediaPlayer.startPlay(cameraID, isMute);
        mHandler.post(()-> sv_play.setKeepScreenOn(true));
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isRecording() {
        return privateMediaPlayer.isRecording();
    }

    @Override
    public boolean isNowPlaying() {
        return isPlaying;
    }

    @Override
    public void setOnSurfaceTouchListener(View.OnTouchListener listener) {
        sv_play.setOnTouchListener(listener);
    }

    @Override
    public void deinit() {
        // Clears hasRegister at once, then unregisters on a background thread. If play(int,
        // boolean) registers again before that thread takes the lock, hasRegister is true and the
        // unregister is skipped; the AV listener is removed in either case.
        synchronized (this) {
            hasRegister = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (PrivateMedia.this) {
                    if (!hasRegister) {
                        privateMediaPlayer.unregisterCallback();
                    }
                }
                privateMediaPlayer.unregAVListener(PrivateMedia.this);
            }
        }).start();
    }

    @Override
    public void setOnVideoChangeListener(VideoChangeLitener videoChangeListener) {
        this.videoChangeLitener = videoChangeListener;
    }

    @Override
    public void initPlayer(String moTempStr) {

    }

    @Override
    public void updateMsg(Object msg, int nMsgType, byte[] bytes, int i, int pUserData) {
        // Only logs the message, printing the payload bytes in full with Arrays.toString.
        Logger.debug(TAG, "sSN:" + deviceId + "\tnMsgType:" + nMsgType + "\tpMsg:" + Arrays.toString(bytes) + "\tpUserData:" + pUserData);
    }

    public void changeSound(VoiceType type) {
        privateMediaPlayer.changeSound(type);
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public float getRate() {
        return 0;
    }

    @Override
    public float getPosition() {
        return 0;
    }

    @Override
    public void setFixedSize(int i, int i1) {

    }

    @Override
    public void setRate(float v) {

    }

    @Override
    public void setTime(long nTime) {

    }

    @Override
    public void CldAlgInit(int nSwitch) {

    }

    public boolean isMute() {
        return isMute;
    }
}
