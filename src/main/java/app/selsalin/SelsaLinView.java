/*
 * Shows and controls playback of one camera's recorded clips inside a 16:9 layout that the host
 * activity attaches through getRootView. The constructor copies camera fields, inflates and binds
 * views, then builds playerConfig from the camera; it must run in that order because initPlayer
 * reads views that findViews assigns. A clip is chosen through playClip or setPlayUrl. A play
 * press then loads it on a worker thread (playUrlAsync → playFromUrl), and startLiveStream runs
 * back on the UI thread. Player callbacks update the spinner, play icons and timeline, post
 * PlayStateEvent values, and may chain to the next clip in groupList. Control visibility is driven
 * by controlsHandler messages with a 5 s auto-hide, and orientationMode decides which control
 * groups appear.
 */
package app.selsalin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import app.model.DeviceChangedEvent;
import app.model.PlayStateEvent;

import kotlin.Unit;

import crash.ClickThrottle;
import crash.Logger;

import account.AccountManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.common.ActivityUtils;
import app.common.AndroidLogger;
import app.common.BitmapUtil;
import app.common.DensityUtils;
import app.common.NetworkChecker;
import app.common.ToastUtils;

import kotlin.Triple;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordModeSwitcher;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.ReplayFullscreenController;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.CountdownView;
import net.jalvinex.wansviewplus.support.customview.camera.DragLayout;
import net.jalvinex.wansviewplus.support.customview.camera.ImageView16To9;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.video.VideoViewBattery16to9;
import net.jalvinex.wansviewplus.support.utils.NetworkUtil;

import prefs.PreferenceStore;

import app.dialog.CustomDialog;
import app.dialog.DialogManager;

import player.PlayerConfig;
import player.StreamController;

/**
 * 在线播放View
 */
public class SelsaLinView implements VideoViewBattery16to9.OnVideoTouchListener, VideoChangeLitener, View.OnClickListener {
    private static final String TAG = "SelsaLinView";
    // controlsHandler messages
    private static final int CTRL_HIDE_MSG = 11;
    private static final int CTRL_SHOW_MSG = 12;
    /**
     * Milliseconds before a queued hide message runs. Touch releases, mode switches, orientation
     * changes and fullscreen button presses each queue it again, so fullscreen controls vanish 5 s
     * after the last interaction.
     */
    private static final long CTRL_HIDE_DELAY = 5000L;
    // player state while a stream is playing
    private static final int STATE_PLAYING = 3;
    /**
     * Compared against camera.onlineStatus in startPlay and toggleTalk; any other status makes
     * both return without acting.
     */
    private static final int ONLINE = Camera.STATUS_ONLINE;
    /**
     * Compared against deviceType. Only battery devices get listeners on the start button,
     * continue text and tip icon, and only for them does cancelReplayCountdown act.
     */
    private static final int KIND_BATTERY = 3;

    private Activity activity;

    private String deviceId;
    /**
     * Replay-only work (timeline posting, audio start-up polling, clip chaining, end-of-clip
     * logging) runs only when this equals 1.
     */
    private int currentMode; // REPLAY=1
    private int deviceType; // 3: 电池设备
    private View rootView;
    private DeviceApi cloudApi = new DeviceApi(MainApplication.getInstance());
    private Camera camera;
    private RelativeLayout livePortraitLayout;
    private LinearLayout liveFullscreenLayout;
    private RelativeLayout liveTopLayout;
    private VideoViewBattery16to9 videoView;
    private ImageView16To9 coverImage;
    private RelativeLayout speakingHintLayout;
    private ReplayFullscreenController fullscreenHelper;
    private ProgressBar timeProgressBar;
    private LinearLayout replayLayout;
    private ImageView startPlayButton;
    private FrameLayout topContentLayout;
    private LinearLayout timeOutLayout;
    private TextView timeOutTipsText;
    /**
     * Written only by enterFullscreen and enterPortrait. hideReplayControls returns at once while
     * it is 1, so auto-hide only takes effect in fullscreen.
     */
    public int orientationMode = 1;// FULLSCREEN=0、PORTRAIT=1
    private RadioGroup adapterRadioGroup;
    private LinearLayout contentLayout;

    private ConstraintLayout replayFullscreenLayout;
    private LinearLayout replayPortraitLayout;
    private ImageView middlePlayButton;
    private ImageView landscapePlayButton;
    private TextView digitalZoomText;
    private ImageView middleLastClipButton;
    private ImageView middleNextClipButton;
    private TextView speedText;
    private TextView progressHintText;
    private ImageView middleSnapshotReplayButton;
    private ImageView middleVoiceReplayButton;
    private ImageView fullscreenVoiceReplayButton;
    private ImageView fullscreenSnapshotReplayButton;
    private ImageView fullscreenReplayButton;
    private ImageView fullscreenLastClipButton;
    private ImageView fullscreenNextClipButton;

    public GroupListBean.GroupInfo currentGroup;

    private FrameLayout refreshLayout;
    private TextView qualityText;
    private TextView offlineHelpText;
    private LinearLayout offlineLayout;
    private CountdownView countdownView;
    /**
     * Ordered clips that onEnd searches for the entry whose m3u8Url equals playUrl, so it can
     * decide whether to chain to the following entry. If the list is empty, or if it has no match,
     * onEnd stops playback.
     */
    public List<GroupListBean.GroupInfo> groupList = new ArrayList<>();

    private LinearLayout middleActionLayout;
    private ImageView middleVoiceButton;
    private ImageView middleSpeakButton;
    private ImageView middleVideoButton;
    private ImageView middleSnapshotButton;

    private LinearLayout middleActionReplayLayout;
    private RadioButton adapter100Button;
    private RadioButton adapterFullButton;

    private RelativeLayout recordingHintLayout;
    private TextView recordTimeText;
    private TextView batteryTimeText;
    private TextView batteryTimeContinueText;
    private ImageView fullscreenButton;
    private ImageView fullscreenBackButton;
    private ImageView fullscreenVoiceButton;
    private ImageView fullscreenSpeakButton;
    private ImageView fullscreenVideoButton;
    private ImageView fullscreenSnapshotButton;
    private LinearLayout progressLayout;
    private DialogManager configManager = DialogManager.getInstance();
    private RelativeLayout batteryTimeItemLayout;
    private TextView rateText;
    private PopupWindow speedPopup;
    /**
     * Rebuilt from camera by refreshPlayerConfig. Snapshots, mute toggling, audio start-up and
     * playAt read deviceId, muted, capability and videoQuality from it.
     */
    private PlayerConfig playerConfig;
    /**
     * Ticks once a second while recording. toggleRecording cancels and replaces it on each start,
     * and stopRecording cancels it.
     */
    private Timer recordTimer;
    /**
     * This counter is static, so it is shared by every SelsaLinView. Each start and stop of a
     * recording sets it back to 0.
     */
    private static int recordTime = 0;
    private Handler idleHandler = new Handler();
    /**
     * Set while a talk session is on. toggleTalk flips it, and stopSpeak acts only when it is set.
     */
    private boolean isTalking = false;
    /**
     * Set by the first startRateMonitor call, so later calls do not post a second copy of
     * rateUpdateRunnable.
     */
    private boolean isRateTimerRunning = false;
    private StreamController streamController = null;
    private boolean isAudioStarted = false;
    private int audioSampleRate;
    /**
     * Used only for battery devices: cancelReplayCountdown cancels it, and the continue text
     * cancels and then restarts it.
     */
    private CountDownTimer replayCountDown;
    private LinearLayout batteryContinueTipLayout;
    private ImageView batteryDeviceTipIcon;
    private LinearLayout noWifiLayout;
    private ImageView noWifiCloseButton;
    private ClickThrottle clickThrottle;
    /**
     * Built on the first showOfflineDialog call and reused afterwards.
     */
    private CustomDialog offlineDialog;
    /**
     * Wall-clock milliseconds taken when playFromUrl begins. Both the start and end log markers
     * include it, so the two can be paired.
     */
    long lastPlayStartTime;

    /**
     * Created on the constructing thread's looper. It runs the delayed zoom-label hide and the
     * delayed snapshot.
     */
    private Handler mainHandler = new Handler();

    /**
     * Fields are assigned before inflateLayout because findViews passes deviceId to the player and
     * bindClickListeners checks deviceType.
     */
    public SelsaLinView(Activity activity, Camera camera, int mode) {
        this.activity = activity;
        this.camera = camera;
        this.deviceId = camera.deviceId;
        this.currentMode = mode;
        this.deviceType = camera.deviceType;
        inflateLayout();
        initPlayer();
    }

    private void inflateLayout() {
        // Inflated with no parent, so root layout params take effect only once the caller adds
        // getRootView to a container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_camera_playing_16_9, null, false);
        findViews(rootView);
    }

