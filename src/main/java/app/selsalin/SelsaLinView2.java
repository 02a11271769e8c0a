/*
 * Inflates one layout, swaps its video and cover placeholders for its own views, and then runs a
 * small state machine on the main thread. onPlayerRetry asks the SDK manager to connect. Playback
 * begins in startPlay, either at once when the device is already awake or when onConnectSuccess
 * arrives. The player's VideoChangeLitener callbacks hide the cover on the first frames and clear
 * playing on stop, end or error. The flags playing, talking, muted, quality and released are
 * shared by all of these paths. release must come last, because afterwards retry and startPlay do
 * nothing.
 */
package app.selsalin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;

import account.AccountManager;
import app.common.ToastUtils;
import app.dialog.QualityDialog;
import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.camera.ImageView16To9;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

/**
 * The live view of a battery camera (B series): it wakes and connects the camera, plays its
 * private live stream, and offers sound, talk, recording, snapshot, quality and full screen.
 * A camera that is offline, or whose connection fails, shows the player's own message in the
 * hint row. Built on view_camera_playing_16_9, whose video area is replaced by a private-stream
 * player.
 */
public class SelsaLinView2 implements VideoChangeLitener, LinkInfo.MessageCallback, View.OnClickListener {
    private static final String TAG = "SelsaLinView2";
    /**
     * Always passed as the channel argument of initPlayer.
     */
    private static final int CHANNEL = 0;

    public interface PlayCallback {
        void onTimeUpdate();

        void onRequestPermission();

        void onEnterFullscreen();

        void onExitFullscreen();
    }

    /** The video area; release stops and frees its player. */
    public static class VideoArea extends VideoPlayView {
        public VideoArea(Context context) {
            super(context);
        }

        public void release() {
            if (getCustomMedia() != null) {
                stopPlayback();
                destroyPlayer();
            }
        }
    }

    /** The still shown until the first frame; release drops its picture. */
    public static class CoverImage extends ImageView16To9 {
        public CoverImage(Context context) {
            super(context);
        }

        public void release() {
            setImageDrawable(null);
        }
    }

    private final Activity activity;
    private final Camera camera;
    private final boolean isCall;
    /**
     * All link callbacks are posted here so that view changes happen on the main thread. The
     * record timer runs on it too, and release clears both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View rootView;
    private final VideoArea videoView;
    private final CoverImage coverImage;
    private final View progressLayout;
    private final TextView progressHint;
    private final ImageView voiceButton;
    private final ImageView speakButton;
    private final ImageView recordButton;
    private final ImageView snapshotButton;
    private final View talkHint;
    private final View recordHint;
    private final TextView recordTimeText;
    private final TextView qualityText;
    private PlayCallback playCallback;
    /**
     * Overwritten by the constructor, which sets it from isCall.
     */
    private boolean muted = true;
    private boolean talking;
    private boolean talkEnabled = true;
    /**
     * Guards startPlay against a second start, since both the awake check and onConnectSuccess can
     * call it for one retry.
     */
    private boolean playing;
    /**
     * Set only by release and never cleared.
     */
    private boolean released;
    /**
     * A value from the capability's quality map. The camera's stored quality is used when above 0,
     * otherwise 1.
     */
    private int quality = 1;
    private int recordSeconds;
    /**
     * Taken from the layout once, so that leaving landscape can restore the original portrait
     * height.
     */
    private final int portraitHeight;

