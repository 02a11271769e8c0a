/*
 * Defines the contract for a player view that is also a FrameLayout, so a screen can host any
 * implementation in its layout and drive it through one set of calls. The calls cover setup
 * through init; playback through play, pause and stop; audio, two-way talk, recording, snapshots,
 * pan-tilt and zoom commands; and teardown through destroy or deinit. It holds no state or logic
 * of its own: the constructors only forward to FrameLayout, and every behaviour, including which
 * calls must come first, is set by the subclass.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class CustomMedia extends FrameLayout {

    /**
     * Mode values meant for the mode argument of init; the subclass shown here does not read that
     * argument.
     */
    public static final int MODE_LIVE = 0;
    public static final int MODE_REPLAY = 1;
    public static final int MODE_LIVE_REPLAY = 2;

    public CustomMedia(@NonNull Context context) {
        super(context);
    }

    public CustomMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API level 21, which is why this
     * one carries the TargetApi annotation; inflation from XML uses the two-argument form.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomMedia(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    abstract public void initAudioPlay(boolean isMute);

    abstract public int getPlayerState();

    abstract public void ptzControl(int cmd, boolean isEnd);

    abstract public void zoom(boolean isEnd);

    abstract public void focus(boolean isEnd);

    abstract public void focusAndZoomStop();

    abstract public void setOnSurfaceTouchListener(View.OnTouchListener listener);

    abstract public void changeQuality(int type);

    abstract public void startUrl(int time);

    abstract public void seek(int time);

    abstract public void setposition(float position);

    abstract public void stopTalk();

    abstract public void SetRealTimeTalkFlag(int flag);

    abstract public void startTalk();

    abstract public void stopAudio();

    abstract public void startAudio();

    abstract public void stop();

    abstract public void setMute(boolean mute);

    abstract public boolean startRecord(String path);

    abstract public boolean stopRecord();

    abstract public boolean takeSnapShot(String path, int width, int height);

    abstract public void destroy();

    abstract public boolean isSeekable();

    abstract public int GetAudioSampleRate();

    abstract public float getPosition();

    abstract public boolean canSeekable();

    abstract public boolean isPlaying();

    abstract public boolean isRecording();

    abstract public boolean isNowPlaying();

    /**
     * In the shown subclass this creates the underlying player, so it must come before the
     * playback and control calls.
     */
    abstract public void init(int uidType, String deviceSN, String template, int cameraID, int mode);

    abstract public void play(int resolution);

    abstract public void play(int resolution, boolean isMute);

    abstract public void pause();

    abstract public void setRate(float rate);

    abstract public boolean isVideoOut();

    abstract public void setVolume(int audioVolume);

    abstract public int getVolume();

    abstract public void deinit();

    abstract public void setOnVideoChangeListener(VideoChangeLitener videoChangeListener);

    abstract public void initPlayer(String moTempStr);

    abstract public long getLength();

    abstract public long getTime();

    abstract public float getRate();

    abstract public void CldAlgInit(int ver);

    public abstract void setTime(long time);

    public abstract void setFixedSize(int width, int height);

}