    private void findViews(View view) {
        videoView = view.findViewById(R.id.layout_video);
        videoView.initPlayback(deviceId);
        // While pinching, the label shows the square of the callback's scale with one decimal; for
        // example, scale 1.2 gives 1.44, shown as 1.4X.
        videoView.setOnScaleCallback(new ScaleFrameLayout.ScaleCallback() {
            @Override
            public void onScale(float scale) {
                digitalZoomText.setVisibility(View.VISIBLE);
                String zoomText = rateFormat.format(scale * scale) + "X";
                digitalZoomText.setText(zoomText);
            }

            @Override
            public void onScaleEnd(float scale) {
                // The label stays up 2 s after a pinch ends. Hides posted by earlier pinches still
                // run, so they can cut a later label short.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        digitalZoomText.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        topContentLayout = view.findViewById(R.id.fl_content_top);
        digitalZoomText = view.findViewById(R.id.tv_digital_zoom);
        progressLayout = view.findViewById(R.id.ll_progress);
        progressHintText = view.findViewById(R.id.tv_progress_hint);
        offlineLayout = view.findViewById(R.id.ll_offline);
        speakingHintLayout = view.findViewById(R.id.rl_top_hint_speak);
        coverImage = view.findViewById(R.id.iv_cover);
        startPlayButton = view.findViewById(R.id.iv_start_play);
        batteryDeviceTipIcon = view.findViewById(R.id.iv_battery_device_tip);
        batteryContinueTipLayout = view.findViewById(R.id.rl_battery_continue_tip);
        timeOutLayout = view.findViewById(R.id.ll_time_out_layout);
        timeOutTipsText = view.findViewById(R.id.tv_show_time_out_tips);
        contentLayout = view.findViewById(R.id.layout_content);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        liveFullscreenLayout = view.findViewById(R.id.ll_live_fullscreen);
        fullscreenVoiceButton = view.findViewById(R.id.iv_fullscreen_voice);
        fullscreenSpeakButton = view.findViewById(R.id.iv_fullscreen_speak);
        fullscreenVideoButton = view.findViewById(R.id.iv_fullscreen_video);
        fullscreenSnapshotButton = view.findViewById(R.id.iv_fullscreen_snapshot);
        recordingHintLayout = view.findViewById(R.id.rl_top_hint_record);
        recordTimeText = view.findViewById(R.id.tv_record_time);
        livePortraitLayout = view.findViewById(R.id.rl_live_portrait);
        rateText = view.findViewById(R.id.tv_rate);
        qualityText = view.findViewById(R.id.tv_quality);
        replayLayout = view.findViewById(R.id.ll_replay);
        refreshLayout = view.findViewById(R.id.fl_refresh);
        offlineHelpText = view.findViewById(R.id.tv_offline_help);
        liveTopLayout = view.findViewById(R.id.rl_live_top);
        fullscreenBackButton = view.findViewById(R.id.iv_back_full);
        adapterRadioGroup = view.findViewById(R.id.rg_adapter);
        adapter100Button = view.findViewById(R.id.rb_100);
        adapterFullButton = view.findViewById(R.id.rb_full);
        middleActionLayout = view.findViewById(R.id.ll_middle_action);
        middleVoiceButton = view.findViewById(R.id.iv_middle_voice);
        middleSpeakButton = view.findViewById(R.id.iv_middle_speak);
        middleVideoButton = view.findViewById(R.id.iv_middle_video);
        middleSnapshotButton = view.findViewById(R.id.iv_middle_snapshot);
        batteryTimeItemLayout = view.findViewById(R.id.rl_battery_time_item);
        batteryTimeText = view.findViewById(R.id.tv_battery_time);
        batteryTimeContinueText = view.findViewById(R.id.tv_battery_time_continue);
        middleActionReplayLayout = view.findViewById(R.id.ll_middle_action_replay);
        middleVoiceReplayButton = view.findViewById(R.id.iv_middle_voice_replay);
        middlePlayButton = view.findViewById(R.id.iv_middle_play);
        middleSnapshotReplayButton = view.findViewById(R.id.iv_middle_snapshot_replay);
        middleLastClipButton = view.findViewById(R.id.iv_middle_last_clip);
        middleNextClipButton = view.findViewById(R.id.iv_middle_next_clip);
        fullscreenLastClipButton = view.findViewById(R.id.iv_fullscreen_last_clip);
        fullscreenNextClipButton = view.findViewById(R.id.iv_fullscreen_next_clip);
        replayFullscreenLayout = view.findViewById(R.id.ll_replay_fullscreen);
        fullscreenVoiceReplayButton = view.findViewById(R.id.iv_fullscreen_voice_replay);
        landscapePlayButton = view.findViewById(R.id.iv_play_landscape);
        fullscreenSnapshotReplayButton = view.findViewById(R.id.iv_fullscreen_snapshot_replay);
        replayPortraitLayout = view.findViewById(R.id.rl_replay_portrait);
        speedText = view.findViewById(R.id.tv_speed);
        fullscreenReplayButton = view.findViewById(R.id.iv_fullscreen_replay);
        timeProgressBar = view.findViewById(R.id.pb_time);
        noWifiLayout = view.findViewById(R.id.ll_no_wifi);
        noWifiCloseButton = view.findViewById(R.id.iv_no_wifi_close);
        countdownView = view.findViewById(R.id.layout_countdown);
        // The activity is cast to AppCompatActivity here, so the host must be one or construction
        // fails with a ClassCastException.
        fullscreenHelper = new ReplayFullscreenController((AppCompatActivity) activity, rootView);
        bindClickListeners();
        bindSpeakTouch();
    }


    /**
     * With a camera, this builds playerConfig and clears replay state. Without one, it shows an
     * error and finishes the activity, but still falls through to switchMode.
     */
    private void initPlayer() {
        Logger.debug(TAG, "----currentMode--------" + currentMode);
        if (camera != null) {
            refreshPlayerConfig();
            resetReplayState();
            if (currentMode == 1) {
                timeOutLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(R.string.common_error);
            activity.finish();
        }
        // Called with the current mode, so switchMode takes its same-mode branch: controls
        // re-shown, cover visible, hide queued.
        switchMode(currentMode);
    }

    /**
     * In replay mode, forgets the clip URL and sets needsPlayStart, so the next play press loads
     * through playUrlAsync instead of resuming.
     */
    private void resetReplayState() {
        if (currentMode == 1) {
            playUrl = null;
            needsPlayStart = true;
        }
    }

    private void bindClickListeners() {
        middleVoiceButton.setOnClickListener(this);
        middleSpeakButton.setOnClickListener(this);
        middleVideoButton.setOnClickListener(this);
        middleSnapshotButton.setOnClickListener(this);
        fullscreenVoiceButton.setOnClickListener(this);
        fullscreenVideoButton.setOnClickListener(this);
        fullscreenSnapshotButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        videoView.setOnChangeListener(this);
        videoView.setOnVideoTouchListener(this);
        qualityText.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        offlineHelpText.setOnClickListener(this);
        middleVoiceReplayButton.setOnClickListener(this);
        middlePlayButton.setOnClickListener(this);
        middleSnapshotReplayButton.setOnClickListener(this);
        fullscreenVoiceReplayButton.setOnClickListener(this);
        landscapePlayButton.setOnClickListener(this);
        fullscreenSnapshotReplayButton.setOnClickListener(this);
        fullscreenReplayButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        middleLastClipButton.setOnClickListener(this);
        middleNextClipButton.setOnClickListener(this);
        fullscreenLastClipButton.setOnClickListener(this);
        fullscreenNextClipButton.setOnClickListener(this);
        noWifiCloseButton.setOnClickListener(this);
        fullscreenBackButton.setOnClickListener(this);
        adapter100Button.setOnClickListener(this);
        adapterFullButton.setOnClickListener(this);
        if (deviceType == KIND_BATTERY) {
            startPlayButton.setOnClickListener(this);
            batteryTimeContinueText.setOnClickListener(this);
            batteryDeviceTipIcon.setOnClickListener(this);
        }

        // The radio group reports both the 100% and full-fit choices to onAdapterChecked.
        adapterRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onAdapterChecked(group, checkedId));

        // When the countdown view finishes, finishPlayback stops the player and posts
        // PlayStateEvent(3).
        countdownView.setOnFinish(() -> finishPlayback());

        // Observed with the activity as lifecycle owner, so date clicks pause playback only while
        // the activity is started. The host must be a ComponentActivity.
        FunctionDataHelper.getInstance().getBusLiveData("KEY_DATE_CLICK", Triple.class)
                .observe((ComponentActivity) activity, triple -> onDateClicked(triple));
    }

    /**
     * In fullscreen, any choice restarts the 5 s hide. rb_100 applies adapter 0 and rb_full
     * applies adapter 1 to both the video and the cover, so both keep the same fit. A call is
     * skipped when the view already has that value.
     */
    private void onAdapterChecked(RadioGroup group, int checkedId) {
        if (orientationMode == 0) {
            controlsHandler.removeCallbacksAndMessages(null);
            controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
        }
        if (checkedId == R.id.rb_100) {
            adapter100Button.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            adapterFullButton.setTextColor(activity.getResources().getColor(R.color.gray_first));
            if (videoView != null && videoView.getFullAdapter() != 0) {
                videoView.setFullAdapter(0);
            }
            if (coverImage != null && coverImage.getFullAdapter() != 0) {
                coverImage.setFullAdapter(0);
            }
        } else if (checkedId == R.id.rb_full) {
            adapter100Button.setTextColor(activity.getResources().getColor(R.color.gray_first));
            adapterFullButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            if (videoView != null && videoView.getFullAdapter() != 1) {
                videoView.setFullAdapter(1);
            }
            if (coverImage != null && coverImage.getFullAdapter() != 1) {
                coverImage.setFullAdapter(1);
            }
        }
    }

    /**
     * The triple's contents are not read; any date click pauses playback and stops the countdown.
     */
    private void onDateClicked(Triple triple) {
        pausePlayback();
    }

    @Override
    public void onVideoTouch(MotionEvent event) {
        Logger.infoTagged(TAG, "test----event:" + event.getAction());
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                controlsHandler.removeMessages(CTRL_HIDE_MSG);
                showControlsTemporarily();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controlsHandler.removeMessages(CTRL_HIDE_MSG);
                controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
                break;

        }
    }

    private String lastRecordPath;

    /**
     * Clears every queued control message. Then, for the current orientation, it sends show if
     * that replay layout is hidden and hide if it is visible. Outside replay mode it only clears
     * the queue.
     */
    public void showControlsTemporarily() {
        controlsHandler.removeCallbacksAndMessages(null);
        if (currentMode == 1) {
            if (orientationMode == 0) {
                if (replayFullscreenLayout.getVisibility() != View.VISIBLE) {
                    controlsHandler.sendEmptyMessage(CTRL_SHOW_MSG);
                } else {
                    controlsHandler.sendEmptyMessage(CTRL_HIDE_MSG);
                }
            } else {
                if (replayPortraitLayout.getVisibility() != View.VISIBLE) {
                    controlsHandler.sendEmptyMessage(CTRL_SHOW_MSG);
                } else {
                    controlsHandler.sendEmptyMessage(CTRL_HIDE_MSG);
                }
            }
        }
    }

    /**
     * Overlays the decoded picture on topContentLayout, sized to the visible rect's right edge by
     * its height, then shrinks it to nothing toward its top-left corner over 700 ms before
     * removing it.
     */
    private void showSnapshotAnimation(String picPath) {
        final ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
        Rect rect = new Rect();
        topContentLayout.getGlobalVisibleRect(rect);

        DragLayout.DragLayoutParams layoutParams = new DragLayout.DragLayoutParams(rect.right, rect.bottom - rect.top);
        topContentLayout.addView(imageView, layoutParams);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, 0, 0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animationSet.setInterpolator(interpolator);
        animationSet.setDuration(700);
        animationSet.setFillBefore(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted as a later message, so the view is not detached while the
                // animation-end callback is still being dispatched.
                new Handler().post(() -> removeSnapshot(imageView));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void removeSnapshot(ImageView imageView) {
                topContentLayout.removeView(imageView);
            }
        });
        imageView.startAnimation(animationSet);
    }

    /**
     * Makes sure the per-device snapshot directory exists and captures a 1920x1080 frame into it.
     * Returns the path of the file whose name sorts last, or an empty string if the capture fails.
     * stopRecording uses this path for its thumbnail animation and then deletes the file.
     */
    private String takeSnapshotPath() {
        File file = new File(MainApplication.assetsHelper.getDeviceSnapshotDir(playerConfig.deviceId));
        if (!file.exists()) {
            file.mkdirs();
        }
        boolean isSuccess = videoView.getCustomMedia().takeSnapShot(MainApplication.assetsHelper.getDeviceSnapshotDir(playerConfig.deviceId), 1920, 1080);
        return isSuccess ? findLatestFile(MainApplication.assetsHelper.getDeviceSnapshotDir(playerConfig.deviceId)) : "";
    }

    /**
     * Resets the replay UI on every call: replay action row shown; live row, start button, timeout
     * and cover hidden; progress set to 0. A real mode change also clears replay state, caches a
     * cover snapshot, stops any recording and pauses. The same mode only re-shows the cover and
     * queues the hide.
     */
    private void switchMode(int mode) {
        middleActionReplayLayout.setVisibility(View.VISIBLE);
        middleActionLayout.setVisibility(View.GONE);
        startPlayButton.setVisibility(View.GONE);
        timeOutLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        timeProgressBar.setProgress(0);
        if (mode != currentMode) {
            currentMode = mode;
            controlsHandler.removeCallbacksAndMessages(null);
            showControls(false);
            controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
            needsPlayStart = true;
            playUrl = null;
            if (videoView.getCustomMedia() != null) {
                // The snapshot is taken before pausing because captureSnapshotToCache returns
                // early unless the player is still in STATE_PLAYING.
                captureSnapshotToCache();
                stopRecording(true, false);
                pausePlayback();
            }
        } else {
            showControls(false);
            coverImage.setVisibility(View.VISIBLE);
            controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
        }
    }

    /**
     * Gate for media actions. It returns true, with a snackbar, when the player is not playing or
     * when less than 700 ms have passed since the last accepted action. Only a passing call moves
     * lastOperationTime; for example, presses at 0, 500 and 800 ms give pass, reject, pass.
     */
    private boolean isOperationTooFrequent() {
        if (videoView.getPlayerState() != STATE_PLAYING) {
            Snackbar.make(rootView, R.string.play_msg_not_play, Snackbar.LENGTH_SHORT).show();
            return true;
        }

        if (System.currentTimeMillis() - lastOperationTime < 700) {
            Snackbar.make(rootView, R.string.play_msg_operation_frequent, Snackbar.LENGTH_SHORT).show();
            return true;
        }

        lastOperationTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Disabling clears every queued control message, including pending shows, so the controls stay
     * as they are until something queues a hide again.
     */
    private void setControlsAutoHide(boolean enable) {
        if (enable) {
            controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
        } else {
            controlsHandler.removeCallbacksAndMessages(null);
        }
    }
    long lastOperationTime = 0;

    /**
     * First hides all five control groups. It then shows only the replay groups for the current
     * orientation: the portrait row always in replay mode, plus the top bar and fullscreen row in
     * fullscreen. Outside replay mode everything ends hidden. Each view gets the 200 ms fade, but
     * the fade is started only when animate is true.
     */
    private void showControls(boolean animate) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);

        List<View> views = new ArrayList<>();
        livePortraitLayout.setVisibility(View.GONE);
        liveFullscreenLayout.setVisibility(View.GONE);
        liveTopLayout.setVisibility(View.GONE);
        replayPortraitLayout.setVisibility(View.GONE);
        replayFullscreenLayout.setVisibility(View.GONE);

        if (currentMode == 1) {
            views.add(replayPortraitLayout);
            if (orientationMode == 0) {
                views.add(liveTopLayout);
                views.add(replayFullscreenLayout);
            }
        }
        for (View view : views) {
            view.setAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
        if (animate) {
            animation.start();
        }
    }

    /**
     * Portrait returns at once, so only fullscreen replay controls auto-hide.
     */
    private void hideReplayControls(boolean animate) {
        if (orientationMode == 1) {
            return;
        }
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);

        List<View> views = new ArrayList<>();
        if (currentMode == 1) {
            views.add(replayPortraitLayout);
            if (orientationMode == 0) {
                views.add(replayFullscreenLayout);
                views.add(liveTopLayout);
            }
        }

        if (animate) {
            animation.start();
        }

        for (View view : views) {
            view.setAnimation(animation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner, starts the player at playerConfig's quality, and after 500 ms begins
     * polling clearCover to start audio.
     */
    private void startLiveStream() {
        showLoading(true, "");
        videoView.playAt(playerConfig.videoQuality);
        audioHandler.postDelayed(clearCover, 500);
    }

    /**
     * Returns null as the Kotlin Unit that the countdown's finish callback expects. Play icons
     * return to play, needsPlayStart is set so the next press reloads the clip, the player is
     * stopped, speed goes back to 1X and PlayStateEvent(3) is posted.
     */
    private Unit finishPlayback() {
        replayLayout.setVisibility(View.GONE);
        showLoading(false, null);
        middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
        landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
        needsPlayStart = true;
        stopPlayer();
        setPlaybackRate(1.0f);
        EventBus.getDefault().post(new PlayStateEvent(3));
        return null;
    }

    /**
     * Hides the system bars, locks landscape, keeps the screen on and tells the listener. It then
     * re-shows controls with a fresh hide, swaps the toggle icons, and re-lays out the video (and
     * the cover when not playing). fullscreenHelper.pullFromRecordControl receives the camera and
     * the function controller, and the countdown is aligned to the end.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void enterFullscreen() {
        hideSystemUi(activity.getWindow().getDecorView());
        // Set before showControls runs below, so the fullscreen groups are included.
        orientationMode = 0;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (fullscreenListener != null) {
            fullscreenListener.onEnterFullscreen();
        }
        contentLayout.setVisibility(View.VISIBLE);
        topContentLayout.setVisibility(View.VISIBLE);
        controlsHandler.removeCallbacksAndMessages(null);
        showControls(false);
        controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);

        fullscreenButton.setImageResource(R.mipmap.ic_small_screen_white);
        fullscreenReplayButton.setImageResource(R.mipmap.ic_small_screen_white);
        videoView.resetLayout();
        if (!videoView.isPlaying()) {
            coverImage.adjustLayout();
        }

        fullscreenHelper.pullFromRecordControl(camera, functionController);
        countdownView.setGravity(Gravity.END);
    }

    /**
     * Mirrors enterFullscreen: bars restored, portrait locked, fullscreen and keep-screen-on flags
     * cleared, controls re-shown with a fresh hide. It then calls
     * fullscreenHelper.pushToRecordControl with the camera and the function controller and aligns
     * the countdown to the start.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void enterPortrait() {
        showSystemUi();
        if (fullscreenListener != null) {
            fullscreenListener.onExitFullscreen();
        }
        orientationMode = 1;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        topContentLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        camera.isShare();
        controlsHandler.removeCallbacksAndMessages(null);
        showControls(false);
        controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);

        fullscreenButton.setImageResource(R.mipmap.ic_full_screen_white);
        fullscreenReplayButton.setImageResource(R.mipmap.ic_full_screen_white);
        videoView.resetLayout();
        if (!videoView.isPlaying()) {
            coverImage.adjustLayout();
        }
        fullscreenHelper.pushToRecordControl(camera, functionController);
        countdownView.setGravity(Gravity.START);
    }

    /**
     * Reverse case-insensitive name order, so the name that sorts last comes first; for example,
     * snap_002 comes before snap_001.
     */
    private static int compareFileNames(File file1, File file2) {
        return file2.getName().compareToIgnoreCase(file1.getName());
    }

    /**
     * Returns the first entry after sorting by name descending. This is the newest capture only
     * when file names grow with capture time. It expects a readable directory with at least one
     * file.
     */
    private String findLatestFile(String targetDirPath) {
        File path = new File(targetDirPath);
        File[] list = path.listFiles();
        List<File> newlist = new ArrayList<>(Arrays.asList(list));
        Collections.sort(newlist, (file1, file2) -> {
            return compareFileNames(file1, file2);
        });
        return newlist.get(0).getAbsolutePath();
    }

    /**
     * Applies sticky immersive flags on API 19 and above; older versions keep their bars. The
     * speed popup also applies it to its own content view in fullscreen.
     */
    private void hideSystemUi(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    // hide navigation bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // remain hide status bar and navigation bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    /**
     * Replaces all flags with light status bar on API 23 and above, or 0 below that, which clears
     * the immersive flags that hideSystemUi set.
     */
    private void showSystemUi() {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                Build.VERSION.SDK_INT >= 23 ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /**
     * 停止说话
     */
    private void stopSpeak() {
        // When called from releaseResources, this runs on a thread that called Looper.prepare,
        // which is what lets the new Handler below be created there.
        if (isTalking) {
            middleSpeakButton.setImageResource(R.mipmap.ic_microphone_dark);
            isTalking = false;
            if (videoView != null && videoView.getCustomMedia() != null) {
                videoView.getCustomMedia().stopTalk();
            }
            speakingHintLayout.setVisibility(View.GONE);
            new Handler().postDelayed(() -> unmuteIfNeeded(), 1000);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindSpeakTouch() {
        // Each speak button has its own touch handler; the fullscreen one also holds the controls
        // while pressed.
        middleSpeakButton.setOnTouchListener((v, event) -> onSpeakTouch(v, event));
        fullscreenSpeakButton.setOnTouchListener((v, event) -> onFullscreenSpeakTouch(v, event));
    }

    /**
     * A press mutes playback and toggles talk on. A release queues the hide, toggles talk off, and
     * unmutes 1 s later unless the user's saved mute is on. Returning true consumes the down
     * event, which is what lets the button receive the matching up event.
     */
    private boolean handleSpeakEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoView != null && videoView.getCustomMedia() != null) {
                videoView.getCustomMedia().setMute(true);
            }
            toggleTalk();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
            toggleTalk();
            new Handler().postDelayed(() -> unmuteDelayed(), 1000);
        }
        return true;
    }

    /**
     * Acts only for battery devices that have a countdown: it cancels it and fades the battery
     * time row out.
     */
    private void cancelReplayCountdown(){
        if(replayCountDown != null){
            if(deviceType == KIND_BATTERY){
                replayCountDown.cancel();
                showBatteryTimeLayout(false);
            }
        }
    }

    /**
     * Hiding an already-gone row returns early. One animation is shared by both layouts. Hiding
     * also hides the continue tip, while showing leaves the tip as it was.
     */
    private void showBatteryTimeLayout(boolean show){
        if(!show && batteryTimeItemLayout.getVisibility() == View.GONE){
            return;
        }
        Animation animation = show? new AlphaAnimation(0f,1f) : new AlphaAnimation(1f,0f);
        animation.setDuration(200);
        animation.start();
        batteryTimeItemLayout.setAnimation(animation);
        batteryContinueTipLayout.setAnimation(animation);
        if(show){
            batteryTimeItemLayout.setVisibility(View.VISIBLE);
        }else{
            batteryTimeItemLayout.setVisibility(View.GONE);
            batteryContinueTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when there is no media object, and true otherwise, including when the
     * frequency gate rejects. Starting records into the login user's record directory, resets
     * recordTime and schedules a tick every second after a 1 s delay. Stopping defers to
     * stopRecording with the thumbnail shown.
     */
    private boolean toggleRecording() {
        if (videoView.getCustomMedia() != null) {
            if (isOperationTooFrequent()) {
                return true;
            }
            File file = new File(MainApplication.assetsHelper.getRecordDir(AccountManager.getInstance().getLoginUserName()));
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!videoView.getCustomMedia().isRecording()) {
                if (videoView.getCustomMedia().isRecording()) {
                    return true;
                }
                videoView.getCustomMedia().startRecord(MainApplication.assetsHelper.getRecordDir(AccountManager.getInstance().getLoginUserName()));
                Logger.infoTagged(TAG, "takeVideoRecord start");
                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer.purge();
                }

                recordTimer = new Timer();
                recordTime = 0;
                // The TimerTask runs on the timer's own thread, so it only sends message 1 to
                // recordTimeHandler, which updates the text on the main looper.
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        recordTimeHandler.sendMessage(message);
                    }
                };

                recordingHintLayout.setVisibility(View.VISIBLE);
                recordTimer.schedule(tt, 1000, 1000);
                middleVideoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_record_color));
                fullscreenVideoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_record_color));
            } else {
                stopRecording(true, true);
                middleVideoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_record_dark));
                fullscreenVideoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_record_dark));
            }

            return true;
        }
        return false;
    }

    /**
     * The visibility of the recording hint serves as the recording flag: if the hint is not shown,
     * this returns at once. A snapshot path is grabbed first, while frames still flow, and then
     * the timer and UI are reset. With stopRecord, the recorder is stopped; in portrait with a
     * path, the thumbnail is optionally animated and then the file is deleted, so it is only
     * temporary.
     */
    private void stopRecording(boolean stopRecord,boolean showPhoto) {
        if (recordingHintLayout.isShown() == false) {
            return;
        }
        //图片路径获取
        lastRecordPath = takeSnapshotPath();
        middleVideoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_record_dark));
        fullscreenVideoButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_record_dark));
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer.purge();
        }
        recordTime = 0;
        Logger.infoTagged(TAG, "takeVideoRecord stop");
        recordTimeText.setText("00:00");
        recordingHintLayout.setVisibility(View.GONE);
        if (stopRecord) {
            if (videoView.getCustomMedia() != null && videoView.getCustomMedia().isRecording()) {
                videoView.getCustomMedia().stopRecord();

                if (orientationMode == 1 && !TextUtils.isEmpty(lastRecordPath)) {
                    //截图动画展示
                    if (showPhoto) {
                        showSnapshotAnimation(lastRecordPath);
                    }
                    File file = new File(lastRecordPath);
                    file.delete();
                }
            }
        } else {
            videoView.getCustomMedia().isRecording();
        }
    }

    /**
     * Each message adds one second and formats mm:ss with two-digit padding; for example, 75 gives
     * 01:15. Minutes past 99 print in full, so 6000 s shows 100:00.
     */
    Handler recordTimeHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            recordTime++;
            int min = recordTime / 60;
            int sec = recordTime % 60;
            String minStr = "";
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr += min;
            }
            minStr += ":";
            if (sec < 10) {
                minStr += "0" + sec;
            } else {
                minStr += sec;
            }
            recordTimeText.setText(minStr);
        }
    };

    /**
     * Moves to the UI thread before touching views, because onBufferChanged and onLoadComplet call
     * this as player callbacks.
     */
    private void postPlayState(int status) {
        HttpUtils.runOnUiThread(() -> onPlayStateChanged(status));
    }

    /**
     * Status 0 hides the cover, retry layout and spinner. Status 2 hides retry and spinner and
     * cancels the battery countdown. Status 3 shows retry, hides the cover and spinner and cancels
     * the countdown. Any other value changes nothing.
     */
    private void onPlayStateChanged(int status) {
        if (status == 0) {
            coverImage.setVisibility(View.GONE);
            replayLayout.setVisibility(View.GONE);
            showLoading(false, null);
        } else if (status == 2) {
            replayLayout.setVisibility(View.GONE);
            showLoading(false, null);
            cancelReplayCountdown();
        } else if (status == 3) {
            replayLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            showLoading(false, null);
            cancelReplayCountdown();
        }
    }

    /**
     * Showing also hides the retry layout, so the spinner and retry are not visible together.
     */
    private void showLoading(boolean show, String text) {
        if (show) {
            replayLayout.setVisibility(View.GONE);
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void startRotateAnimation(View refreshView) {
        // The refresh icon spins with linear timing, so its speed stays even.
        Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        refreshView.startAnimation(rotateAnimation);
    }

    private boolean isRefreshing = false;
    /**
     * Spins the refresh icon, shows the offline layout and asks the cloud for this one device. On
     * success it reloads camera from the application's device cache, rebuilds playerConfig, clears
     * replay state and posts DeviceChangedEvent. A failure only stops the spin.
     */
    private void refreshDevice() {
        startRotateAnimation(refreshLayout);
        if (camera == null)
            return;
        offlineLayout.setVisibility(View.VISIBLE);
        cloudApi.queryDevices(camera.getGatewayUrl(), Arrays.asList(deviceId), new ResultCallback<DevicesInfosBean>() {

            @Override
            public void onSuccess(DevicesInfosBean devicesInfosBean) {
                refreshLayout.clearAnimation();
                camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                refreshPlayerConfig();
                resetReplayState();
                EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
            }

            @Override
            public void onFail(int code, String msg) {
                refreshLayout.clearAnimation();
            }
        });
    }

    public void loadCoverImage(String url) {
        coverImage.loadImage(activity, url);
    }

    /**
     * Switches to replay mode, shows the default cover, resets icons and speed to 1X, and pauses.
     * Unlike playClip, it leaves playUrl and needsPlayStart as they are.
     */
    public void showDeviceDefault() {
        switchMode(1);
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageResource(R.mipmap.ic_device_default);
        replayLayout.setVisibility(View.GONE);
        showLoading(false, null);
        middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
        landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
        needsReload = true;
        setPlaybackRate(1.0f);
        if (videoView != null) {
            pausePlayback();
        }
    }

    public void resetCoverImage() {
        coverImage.setImageResource(R.mipmap.ic_device_default);
    }

    public void showCover() {
        coverImage.setVisibility(View.VISIBLE);
    }

    public void showDefaultCover() {
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageResource(R.mipmap.ic_device_default);
    }

    private boolean needsReload = true;
    /**
     * When true, the next play press loads playUrl through playUrlAsync. When false, the press
     * pauses or resumes the loaded stream instead. That press clears it; clip selection, end of
     * playback, the countdown finish and a mode change set it.
     */
    private boolean needsPlayStart;

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    public void setNeedsPlayStart(boolean needsPlayStart) {
        this.needsPlayStart = needsPlayStart;
    }

    /**
     * Prepares a clip without starting it: stores its m3u8 URL, loads its preview picture, sets
     * needsPlayStart and 1X, and pauses the current stream. A null group clears playUrl, so the
     * next play press only toasts play_no_video.
     */
    public void playClip(GroupListBean.GroupInfo group) {
        switchMode(1);
        coverImage.setVisibility(View.VISIBLE);
        replayLayout.setVisibility(View.GONE);
        showLoading(false, null);
        middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
        landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
        needsReload = true;
        needsPlayStart = true;
        setPlaybackRate(1.0f);
        if (group != null) {
            playUrl = group.m3u8Url;
            coverImage.loadImage(activity, group.intraPicture);
        } else {
            playUrl = null;
            coverImage.setImageResource(R.mipmap.ic_device_default);
        }
        if (videoView != null) {
            pausePlayback();
        }
    }

    /**
     * Main-looper handler through which all show and hide timing passes.
     * removeCallbacksAndMessages(null) elsewhere cancels both pending hides and pending shows.
     */
    private Handler controlsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CTRL_HIDE_MSG:
                    hideReplayControls(true);
                    break;
                case CTRL_SHOW_MSG:
                    showControls(true);
                    break;
            }
        }
    };

    private Handler audioHandler = new Handler();
    /**
     * Polls every 100 ms until the player is in STATE_PLAYING and reports a non-zero audio sample
     * rate, then starts audio with the saved mute flag. Outside replay mode it stops after one
     * read. onStopHost removes any pending poll.
     */
    private Runnable clearCover = new Runnable() {
        @Override
        public void run() {
            audioSampleRate = videoView.getCustomMedia().GetAudioSampleRate();
            if (currentMode == 1) {
                if (videoView.getPlayerState() == STATE_PLAYING && audioSampleRate != 0) {
                    videoView.getCustomMedia().initAudioPlay(playerConfig.muted);
                } else {
                    audioHandler.postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * A non-cancelable, 327-wide dialog built once; its close icon dismisses it through
     * offlineDialogClickListener.
     */
    private void showOfflineDialog() {
        if (offlineDialog == null) {
            offlineDialog = new CustomDialog.Builder(activity)
                    .setCancelable(false)
                    .setContentLayout(R.layout.dialog_offline)
                    .setWidth(327)
                    .setClickListener(R.id.iv_close, offlineDialogClickListener)
                    .build();
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    private View.OnClickListener offlineDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close && offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        }
    };

    /**
     * Also stops the countdown, so a paused clip does not finish by timeout.
     */
    public void pausePlayback() {
        if (videoView != null) {
            videoView.pausePlayback();
        }
        countdownView.stopCountdown();
    }

    /**
     * Skipped once the activity is destroyed. Otherwise it restarts the player at playerConfig's
     * quality.
     */
    public void resumePlayback() {
        if (videoView == null || activity.isDestroyed()) {
            return;
        }
        if (playerConfig == null) {
            resetReplayState();
        }
        videoView.playAt(playerConfig.videoQuality);
    }

    /**
     * Stops the player rather than pausing it, and halts the countdown.
     */
    public void stopPlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        countdownView.stopCountdown();
    }

    /**
     * Stops rate polling on the caller's thread. Player, audio and talk teardown then runs on a
     * new thread with its own prepared looper, so Handlers created during teardown have a looper.
     * Looper.loop then keeps that thread running.
     */
    public void releaseResources() {
        rateHandler.removeCallbacks(rateUpdateRunnable);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                stopPlayer();
                videoView.destroyPlayer();
                stopAudio();
                stopSpeak();
                ActivityUtils.setActivityVisible(activity, false);
                Looper.loop();
            }
        });
        thread.start();
    }

    private void stopAudio() {
        if (videoView != null && videoView.getCustomMedia() != null) {
            videoView.getCustomMedia().stopAudio();
        }
    }

    /**
     * The current clip's m3u8 URL. An empty value blocks play presses, and onEnd matches it
     * against groupList.
     */
    private String playUrl;

    /**
     * Stores the URL and resets the icons to play, but does not set needsPlayStart.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
        landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
    }

    public VideoViewBattery16to9 getVideoView() {
        return videoView;
    }

    /**
     * The host gets enter and exit calls during orientation changes, and onPermissionMissing when
     * a speak press lacks RECORD_AUDIO.
     */
    public interface FullscreenListener {
        void onEnterFullscreen();

        void onExitFullscreen();

        void onPermissionMissing();
    }

    public ReplayFullscreenController getFullscreenHelper() {
        return fullscreenHelper;
    }

    private FullscreenListener fullscreenListener;

    public void setFullscreenListener(FullscreenListener listener) {
        fullscreenListener = listener;
    }

    public View getRootView() {
        return rootView;
    }

    public void setProgressVisibility(int visibility) {
        timeProgressBar.setVisibility(visibility);
    }

    /**
     * Shows the no-Wi-Fi tip (at most once per view). It then loads the URL on a new thread if a
     * media object exists and the activity is not destroyed; otherwise nothing loads.
     */
    private void playUrlAsync(String url) {
        showNoWifiTip();
        if (videoView.getCustomMedia() != null) {
            if (!activity.isDestroyed()) {
                new Thread(() -> playFromUrl(url)).start();
            }
        }
    }

    /**
     * Runs on the worker thread. In replay mode with a URL, it logs one of three start markers,
     * chosen by the record control's mode and isCloudReady. The lookup sits inside try, so a host
     * without that control only skips logging. initPlayer runs on this thread, and startLiveStream
     * goes back to the UI thread.
     */
    private void playFromUrl(String url) {
        try {
            lastPlayStartTime = System.currentTimeMillis();

            //回放模式的播放
            if (currentMode == 1 && !TextUtils.isEmpty(url)) {
                RecordModeSwitcher modeSwitcher = ((RecordControlWebView) ((BatteryPlayActivity) activity).functionViewController
                        .getControlView("RECORD")).getDataFactory();
                if (modeSwitcher.getMode() == RecordModeSwitcher.MODE_LOCAL) {
                    if (modeSwitcher.isCloudReady()) {
                        AndroidLogger.logMessage("localstory_l_play_start " + deviceId + " " + lastPlayStartTime);
                    } else {
                        AndroidLogger.logMessage("localstory_r_play_start " + deviceId + " " + lastPlayStartTime);
                    }
                } else {
                    AndroidLogger.logMessage("cloudstory_play_start " + deviceId + " " + lastPlayStartTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.initPlayer(url);
        HttpUtils.runOnUiThread(() -> startLiveStream());
    }

    private Handler rateHandler = new Handler();
    /**
     * Posts the rate runnable only once per view, 500 ms after the first call.
     */
    private void startRateMonitor() {
        if (!isRateTimerRunning) {
            isRateTimerRunning = true;
            rateHandler.postDelayed(rateUpdateRunnable, 500);
        }
    }

    private int rateTickCount = 0;
    /**
     * Runs every 500 ms and updates the label on even ticks, so about once a second. Rates below
     * 1024 show as whole K/s and others as M/s with one decimal: 800.7 gives 800K/s, 1536 gives
     * 1.5M/s. With no network it returns without reposting, which ends the loop.
     */
    private Runnable rateUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!NetworkChecker.isNetworkAvailable(MainApplication.getInstance())) {
                Logger.infoTagged(TAG, "network not available");
                return;
            }
            if (rateTickCount % 2 == 0) {
                float rate = videoView.getCustomMedia().getRate();
                rateText.setText(rate < 1024
                        ? ((int) rate + "K/s")
                        : String.format("%.1fM/s", rate / 1024)
                );
            }
            rateTickCount++;
            int state = videoView.getCustomMedia().getPlayerState();
            Logger.verbose(TAG, "now vlc state:" + (state == -1 ? 0 : state) + " --currentMode:" + currentMode);
            rateHandler.postDelayed(this, 500);
        }
    };

    /**
     * The rate label fades in over 1 s and is left visible once the fade ends.
     */
    private void fadeInRate() {
        rateText.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);
        rateText.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    public void startPlay() {
        // Streaming starts only when the camera's onlineStatus equals ONLINE (2) and a stream
        // controller exists.
        if (ONLINE != camera.onlineStatus || streamController == null) {
            return;
        }
        // Starts the stream, fades in the rate label, begins rate polling and shows the spinner
        // until buffering reports progress.
        streamController.startStream();
        fadeInRate();
        startRateMonitor();
        showLoading(true, activity.getResources().getString(R.string.play_establishing_channel));
    }

    /**
     * Called when the host stops. It stops the stream, stops recording without a thumbnail,
     * pauses, and cancels any pending audio start-up poll.
     */
    public void onStopHost() {
        if (streamController != null) {
            streamController.stopStream();
        }
        stopRecording(true,false);
        pausePlayback();
        audioHandler.removeCallbacks(clearCover);
    }

    public void startReplay() {
        videoView.getCustomMedia().initReplay();
    }

    public void setTimeChangeListener(ReplayCallback listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Receives the raw millisecond time on every tick, after the replay timeline handling.
     */
    private ReplayCallback timeChangeListener;

    private int noWifiTipCount = 0;

    /**
     * The counter caps this at one run per view, whether or not the tip appeared. The tip shows
     * when the device is not on Wi-Fi and the per-user preference (default true) allows it, and it
     * hides itself after 8 s.
     */
    private void showNoWifiTip() {
        if (noWifiTipCount >= 1) {
            return;
        }
        boolean showTips = PreferenceStore.getInstance(activity, "ACCOUNT")
                .get(String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", AccountManager.getInstance().getLoginUserName()), Boolean.TRUE);
        //是否连接wifi
        if (NetworkUtil.getNetworkType(activity) != NetworkUtil.NetworkType.NETWORK_WIFI && showTips) {
            noWifiLayout.setVisibility(View.VISIBLE);
            new CountDownTimer(8000, 8000) {
                @Override
                public void onFinish() {
                    noWifiLayout.setVisibility(View.GONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
        noWifiTipCount++;
    }

    private void throttleClick() {
        if (clickThrottle == null) {
            clickThrottle = new ClickThrottle();
        }
        if (clickThrottle.isWithinInterval()) {
            return;
        }
        clickThrottle.markTime();
    }

    /**
     * Queues the hide again, undoing the setControlsAutoHide(false) applied when the popup opened.
     */
    private void onSpeedPopupDismiss() {
        controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
    }

    /**
     * An up event outside the popup's visible rect dismisses it. Returning true consumes every
     * touch on the content view.
     */
    private boolean onSpeedPopupTouch(View popView, View v, MotionEvent event) {
        try {
            Rect view = new Rect();
            popView.getGlobalVisibleRect(view);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!view.contains((int) event.getX(), (int) event.getY())) {
                    speedPopup.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Each speed row applies its rate only when the label shows a different speed, and dismisses
     * the popup first.
     */
    private void onSpeed1Click(View v){
        String speedStr1 = speedText.getText().toString();
        if (!TextUtils.equals(speedStr1, "1X")) {
            speedPopup.dismiss();
            setPlaybackRate(1.0f);
        }
    }
    private void onSpeed2Click(View v){
        String speedStr1 = speedText.getText().toString();
        if (!TextUtils.equals(speedStr1, "2X")) {
            speedPopup.dismiss();
            setPlaybackRate(2.0f);
        }
    }
    private void onSpeed4Click(View v){
        String speedStr1 = speedText.getText().toString();
        if (!TextUtils.equals(speedStr1, "4X")) {
            speedPopup.dismiss();
            setPlaybackRate(4.0f);
        }
    }

    /**
     * Hides the row for the current whole-number rate, so only other speeds are offered; at 2X,
     * rows 1 and 4 remain. The popup matches the anchor's width and opens above it: with a 40 px
     * anchor and 10 dp equal to 30 px, the y offset is -((40+30)*2+40) = -180.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showSpeedPopup(View anchor) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_speed_vertical, null);

        if ((int) videoView.getRate() == 1) {
            popView.findViewById(R.id.ll_speed_1).setVisibility(View.GONE);
        } else if ((int) videoView.getRate() == 2) {
            popView.findViewById(R.id.ll_speed_2).setVisibility(View.GONE);
        } else if ((int) videoView.getRate() == 4) {
            popView.findViewById(R.id.ll_speed_4).setVisibility(View.GONE);
        }

        speedPopup = new PopupWindow(popView,anchor.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        speedPopup.setBackgroundDrawable(new BitmapDrawable());
        speedPopup.setOutsideTouchable(true);
        speedPopup.setOnDismissListener(() -> onSpeedPopupDismiss());

        popView.setOnTouchListener((v, event) -> onSpeedPopupTouch(popView, v, event));

        popView.findViewById(R.id.ll_speed_1).setOnClickListener(v->onSpeed1Click(v));
        popView.findViewById(R.id.ll_speed_2).setOnClickListener(v->onSpeed2Click(v));
        popView.findViewById(R.id.ll_speed_4).setOnClickListener(v->onSpeed4Click(v));

        if (!speedPopup.isShowing()) {
            // In fullscreen the popup is shown unfocusable, immersive flags are put on its
            // content, and only then is it made focusable, so the window never takes focus before
            // those flags are set.
            if (orientationMode == 0) {
                speedPopup.setFocusable(false);
                speedPopup.update();
                speedPopup.showAsDropDown(anchor, 0, -((anchor.getMeasuredHeight() + DensityUtils.dpToPx(activity, 10)) * 2 + anchor.getMeasuredHeight()));
                hideSystemUi(speedPopup.getContentView());
                speedPopup.setFocusable(true);
                speedPopup.update();
            } else {
                speedPopup.setFocusable(true);
                speedPopup.showAsDropDown(anchor, 0, -((anchor.getMeasuredHeight() + DensityUtils.dpToPx(activity, 10)) * 2 + anchor.getMeasuredHeight()));
            }
        }
    }

    /**
     * The label uses the integer part of the rate; for example, 1.5 would show 1X.
     */
    public void setPlaybackRate(float rate) {
        if (videoView != null) {
            videoView.setRate(rate);
        }
        speedText.setText(String.valueOf(((int) rate) + "X"));
    }

    private void doStartTalk(){
        videoView.getCustomMedia().startTalk();
    }

    private void doStopTalk(){
        videoView.getCustomMedia().stopTalk();
    }

    /**
     * Returns without acting unless a media object exists, the camera is online and the player is
     * playing. Starting sets the real-time talk flag to 0 on the UI thread and starts talk on a
     * new thread; stopping also runs on a new thread. Both speak icons and the hint follow
     * isTalking.
     */
    private void toggleTalk() {
        if (videoView.getCustomMedia() == null) {
            return;
        }
        if (camera.onlineStatus != ONLINE) {
            return;
        }
        if (videoView.getPlayerState() != STATE_PLAYING){
            return;
        }
        if (isTalking) {
            middleSpeakButton.setImageResource(R.mipmap.ic_microphone_dark);
            fullscreenSpeakButton.setImageResource(R.mipmap.ic_microphone_dark);
            isTalking = false;
            speakingHintLayout.setVisibility(View.GONE);
            new Thread(()->doStopTalk()).start();

        } else {
            videoView.getCustomMedia().SetRealTimeTalkFlag(0);
            middleSpeakButton.setImageResource(R.mipmap.ic_microphone_color);
            fullscreenSpeakButton.setImageResource(R.mipmap.ic_microphone_color);
            isTalking = true;
            speakingHintLayout.setVisibility(View.VISIBLE);
            new Thread(()->doStartTalk()).start();
        }
    }

    public void resetPlayIcons() {
        middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
        landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
    }

    @Override
    public void onBufferChanged(float progress) {
        if (progress >= 100f) {
            postPlayState(0);
        } else {
            showLoading(true, null);
        }
    }

    @Override
    public void onFirstBufferChanged(float progress) {
        if (progress >= 100f) {
            postPlayState(0);
        } else {
            showLoading(true, activity.getResources().getString(R.string.play_preraring));
        }
    }

    @Override
    public void onError() {
        Logger.infoTagged(TAG, "onError");
        replayLayout.setVisibility(View.GONE);
        showLoading(false, null);
        middlePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
        landscapePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
        stopPlayer();
        setPlaybackRate(1f);
        EventBus.getDefault().post(new PlayStateEvent(-1));
    }

    @Override
    public void onVideoStop() {
        Logger.infoTagged(TAG, "onVideoStop");
        isRefreshing = false;
        setPlaybackRate(1f);
    }

    @Override
    public void onLoadComplet() {
        Logger.infoTagged("p2p_debug", "------vout-----");
        postPlayState(0);
        if(1 == currentMode) {
            try {
                BatteryPlayActivity bpa = (BatteryPlayActivity) activity;
                RecordControlWebView rcwv = (RecordControlWebView) bpa.functionViewController.getControlView("RECORD");
                RecordModeSwitcher rms = rcwv.getDataFactory();
                if (rms.getMode() == RecordModeSwitcher.MODE_LOCAL) {
                    if (rms.isCloudReady()) {
                        AndroidLogger.logMessage("localstory_l_play_end " + deviceId + " " + lastPlayStartTime);
                    } else {
                        AndroidLogger.logMessage("localstory_r_play_end " + deviceId + " " + lastPlayStartTime);
                    }
                } else {
                    AndroidLogger.logMessage("cloudstory_play_end " + deviceId + " " + lastPlayStartTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeChange(long time) {
        if (currentMode == 1) {
            if (rateChanged) {
                rateChanged = false;
                if (playbackRate > 0) {
                    Logger.infoTagged("onTimeChangeDebug", "rate:" + playbackRate);
                    videoView.setposition(playbackRate);
                }
            }
            int timelineSeconds = (int) (time / 1000);
            if (timelineSeconds > 0) {
                --timelineSeconds;
            }
            Logger.debugArgs("onTimeChangeDebug", timelineSeconds);
            if (lastTimelineSecond != timelineSeconds) {
                lastTimelineSecond = timelineSeconds;
                Logger.infoTagged("livepostTest", "SET:" + timelineSeconds);
                FunctionDataHelper.getInstance().getBusLiveData("KEY_TIMELINE", Integer.class)
                        .postValue(timelineSeconds);
            }
        }
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChange(time);
        }
    }

    @Override
    public void onSurfaceChange() {

    }

    @Override
    public void onEnd() {
        Logger.infoTagged(TAG, "onEnd");
        if(currentMode == 1){
            GroupListBean.GroupInfo group = null;
            int index = 0;
            for (int i = 0; i < groupList.size(); i++) {
                if (TextUtils.equals(groupList.get(i).m3u8Url, playUrl)) {
                    group = groupList.get(i);
                    index = i;
                    break;
                }
            }
            if (group == null || index == groupList.size() - 1) {
                replayLayout.setVisibility(View.GONE);
                showLoading(false, null);
                middlePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
                landscapePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
                needsPlayStart = true;
                stopPlayer();
                setPlaybackRate(1.0f);
                EventBus.getDefault().post(new PlayStateEvent(3));
                return;
            }
            // 录像类型相同且与下一段间隔不超过3秒时可自动播放
            GroupListBean.GroupInfo nextGroup = groupList.get(index + 1);
            if (TextUtils.equals(group.recordType, nextGroup.recordType)) {
                if (nextGroup.tsStart - group.tsEnd <= 3000) {
                    //自动播放下一个
                    FunctionDataHelper.getInstance().getBusLiveData("KEY_AUTO_PLAY", Boolean.class)
                            .postValue(true);
                    playUrl = nextGroup.m3u8Url;
                    playUrlAsync(playUrl);
                } else {
                    replayLayout.setVisibility(View.GONE);
                    showLoading(false, null);
                    middlePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
                    landscapePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
                    needsPlayStart = true;
                    stopPlayer();
                    setPlaybackRate(1.0f);
                    EventBus.getDefault().post(new PlayStateEvent(3));
                }
            } else {
                // 停止在当前播放的视频
                replayLayout.setVisibility(View.GONE);
                showLoading(false, null);
                middlePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
                landscapePlayButton.setImageResource(R.mipmap.ic_play_again_dark);
                needsPlayStart = true;
                stopPlayer();
                setPlaybackRate(1.0f);
                EventBus.getDefault().post(new PlayStateEvent(3));
            }
        }
    }

    private int playbackMode = 1;
    /**
     * Last second posted to KEY_TIMELINE, so repeated ticks within the same second post nothing.
     */
    public int lastTimelineSecond = 0;
    /**
     * When set from outside, the next replay time tick passes playbackRate to setposition and
     * clears this flag.
     */
    public boolean rateChanged = false;
    /**
     * The clip buttons set this to 0, so a pending rateChanged is consumed without calling
     * setposition.
     */
    public float playbackRate = 1.0f;

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Runs 200 ms after a snapshot click. It saves a 1920x1080 frame to the user's snapshot
     * directory and animates the file whose name sorts last. It returns true after the not-playing
     * snackbar as well, and false only when capture fails.
     */
    private boolean takeSnapshot() {
        File folder = new File(MainApplication.assetsHelper.getSnapshotDir(AccountManager.getInstance().getLoginUserName()));

        if (!folder.exists()) {
            folder.mkdirs();
        }

        if (videoView.getPlayerState() != STATE_PLAYING) {
            Snackbar.make(rootView, R.string.play_first_tips, Snackbar.LENGTH_SHORT).show();
            return true;
        } else {
            boolean isSnapShotSuccessful = videoView.getCustomMedia().takeSnapShot(MainApplication.assetsHelper.getSnapshotDir(AccountManager.getInstance().getLoginUserName()), 1920, 1080);
            if (isSnapShotSuccessful) {
                Logger.infoTagged(TAG, "screenshot success");

                String path = findLatestFile(MainApplication.assetsHelper.getSnapshotDir(AccountManager.getInstance().getLoginUserName()));
                showSnapshotAnimation(path);
                return true;
            } else {
                Logger.infoTagged(TAG, "screenshot failure");
                return false;
            }
        }
    }
    /**
     * A press first clears every queued control message, so the fullscreen bar stays up while
     * held; handleSpeakEvent queues the hide on release. A press rejected by the gate returns
     * false, so no further events of that gesture arrive. Without RECORD_AUDIO, a press notifies
     * the listener and nothing is consumed.
     */
    private boolean onFullscreenSpeakTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            controlsHandler.removeCallbacksAndMessages(null);
            if (isOperationTooFrequent()) {
                return false;
            }
        }
        //判断麦克风权限
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {

            return handleSpeakEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(fullscreenListener != null){
                    fullscreenListener.onPermissionMissing();
                }
                return false;
            }
            return false;
        }
    }
    /**
     * Same as the fullscreen handler except that a press does not clear the queued control
     * messages.
     */
    private boolean onSpeakTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (isOperationTooFrequent()) {
                return false;
            }
        }
        //判断麦克风权限
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {

            return handleSpeakEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(fullscreenListener != null){
                    fullscreenListener.onPermissionMissing();
                }
                return false;
            }
            return false;
        }
    }

    /**
     * 截取当前画面作为设备封面
     */
    private void captureSnapshotToCache() {
        if (videoView.getPlayerState() != STATE_PLAYING) {
            return;
        }
        if (BitmapUtil.countSnapshots(playerConfig.deviceId) > 2) {
            BitmapUtil.pruneSnapshots(playerConfig.deviceId);
        }
        videoView.getCustomMedia().takeSnapShot(MainApplication.assetsHelper.getDevicePath(playerConfig.deviceId), 1280, 720);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BitmapUtil.onSnapshotSaved(playerConfig.deviceId);
        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
    }

    /**
     * Unmutes only when the saved preference is unmuted, so ending a talk session does not undo a
     * mute the user chose.
     */
    private void unmuteIfNeeded() {
        if (!playerConfig.muted) {
            if (videoView != null && videoView.getCustomMedia() != null) {
                videoView.getCustomMedia().setMute(false);
            }
        }
    }

    private void unmuteDelayed() {
        if (!playerConfig.muted) {
            if (videoView != null && videoView.getCustomMedia() != null) {
                videoView.getCustomMedia().setMute(false);
            }
        }
    }

    /**
     * One-decimal pattern used for the pinch zoom label.
     */
    private DecimalFormat rateFormat = new DecimalFormat("0.0");

    @Override
    public void onClick(View v) {
        throttleClick();
        if (v == middleVoiceButton||v == fullscreenVoiceButton||v==middleVoiceReplayButton||v==fullscreenVoiceReplayButton) {
            toggleMute();
        } else if (v == middleVideoButton || v == fullscreenVideoButton) {
            if (orientationMode == 0) {
                controlsHandler.removeCallbacksAndMessages(null);
                controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
            }
            toggleRecording();
        } else if (v == middleSnapshotButton || v == fullscreenSnapshotButton || v == fullscreenSnapshotReplayButton || v == middleSnapshotReplayButton) {
            if (orientationMode == 0) {
                controlsHandler.removeCallbacksAndMessages(null);
                controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
            }
            if (isOperationTooFrequent()) {
                return;
            }
            // The snapshot runs 200 ms later on mainHandler rather than inside the click.
            mainHandler.postDelayed(snapshotRunnable, 200);
        } else if (v == fullscreenButton||v==fullscreenReplayButton) {
            if (orientationMode == 1) {
                enterFullscreen();
            } else {
                enterPortrait();
            }
        } else if (v == replayLayout) {
            startPlay();
        } else if (v == refreshLayout) {
            timeOutLayout.setVisibility(View.GONE);
            refreshDevice();
        }else if(v == fullscreenBackButton){
            if(orientationMode == 0) {
                enterPortrait();
            }
        }else if(v == startPlayButton){
            restartPlayback();
        }else if(v == middlePlayButton||v==landscapePlayButton){
            handlePlayPauseClick();
        }else if(v==speedText){
            // A gate rejection still restarts the hide in fullscreen. Opening the popup turns
            // auto-hide off until it is dismissed.
            if (isOperationTooFrequent()) {
                if (orientationMode == 0) {
                    controlsHandler.removeCallbacksAndMessages(null);
                    controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
                }
                return;
            }
            showSpeedPopup(speedText);
            setControlsAutoHide(false);
        }else if(v == batteryTimeContinueText){
            // Cancelling before start makes the battery countdown begin again from its full
            // duration.
            cancelReplayCountdown();
            if (replayCountDown != null) {
                replayCountDown.start();
            }
        }else if(v==offlineHelpText){
            showOfflineDialog();
        }else if(v == batteryDeviceTipIcon){
           if(batteryContinueTipLayout.getVisibility() == View.VISIBLE){
               batteryContinueTipLayout.setVisibility(View.GONE);
           }else{
               batteryContinueTipLayout.setVisibility(View.VISIBLE);
           }
        }else if(v == noWifiCloseButton){
            noWifiLayout.setVisibility(View.GONE);
        }else if(v==middleLastClipButton||v==fullscreenLastClipButton){
            // Setting 0 here means a pending rate change is consumed without seeking. Observers of
            // KEY_LAST_CLIP perform the actual clip change, as KEY_NEXT_CLIP observers do below.
            playbackRate = 0;
            middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
            landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
            if (videoView.isPlaying()) {
                pausePlayback();
            }
            FunctionDataHelper.getInstance().getBusLiveData("KEY_LAST_CLIP", Boolean.class).postValue(true);
        }else if(v==middleNextClipButton||v==fullscreenNextClipButton){
            playbackRate = 0;
            middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
            landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
            if (videoView.isPlaying()) {
                pausePlayback();
            }
            FunctionDataHelper.getInstance().getBusLiveData("KEY_NEXT_CLIP", Boolean.class).postValue(true);
        }
    }

    /**
     * Restarts the fullscreen hide and passes the frequency gate. Only for capability.mic == 1
     * does it flip the mute flag, all four speaker icons, the per-user, per-device preference and
     * the player's mute.
     */
    private void toggleMute(){
        if (orientationMode == 0) {
            controlsHandler.removeCallbacksAndMessages(null);
            controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
        }
        if (isOperationTooFrequent()) {
            return;
        }
        if (playerConfig.capability.mic == 1) {
            if (playerConfig.muted) {
                middleVoiceButton.setImageResource(R.mipmap.ic_speaker_on_dark);
                fullscreenVoiceButton.setImageResource(R.mipmap.ic_speaker_on_dark);
                middleVoiceReplayButton.setImageResource(R.mipmap.ic_speaker_on_dark);
                fullscreenVoiceReplayButton.setImageResource(R.mipmap.ic_speaker_on_dark);
                playerConfig.muted = false;
                PreferenceStore
                        .getInstance(activity, "DEVICE")
                        .put(String.format("DEVICE_MUTE_%1$s_%2$s", AccountManager.getInstance()
                                .getLoginUserName(), camera.deviceId), Boolean.FALSE);
                if (videoView != null && videoView.getCustomMedia() != null) {
                    videoView.getCustomMedia().setMute(false);
                }
            } else {
                middleVoiceButton.setImageResource(R.mipmap.ic_speaker_off_dark);
                fullscreenVoiceButton.setImageResource(R.mipmap.ic_speaker_off_dark);
                middleVoiceReplayButton.setImageResource(R.mipmap.ic_speaker_off_dark);
                fullscreenVoiceReplayButton.setImageResource(R.mipmap.ic_speaker_off_dark);
                playerConfig.muted = true;
                PreferenceStore
                        .getInstance(activity, "DEVICE")
                        .put(String.format("DEVICE_MUTE_%1$s_%2$s", AccountManager.getInstance()
                                .getLoginUserName(), camera.deviceId), Boolean.TRUE);
                if (videoView != null && videoView.getCustomMedia() != null) {
                    videoView.getCustomMedia().setMute(true);
                }
            }
        }
    }
    /**
     * 单击截图
     */
    private Runnable snapshotRunnable = () -> takeSnapshot();

    /**
     * Empty playUrl shows a toast. needsPlayStart loads the clip fresh; otherwise a playing stream
     * pauses and posts PlayStateEvent(2), and a paused one resumes and posts PlayStateEvent(1).
     * Every path first stops the countdown, and only the load and resume paths start it again.
     */
    private void handlePlayPauseClick() {
        countdownView.stopCountdown();
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtils.show(rootView,R.string.play_no_video);
            return;
        }

        if (needsPlayStart) {
            needsPlayStart = false;
            videoView.resetLayout();
            playUrlAsync(playUrl);
            middlePlayButton.setImageResource(R.mipmap.ic_stop_dark);
            landscapePlayButton.setImageResource(R.mipmap.ic_stop_dark);
            countdownView.startCountdown();
        } else if (videoView.isPlaying()) {
            pausePlayback();
            middlePlayButton.setImageResource(R.mipmap.ic_play_dar);
            landscapePlayButton.setImageResource(R.mipmap.ic_play_dar);
            EventBus.getDefault().post(new PlayStateEvent(2));
        } else {
            resumePlayback();
            middlePlayButton.setImageResource(R.mipmap.ic_stop_dark);
            landscapePlayButton.setImageResource(R.mipmap.ic_stop_dark);
            EventBus.getDefault().post(new PlayStateEvent(1));
            countdownView.startCountdown();
        }
    }

    /**
     * switchMode with the same mode takes its same-mode branch and shows the cover. rateTickCount
     * returns to 0, so the next rate tick updates the label.
     */
    private void restartPlayback() {
        timeOutLayout.setVisibility(View.GONE);
        rateTickCount = 0;
        controlsHandler.removeCallbacksAndMessages(null);
        showControls(false);
        switchMode(currentMode);
        controlsHandler.sendEmptyMessageDelayed(CTRL_HIDE_MSG, CTRL_HIDE_DELAY);
    }

    /**
     * Each call builds a fresh PlayerConfig and copies the camera's network and capability fields.
     * videoQuality is the largest value among the capability's video qualities, with a floor of 1:
     * {1,2,4} gives 4 and an empty map gives 1. If reading the qualities throws, videoQuality
     * keeps its constructor value.
     */
    private void refreshPlayerConfig() {
        if (camera != null) {
            playerConfig = new PlayerConfig(activity);
            playerConfig.livePolicy = camera.livePolicy;
            playerConfig.deviceId = camera.deviceId;
            NetworkInfoBean networkConfig = camera.networkConfig;
            playerConfig.wlanMac = networkConfig.wlanMac;
            playerConfig.wanIp = networkConfig.wanIp;
            CapabilityBean capability = camera.capability;
            int maxQuality = 1;
            playerConfig.autoTrack = capability.autoTrack != 0;
            playerConfig.ethMac = networkConfig.ethMac;
            playerConfig.onlineStatus = camera.onlineStatus;
            playerConfig.localDirectProbeUrl = networkConfig.localDirectProbeUrl;
            playerConfig.localIp = networkConfig.localIp;
            playerConfig.remoteAddr = camera.remoteAddr;
            playerConfig.capability = capability;
            // 取设备支持的最高清晰度
            try {
                for (Integer quality : capability.getVideoQualities().values()) {
                    int value = quality;
                    if (value > maxQuality) {
                        maxQuality = value;
                    }
                }
                playerConfig.videoQuality = maxQuality;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be set before orientation changes, because both enterFullscreen and enterPortrait hand
     * this controller to fullscreenHelper.
     */
    public void setFunctionController(FunctionViewController fvc) {
        this.functionController = fvc;
    }

    private FunctionViewController functionController;

}