    /**
     * Counts seconds and re-posts itself every second until stopRecording removes it; at 75
     * seconds it shows "01:15".
     */
    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            recordTimeText.setText(String.format(Locale.US, "%02d:%02d", recordSeconds / 60, recordSeconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public SelsaLinView2(Activity activity, Camera camera, boolean isCall) {
        this.activity = activity;
        this.camera = camera;
        this.isCall = isCall;
        // A visitor call starts with the sound on, so the caller is heard at once.
        this.muted = !isCall;
        // Inflated with no parent, so rootView has no layout params until the host adds it to a
        // parent; onOrientationChanged needs that to have happened.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_camera_playing_16_9, null, false);
        videoView = new VideoArea(activity);
        // The replacement takes over the placeholder's id, so later lookups by R.id.layout_video
        // find the new player.
        replace(rootView.findViewById(R.id.layout_video), videoView);
        coverImage = new CoverImage(activity);
        replace(rootView.findViewById(R.id.iv_cover), coverImage);
        progressLayout = rootView.findViewById(R.id.ll_progress);
        progressHint = rootView.findViewById(R.id.tv_progress_hint);
        voiceButton = rootView.findViewById(R.id.iv_middle_voice);
        speakButton = rootView.findViewById(R.id.iv_middle_speak);
        recordButton = rootView.findViewById(R.id.iv_middle_video);
        snapshotButton = rootView.findViewById(R.id.iv_middle_snapshot);
        talkHint = rootView.findViewById(R.id.rl_top_hint_speak);
        recordHint = rootView.findViewById(R.id.rl_top_hint_record);
        recordTimeText = rootView.findViewById(R.id.tv_record_time);
        qualityText = rootView.findViewById(R.id.tv_quality);
        // Read here, before any orientation change can alter it.
        portraitHeight = rootView.findViewById(R.id.fl_content_top).getLayoutParams().height;
        voiceButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        qualityText.setOnClickListener(this);
        rootView.findViewById(R.id.iv_fullscreen).setOnClickListener(this);
        rootView.findViewById(R.id.iv_back_full).setOnClickListener(this);
        quality = camera.getCurrentQuality() > 0 ? camera.getCurrentQuality() : 1;
        showQualityName();
        showCover();
    }

    /**
     * Puts the replacement at the old view's index with its layout params and id. The old view
     * must already have a ViewGroup parent.
     */
    private static void replace(View old, View replacement) {
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        replacement.setId(old.getId());
        parent.removeView(old);
        parent.addView(replacement, index, old.getLayoutParams());
    }

    public View getRootView() {
        return rootView;
    }

    public VideoArea getVideoView() {
        return videoView;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    private void showCover() {
        // The last saved live picture of this device. When no file exists, the cover is still
        // shown with whatever picture it already had.
        File cover = new File(MainApplication.assetsHelper.getDevicePath(camera.deviceId) + "realtime_picture.jpg");
        if (cover.exists()) {
            coverImage.setImageBitmap(BitmapFactory.decodeFile(cover.getAbsolutePath()));
        }
        coverImage.setVisibility(View.VISIBLE);
    }

    private void showHint(String text) {
        progressLayout.setVisibility(View.VISIBLE);
        progressHint.setText(text);
    }

    /** Starts (again): offline cameras only show the message, others are woken and connected. */
    public void onPlayerRetry() {
        if (released) {
            return;
        }
        // Offline cameras are not connected at all, so no link callback follows.
        if (camera.isOffline()) {
            showHint(activity.getString(R.string.play_msg_offline));
            return;
        }
        showHint(activity.getString(R.string.play_establishing_channel));
        // An own gateway child is reached over its gateway's link, which the link layer connects
        // by the gateway's id (it refuses an own child's id); a shared child connects by its own.
        String linkId = camera.isMultipleCamera() && !camera.isShare() ? camera.master : camera.deviceId;
        MainApplication.getInstance().getSdkManager().connect(linkId, this);
        // An awake device starts at once; if onConnectSuccess also arrives, the playing flag turns
        // that second start into a no-op.
        if (MainApplication.getInstance().getSdkManager().isDeviceAwake(camera.deviceId)) {
            startPlay();
        }
    }

    @Override
    public void onConnectSuccess(LinkInfo linkInfo) {
        // Posted so that startPlay runs on the main looper, whichever thread the link layer
        // reports on.
        handler.post(this::startPlay);
    }

    @Override
    public void onConnectFail(String deviceId, int code) {
        Logger.debug(TAG, "connect failed " + deviceId + " " + code);
        handler.post(() -> showHint(activity.getString(R.string.play_connected_failed)));
    }

    private void startPlay() {
        if (released || playing) {
            return;
        }
        playing = true;
        // A device whose master differs from its own id plays through the master. For example,
        // master "A" and device "B" give initPlayer(0, "A", "B", true). A null or equal master
        // gives (0, deviceId, null, true).
        boolean sub = camera.master != null && !camera.master.equals(camera.deviceId);
        videoView.initPlayer(CHANNEL, sub ? camera.master : camera.deviceId, sub ? camera.deviceId : null, true);
        videoView.setOnChangeListener(this);
        // Starts with the current quality and mute state, so a visitor call is audible from the
        // first frame.
        videoView.getCustomMedia().play(quality, muted);
    }

    /** The stream stopped (device message): show the state and allow a retry. */
    public void onStreamLost() {
        stopPlayerView();
        showHint(activity.getString(R.string.play_msg_not_play));
    }

    /** Stops playing while the page is not shown; the link is kept. */
    public void onDeviceTimeout() {
        stopPlayerView();
    }

    /**
     * Talk and recording are stopped before playback, while the media still exists. The player is
     * not destroyed here; only VideoArea.release does that.
     */
    public void stopPlayerView() {
        if (talking) {
            toggleTalk();
        }
        stopRecording();
        if (videoView.getCustomMedia() != null) {
            videoView.stopPlayback();
        }
        // Clearing the flag lets the next retry start playing again.
        playing = false;
        showCover();
    }

    public void setTalkEnabled(boolean enabled) {
        talkEnabled = enabled;
        speakButton.setEnabled(enabled);
        // Disabling talk also ends a talk that is in progress.
        if (!enabled && talking) {
            toggleTalk();
        }
    }

    /** Called once the microphone may be used: starts talking. */
    public void waitForTalkReady() {
        // toggleTalk still checks talkEnabled, so nothing starts while talk is disabled.
        if (!talking) {
            toggleTalk();
        }
    }

    public void exitFullscreen() {
        // Acts only in landscape, so in portrait neither the orientation nor the callback changes.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (playCallback != null) {
                playCallback.onExitFullscreen();
            }
        }
    }

    /** Lays the page out for the screen turned: in landscape the picture fills it, under the back-arrow row. */
    public void onOrientationChanged(boolean landscape) {
        int height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.getLayoutParams().height = height;
        rootView.findViewById(R.id.layout_content).getLayoutParams().height = height;
        // Landscape stretches the video area to fill the page; portrait puts back the height saved
        // at construction.
        rootView.findViewById(R.id.fl_content_top).getLayoutParams().height = landscape ? height : portraitHeight;
        rootView.findViewById(R.id.ll_middle_action).setVisibility(landscape ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.rl_live_top).setVisibility(landscape ? View.VISIBLE : View.GONE);
        rootView.requestLayout();
        // The player surface and cover are refitted after the size change.
        videoView.resetSurface();
        coverImage.adjustLayout();
    }

    private void enterFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (playCallback != null) {
            playCallback.onEnterFullscreen();
        }
    }

    public void release() {
        // Set first, so any startPlay reached during teardown returns at once.
        released = true;
        stopPlayerView();
        videoView.release();
        // Drops pending posted starts, hints and the record tick, so nothing touches the views
        // after release.
        handler.removeCallbacksAndMessages(null);
        MainApplication.getInstance().getSdkManager().disconnectIfUnused(camera.deviceId);
    }

    private boolean isPlayingNow() {
        CustomMedia media = videoView.getCustomMedia();
        // The buttons act only when a media exists and its player state equals 3.
        return media != null && media.getPlayerState() == 3;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fullscreen) {
            enterFullscreen();
            return;
        }
        if (id == R.id.iv_back_full) {
            exitFullscreen();
            return;
        }
        // The full-screen buttons work at any time; every other button needs playback and
        // otherwise shows the offline or not-playing message.
        if (!isPlayingNow()) {
            ToastUtils.show(activity.getString(camera.isOffline() ? R.string.play_msg_offline : R.string.play_msg_not_play));
            return;
        }
        if (id == R.id.iv_middle_voice) {
            muted = !muted;
            videoView.getCustomMedia().setMute(muted);
            voiceButton.setSelected(!muted);
        } else if (id == R.id.iv_middle_speak) {
            // Starting to talk while a callback is set goes through onRequestPermission instead of
            // toggling; stopping, or having no callback, toggles directly.
            if (!talking && playCallback != null) {
                playCallback.onRequestPermission();
            } else {
                toggleTalk();
            }
        } else if (id == R.id.iv_middle_video) {
            if (videoView.getCustomMedia().isRecording()) {
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.iv_middle_snapshot) {
            String dir = MainApplication.assetsHelper.getSnapshotDir(AccountManager.getInstance().getLoginUserName());
            new File(dir).mkdirs();
            // Saves a 1920x1080 snapshot to the account's snapshot folder; the button's selected
            // state shows whether it worked.
            boolean ok = videoView.getCustomMedia().takeSnapShot(dir, 1920, 1080);
            snapshotButton.setSelected(ok);
        } else if (id == R.id.tv_quality) {
            showQualityDialog();
        }
    }

    private void toggleTalk() {
        CustomMedia media = videoView.getCustomMedia();
        if (media == null) {
            return;
        }
        // With talk disabled, a start request leaves talking false, but the button and hint are
        // still refreshed to match.
        if (talking) {
            media.stopTalk();
            talking = false;
        } else if (talkEnabled) {
            media.startTalk();
            talking = true;
        }
        speakButton.setSelected(talking);
        talkHint.setVisibility(talking ? View.VISIBLE : View.GONE);
    }

    private void startRecording() {
        String dir = MainApplication.assetsHelper.getRecordDir(AccountManager.getInstance().getLoginUserName());
        new File(dir).mkdirs();
        // The button, hint and timer change only when the media reports that recording started.
        if (videoView.getCustomMedia().startRecord(dir)) {
            recordButton.setSelected(true);
            recordHint.setVisibility(View.VISIBLE);
            recordSeconds = 0;
            handler.postDelayed(recordTick, 1000);
        }
    }

    private void stopRecording() {
        CustomMedia media = videoView.getCustomMedia();
        // May be called when nothing is recording: the media is stopped only if it is recording,
        // and the timer and hint are always cleared.
        if (media != null && media.isRecording()) {
            media.stopRecord();
        }
        handler.removeCallbacks(recordTick);
        recordButton.setSelected(false);
        recordHint.setVisibility(View.GONE);
    }

    private void showQualityDialog() {
        // Without a capability map there is nothing to choose from, so no dialog opens.
        if (camera.capability == null || camera.capability.getVideoQualities() == null) {
            return;
        }
        QualityDialog dialog = new QualityDialog(activity, R.style.FullscreenDialog,
                new LinkedHashMap<>(camera.capability.getVideoQualities()));
        dialog.setSelectedQuality(quality);
        dialog.setListener((name, index) -> {
            // A null or unchanged choice does nothing; otherwise the new quality is stored on the
            // camera and applied to the running stream.
            if (index != null && index != quality) {
                quality = index;
                camera.setCurrentQuality(index);
                videoView.getCustomMedia().changeQuality(index);
                showQualityName();
            }
            return null;
        });
        dialog.showWithAnimation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void showQualityName() {
        if (camera.capability == null || camera.capability.getVideoQualities() == null) {
            return;
        }
        // Looks the label up by value, for example {"HD": 1, "SD": 2} with quality 2 shows "SD".
        // With no match the text stays unchanged; if several labels share the value, the last one
        // wins.
        for (java.util.Map.Entry<String, Integer> entry : camera.capability.getVideoQualities().entrySet()) {
            if (entry.getValue() == quality) {
                qualityText.setText(entry.getKey());
            }
        }
    }

    @Override
    public void onBufferChanged(float pos) {
    }

    @Override
    public void onFirstBufferChanged(float pos) {
        // Either the first buffer or a completed load hides the progress row and cover, whichever
        // comes first.
        progressLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onTimeChange(long time) {
        if (playCallback != null) {
            playCallback.onTimeUpdate();
        }
    }

    @Override
    public void onSurfaceChange() {
    }

    @Override
    public void onLoadComplet() {
        progressLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onVideoStop() {
        // Clearing playing here lets a later onPlayerRetry start again.
        playing = false;
        showCover();
    }

    @Override
    public void onEnd() {
        playing = false;
    }

    @Override
    public void onError() {
        // Playing is cleared, so a retry after this error can start the player again.
        playing = false;
        showHint(activity.getString(R.string.play_connected_failed));
    }
}
