/*
 * Drives one tile of a multi-camera live grid. It inflates the tile's layout, binds a device
 * looked up in the app's device cache, and shows one of several panels: add-camera, offline,
 * sleeping, error or video. It then opens a channel through the SDK manager and plays the stream.
 * createView must run before any other call, because every view field is null until then. Control
 * flows from bindDevice through refreshView, configurePlayer and requestChannel to the connect
 * callbacks, then to startPlayback or playLegacy, and finally to the video callbacks, which retry
 * on stops. The retry counter, the countdown timer state and the liveSession config are shared
 * across these callbacks.
 */
package net.jalvinex.wansviewplus.main.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.model.DeviceChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import app.common.BitmapUtil;
import app.common.ImageLoader;
import app.common.ToastUtils;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

import player.PlayerConfig;
import player.StreamController;

/**
 * Acts as its own click listener, connection callback and video listener. UI work reaches the main
 * thread either through main-looper Handlers or through HttpUtils.runOnUiThread, because
 * connection and video callbacks may arrive on other threads.
 */
public class QuadLiveCell implements View.OnClickListener, LinkInfo.MessageCallback, VideoChangeLitener {
    /**
     * Serves as the log tag, and combined with cellIndex it becomes the root view's tag.
     */
    private final String simpleName = getClass().getSimpleName();
    private Activity activity;
    private DeviceApi apiClient;

    private int cellIndex;
    private LinearLayout addCameraLayout;
    private LinearLayout offlineLayout, offLayout, errorLayout;
    private FrameLayout offlineRefreshFrame, offRefreshFrame, errorRefreshFrame;
    private FrameLayout contentFrame;
    private LandscapeVideoView videoView;
    private ImageView coverImage;
    private LinearLayout progressLayout;
    private TextView progressText;
    private RelativeLayout actionLayout;
    private ImageView playButton, audioButton, deleteButton;
    private RelativeLayout detailLayout;
    private TextView nameText;
    private LinearLayout replayLayout;
    private LinearLayout timeoutLayout;
    private RelativeLayout batteryLayout;
    private LinearLayout startPlayLayout;
    private TextView timeoutTipsText, offlineText, errorText, batteryStopText,
            batteryContinueText, addText, offlineRefreshText, offText, errorRefreshText;
    private ImageView addIcon, offlineRefreshIcon, offIcon, errorRefreshIcon;

    private QuadCellListener cellListener;
    private PlaybackStateListener playbackListener;

    /**
     * Built by configurePlayer only for a device with refreshStatus 1 or 2 and a capability, and
     * null before that. resumePlayback null-checks it. The delayed runnable in startPlayback reads
     * it without a check.
     */
    private PlayerConfig liveSession;
    private Camera camera;
    /**
     * Set to 2 or 0 from the link type on connect success, then overwritten with the stream method
     * when the legacy path reports a ready stream.
     */
    private int connectType;
    /**
     * The start-play click tests it. When it is empty, that click opens a new channel instead of
     * replaying this URL.
     */
    private String startUrl;
    private boolean audioOn = true;
    private CountDownTimer batteryTimer;
    /**
     * Counts automatic reconnects after a video stop. onLoadComplet and requestChannel reset it to
     * 1. Example: stops seen at counts 1, 2 and 3 each trigger retryChannel, which leaves the
     * count at 2, 3 and 4. The stop seen at 4 goes to connectFailHandler, so there are at most
     * three automatic retries.
     */
    private int retryCount = 1;
    /**
     * Set when a battery camera is bound and cleared when the detail panel is opened. release
     * disconnects the device only while this is still true.
     */
    private boolean batteryMode;
    /**
     * Set when the countdown finishes so that onVideoStop ignores the stop it causes on device
     * types 3 and 4 instead of retrying. cancelBatteryTimer clears it.
     */
    private boolean batteryTimedOut;
    /**
     * Debounces onVideoStop: a stop within 1000 ms of the last handled one is dropped. Example:
     * stops at 0 ms, 600 ms and 1200 ms are handled, ignored and handled.
     */
    private long lastVideoStopTime = 0L;
    /**
     * sendEmptyMessage leaves arg1 at 0, so the toast here is skipped for every caller in this
     * class. onConnectFail shows its own toast first for that reason. The handler then shows the
     * replay panel and resets the play icon.
     */
    private Handler connectFailHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity.isDestroyed()) {
                return;
            }
            int resultCode = msg.arg1;
            if (resultCode != 0) {
                ToastUtils.show(activity.getResources().getString(R.string.play_connected_failed) + "(" + resultCode + ")");
            }
            showStatus(2, null);
            playButton.setImageResource(R.mipmap.icon_play_small_white);
        }
    };
    /**
     * Any message hides the action bar. Callers post it 5000 ms ahead and cancel it on touch.
     */
    private Handler hideActionsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideActions();
        }
    };
    public View rootView;
    private String deviceId;

    /**
     * Only stores arguments and creates the API client. Views are not built until createView.
     */
    public QuadLiveCell(Activity activity, int index) {
        this.activity = activity;
        this.cellIndex = index;
        apiClient = new DeviceApi(activity);
    }

    /**
     * The 200 ms fade is attached to the view, but GONE is set at once, in the same call.
     */
    private void hideActions() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200L);
        actionLayout.setAnimation(alphaAnimation);
        alphaAnimation.start();
        actionLayout.setVisibility(View.GONE);
    }


    /**
     * Does nothing without a camera and capability, or when refreshStatus is not 1 or 2.
     * networkConfig is read without a null check, so a camera at those statuses needs it set. A
     * multi-camera device passes its master id along with deviceId.
     */
    private void configurePlayer() {
        if (camera == null || camera.capability == null) {
            return;
        }
        if (camera.refreshStatus == 1
                || camera.refreshStatus == 2) {
            if (camera.isMultipleCamera()) {
                videoView.setupMedia(camera.master, deviceId, camera.capability.isSupportPrivateLive());
            } else {
                videoView.setupMedia(deviceId, null, camera.capability.isSupportPrivateLive());
            }
            videoView.setOnChangeListener(this);
            liveSession = new PlayerConfig(activity);
            liveSession.livePolicy = camera.livePolicy;
            liveSession.deviceId = camera.deviceId;
            liveSession.wlanMac = camera.networkConfig.wlanMac;
            liveSession.wanIp = camera.networkConfig.wanIp;
            liveSession.autoTrack = camera.capability.autoTrack != 0;
            liveSession.ethMac = camera.networkConfig.ethMac;
            liveSession.onlineStatus = camera.onlineStatus;
            liveSession.localDirectProbeUrl = camera.networkConfig.localDirectProbeUrl;
            liveSession.localIp = camera.networkConfig.localIp;
            liveSession.remoteAddr = camera.remoteAddr;
            liveSession.capability = camera.capability;
            try {
                // Picks the smallest quality value but starts the search at 1, so the result never
                // exceeds 1. Example: {2, 0, 3} gives 0 and {2, 3} gives 1. Device types 3 and 4
                // always get 5. If reading the map throws, videoQuality keeps whatever
                // PlayerConfig starts with.
                Collection<Integer> qualities = camera.capability.getVideoQualities().values();
                int minQuality = 1;
                for (int quality : qualities) {
                    if (quality < minQuality) {
                        minQuality = quality;
                    }
                }
                liveSession.videoQuality = (camera.deviceType == 3 || camera.deviceType == 4) ? 5 : minQuality;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeChange(long currentTime) {
    }

    /**
     * At 100 or more the buffer is full and the progress and replay panels are hidden. Below 100
     * the spinner shows with no text.
     */
    @Override
    public void onBufferChanged(float bufferRate) {
        if (bufferRate >= 100.0f) {
            showStatus(0, null);
        } else {
            showStatus(1, null);
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEnd() {
    }

    /**
     * Checks run in order. Stops after a countdown timeout on types 3 and 4 are ignored.
     * Private-live devices are not auto-retried here. Stops within a second of the previous one
     * are dropped. After that, a stop either schedules a retry or, once three retries are spent,
     * shows the failure panel. camera.capability is read unchecked when camera is set.
     */
    @Override
    public void onVideoStop() {
        if (camera != null && (camera.deviceType == 3 || camera.deviceType == 4) && batteryTimedOut) {
            return;
        }
        if (camera != null && camera.capability.isSupportPrivateLive()) {
            return;
        }
        if (System.currentTimeMillis() - lastVideoStopTime > 1000L) {
            lastVideoStopTime = System.currentTimeMillis();
            if (retryCount <= 3) {
                showStatus(0, null);
                postRetry();
            } else {
                connectFailHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Shows the stored snapshot while the surface is rebuilt, so the tile is not blank.
     */
    @Override
    public void onSurfaceChange() {
        setCover(true);
    }

    /**
     * Same thresholds as onBufferChanged, but while loading below 100 the spinner carries the
     * preparing text.
     */
    @Override
    public void onFirstBufferChanged(float bufferRate) {
        if (bufferRate >= 100.0f) {
            showStatus(0, null);
        } else {
            showStatus(1, activity.getResources().getString(R.string.play_preraring));
        }
    }

    /**
     * A successful load gives later stops three fresh retries, removes the cover and, for device
     * types 3 and 4, starts the playback countdown.
     */
    @Override
    public void onLoadComplet() {
        retryCount = 1;
        setCover(false);
        showStatus(0, null);
        if (camera == null) {
            return;
        }
        if (camera.deviceType == 3 || camera.deviceType == 4) {
            startBatteryTimer();
        }
    }

    /**
     * May run off the main thread, so all work is posted to the UI thread and skipped once the
     * activity is destroyed.
     */
    @Override
    public void onConnectFail(String devId, int resultCode) {
        HttpUtils.runOnUiThread(() -> {
            if (activity.isDestroyed()) {
                return;
            }
            Logger.debug(simpleName, "-----PlayFail--new--deviceId:" + devId + "\tresultCode:" + resultCode);
            ToastUtils.show(activity.getResources().getString(R.string.play_connected_failed) + "(" + resultCode + ")");
            connectFailHandler.sendEmptyMessage(1);
        });
    }

    /**
     * Re-reads the camera from the cache so the capability check uses current data. Private-live
     * devices play through the view's own media with a null URL. Others get a stream URL through
     * StreamController.
     */
    @Override
    public void onConnectSuccess(LinkInfo link) {
        HttpUtils.runOnUiThread(() -> {
            if (activity.isDestroyed()) {
                return;
            }
            // Link types 1 and 2 map to 2; any other type maps to 0.
            connectType = link.getConnectType() != 1 && link.getConnectType() != 2 ? 0 : 2;
            videoView.resizeSurface();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (camera != null && camera.capability != null && camera.capability.isSupportPrivateLive()) {
                Logger.debug(simpleName, "-----Play--new--deviceId:" + deviceId + "\tconnectType:" + link.getConnectType());
                startPlayback(null);
            } else {
                playLegacy(deviceId);
            }
        });

    }

    /**
     * Asks StreamController, configured by liveSession, for a stream. Method 2 routes playback
     * through the custom media's local port; other methods play the returned URL as is.
     */
    private void playLegacy(String deviceId) {
        StreamController session = new StreamController(activity, liveSession, new StreamController.StreamCallback() {

            @Override
            public void onStreamReady(int method, String url) {
                connectType = method;
                videoView.resizeSurface();
                StringBuilder uri = new StringBuilder();
                if (method == 2) {
                    // Route the stream through the local media port
                    String[] split = url.split("live");
                    String sub = split[1];
                    uri.append("rtsp://").append("127.0.0.1:")
                            .append(((VlcMedia) videoView.getCustomMedia())
                                    .getPort()).append("/live").append(sub);
                } else {
                    uri.append(url);
                }
                Logger.debug("CameraChannelHelper", "-----Play--old--deviceId:" + deviceId + "\tmethod:" + method + "\turl:" + uri);
                startPlayback(uri.toString());
            }

            @Override
            public void onStreamFail() {
                Logger.debug("CameraChannelHelper", "-----PlayFail--old--deviceId:" + deviceId);
                connectFailHandler.sendEmptyMessage(1);
            }

        });
        session.startStream();
    }

    /**
     * Returns without showing anything when the view has no custom media. Otherwise it shows the
     * preparing spinner and, after 500 ms on the main looper, sets the URL, which may be null for
     * private live, then starts at liveSession.videoQuality.
     */
    private void startPlayback(String url) {
        videoView.resizeSurface();
        if (videoView.getCustomMedia() == null) {
            return;
        }
        showStatus(1, activity.getResources().getString(R.string.play_preraring));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.initPlayerUrl(url);
                videoView.startPlayback(liveSession.videoQuality);
            }
        }, 500L);
    }

    /**
     * Restarts the player already set up, without reconnecting. The play button uses this after a
     * pause.
     */
    private void resumePlayback() {
        if (videoView != null && liveSession != null) {
            videoView.startPlayback(liveSession.videoQuality);
        }
    }

    /**
     * Pauses only. pausePlayer, by contrast, calls the view's stopPlayback.
     */
    private void stopPlayback() {
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    /**
     * State 0 hides progress and replay, 1 shows the spinner with optional text, and 2 shows the
     * replay panel. Other values change nothing.
     */
    private void showStatus(int state, String tips) {
        HttpUtils.runOnUiThread(() -> showPlayState(state, tips));
    }

    private void showPlayState(int state, String tips) {
        if (state == 0) {
            progressLayout.setVisibility(View.GONE);
            replayLayout.setVisibility(View.GONE);
        } else if (state == 1) {
            replayLayout.setVisibility(View.GONE);
            if (progressLayout.getVisibility() != View.VISIBLE)
                progressLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(tips)) {
                progressText.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(tips);
            }
        } else if (state == 2) {
            progressLayout.setVisibility(View.GONE);
            replayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty id, a missing camera, or a shared camera that fails isVaild shows only the
     * add-camera panel and removes the touch handler. Only cell 0 reports play state to
     * playbackListener.
     */
    private void refreshView() {
        if (TextUtils.isEmpty(deviceId) || camera == null || (camera.isShare() && !camera.isVaild())) {
            contentFrame.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            offLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            addCameraLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            rootView.setOnTouchListener(null);
            if (playbackListener != null && cellIndex == 0)
                playbackListener.onPlaybackStateChange(false);
            return;
        }
        showActions();
        hideActionsHandler.sendEmptyMessageDelayed(1, 5000);
        // Touch down cancels the pending hide and toggles the action bar. Touch up schedules a new
        // hide in 5 s. Returning true consumes every touch on the tile.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideActionsHandler.removeCallbacksAndMessages(null);
                        if (actionLayout.isShown()) {
                            hideActions();
                        } else {
                            showActions();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        hideActionsHandler.removeCallbacksAndMessages(null);
                        hideActionsHandler.sendEmptyMessageDelayed(1, 5000);
                        break;
                }
                return true;
            }
        });
        // refreshStatus 1 or 2 chooses by online state: online shows video, sleeping shows the off
        // panel, anything else shows offline. Every other status shows the error panel.
        if (camera.refreshStatus == 1
                || camera.refreshStatus == 2) {
            nameText.setText(DeviceInfoDictionary.getNameByDevice(camera));
            if (camera.onlineStatus == Camera.STATUS_ONLINE) {
                playButton.setImageResource(R.mipmap.icon_stop_small_white);
                contentFrame.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
                offLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                addCameraLayout.setVisibility(View.GONE);
                if (playbackListener != null && cellIndex == 0)
                    playbackListener.onPlaybackStateChange(true);
                // Shows the last snapshot until onLoadComplet removes it.
                setCover(true);
            } else if (camera.onlineStatus == Camera.STATUS_SLEEPING) {
                playButton.setImageResource(R.mipmap.icon_play_small_white);
                contentFrame.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.GONE);
                offLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                addCameraLayout.setVisibility(View.GONE);
                if (playbackListener != null && cellIndex == 0)
                    playbackListener.onPlaybackStateChange(false);
            } else {
                playButton.setImageResource(R.mipmap.icon_play_small_white);
                contentFrame.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
                offLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                addCameraLayout.setVisibility(View.GONE);
                if (playbackListener != null && cellIndex == 0)
                    playbackListener.onPlaybackStateChange(false);
            }
        } else {
            playButton.setImageResource(R.mipmap.icon_play_small_white);
            contentFrame.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            offLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            addCameraLayout.setVisibility(View.GONE);
            if (playbackListener != null && cellIndex == 0)
                playbackListener.onPlaybackStateChange(false);
        }
    }

    /**
     * Waits 500 ms before reconnecting, on the looper of the calling thread.
     */
    private void postRetry() {
        new Handler().postDelayed(this::retryChannel, 500L);
    }

    private void showActions() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200L);
        actionLayout.setAnimation(alphaAnimation);
        actionLayout.setVisibility(View.VISIBLE);
        alphaAnimation.start();
    }

    /**
     * Loads "realtime_picture.jpg" from the device's asset folder, which takeSnapshot refreshes.
     * If no file exists, the default device icon is used.
     */
    private void setCover(boolean show) {
        if (show) {
            coverImage.setVisibility(View.VISIBLE);
            File coverFile = new File(MainApplication.assetsHelper.getDevicePath(deviceId) + "realtime_picture.jpg");
            if (coverFile.exists()) {
                Bitmap bitmap = BitmapUtil.decodeFile(coverFile.getPath(), false);
                coverImage.setImageBitmap(bitmap);
            } else {
                coverImage.setImageResource(R.mipmap.ic_device_default);
            }
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding a panel that is already gone returns early, so the fade-out is not replayed.
     */
    private void setBatteryPanel(boolean showing) {
        if (showing == false && batteryLayout.getVisibility() == View.GONE) {
            return;
        }
        AlphaAnimation alphaAnimation = showing ? new AlphaAnimation(0.0f, 1.0f) :
                new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200L);
        alphaAnimation.start();
        batteryLayout.setAnimation(alphaAnimation);
        batteryLayout.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the channel status and reconnects. It is called only from postRetry.
     */
    private void retryChannel() {
        showStatus(1, activity.getString(R.string.play_establishing_channel));
        // requestChannel sets retryCount back to 1 before it connects, so the raised count is
        // restored after it.
        int nextCount = retryCount + 1;
        requestChannel();
        retryCount = nextCount;
    }

    /**
     * Same early return as setBatteryPanel, so an already hidden timeout panel is not animated
     * again.
     */
    private void setTimeoutPanel(boolean showing) {
        if (showing == false && timeoutLayout.getVisibility() == View.GONE) {
            return;
        }
        AlphaAnimation alphaAnimation = showing ? new AlphaAnimation(0.0f, 1.0f) :
                new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200L);
        alphaAnimation.start();
        timeoutLayout.setAnimation(alphaAnimation);
        timeoutLayout.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    /**
     * Spins the given refresh control. retryOffline stops it when the request returns.
     */
    private void rotateView(View view) {
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        LinearInterpolator lip = new LinearInterpolator();
        operatingAnim.setInterpolator(lip);
        view.startAnimation(operatingAnim);
    }

    /**
     * Connects only for refreshStatus 1 or 2. This object is the callback, so the result arrives
     * in onConnectSuccess or onConnectFail.
     */
    private void requestChannel() {
        if (camera != null && (camera.refreshStatus == 1 || camera.refreshStatus == 2)) {
            showStatus(1, activity.getResources().getString(R.string.play_establishing_channel));
            retryCount = 1;
            MainApplication.getInstance().getSdkManager().connectWithCallback(deviceId, this);
        }
    }

    /**
     * Acts only on device types 3 and 4 that already have a timer. The timer object is kept, so
     * startBatteryTimer and the continue click reuse it.
     */
    private void cancelBatteryTimer() {
        if (camera == null || batteryTimer == null || (camera.deviceType != 3 && camera.deviceType != 4)) {
            return;
        }
        batteryTimedOut = false;
        batteryTimer.cancel();
        setTimeoutPanel(false);
        setBatteryPanel(false);
    }

    /**
     * Creates the timer once and reuses it afterwards. Each start() restarts the full count.
     */
    private void startBatteryTimer() {
        if (batteryTimer == null) {
            // Stops playback after 61 s, showing the countdown during the last 15 s
            batteryTimer = new CountDownTimer(61000L, 1000L) {
                @Override
                public void onFinish() {
                    batteryTimedOut = true;
                    stopPlayback();
                    pausePlayer();
                    if (progressLayout.getVisibility() == View.GONE) {
                        setTimeoutPanel(true);
                    }
                    setBatteryPanel(false);
                    if (camera != null && camera.isBatteryCamera()) {
                        MainApplication.getInstance().getSdkManager().disconnect(deviceId);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 15999 ms left reads as 15. The panel appears
                    // on the first tick with 15 s or less, about 46 s after start.
                    int seconds = (int) (millisUntilFinished / 1000L);
                    if (seconds <= 15) {
                        if (batteryLayout.getVisibility() != View.VISIBLE) {
                            setBatteryPanel(true);
                        }
                        batteryStopText.setText(String.format(activity.getString(R.string.play_stop_after),
                                Integer.valueOf(seconds)));
                    }
                }
            };
        }
        batteryTimer.start();
    }

    /**
     * Dispatches on the clicked view's id. Only the ids listed here act; other views registered in
     * createView do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_camera) {
            if (cellListener != null)
                cellListener.onAddCameraClick(cellIndex);
        } else if (id == R.id.fl_offline_refresh) {
            retryOffline(0);
        } else if (id == R.id.fl_off_refresh) {
            retryOffline(2);
        } else if (id == R.id.tv_offline) {
            if (cellListener != null)
                cellListener.onOfflineClick();
        } else if (id == R.id.fl_error_refresh) {
            retryOffline(1);
        } else if (id == R.id.tv_error) {
            if (cellListener != null)
                cellListener.onErrorClick(cellIndex);
        } else if (id == R.id.iv_play) {
            // Toggles by the view's playing state and swaps the play and stop icon to match.
            if (TextUtils.isEmpty(deviceId) || camera == null) return;
            if (videoView.isPlaying()) {
                stopPlayback();
                playButton.setImageResource(R.mipmap.icon_play_small_white);
            } else {
                resumePlayback();
                playButton.setImageResource(R.mipmap.icon_stop_small_white);
            }

        } else if (id == R.id.iv_audio) {
            // Audio can change only while playing. The flag flips and is applied at once.
            if (TextUtils.isEmpty(deviceId) || camera == null) return;
            if (videoView.isPlaying()) {
                audioOn = !audioOn;
                setAudioEnabled(audioOn);
            }

        } else if (id == R.id.iv_delete) {
            if (cellListener != null)
                cellListener.onDeleteClick(cellIndex);
            pausePlayer();
            cancelBatteryTimer();
            if (videoView != null) videoView.destroyPlayer();
            if (camera != null && camera.isMultipleCamera()) {
                MainApplication.getInstance().getSdkManager().disconnect(deviceId);
            }
            bindDevice(null);
        } else if (id == R.id.ll_detail) {
            if (TextUtils.isEmpty(deviceId) || camera == null) return;
            if (cellListener != null) {
                if (camera.isBatteryCamera()) {
                    // Clearing this stops a later release from disconnecting the battery camera.
                    batteryMode = false;
                }
                cellListener.onDetailClick(deviceId);
            }
        } else if (id == R.id.ll_replay) {
            requestChannel();
        } else if (id == R.id.tv_battery_time_continue) {
            cancelBatteryTimer();
            batteryTimer.start();
        } else if (id == R.id.ll_start_play) {
            cancelBatteryTimer();
            if (TextUtils.isEmpty(startUrl)) {
                requestChannel();
            } else {
                startPlayback(startUrl);
                videoView.resizeSurface();
            }
        }
    }

    /**
     * Type 0 is the offline panel, 1 the error panel and 2 the sleeping panel. On success it stops
     * the spinner, rebinds (which reconnects) and broadcasts the change. On failure it only stops
     * the spinner. With no camera, no request is made.
     */
    public void retryOffline(int type) {
        if (type == 0) rotateView(offlineRefreshFrame);
        else if (type == 1) rotateView(errorRefreshIcon);
        else if (type == 2) rotateView(offRefreshFrame);
        if (camera == null) return;
        apiClient.getDevicesInfos(camera.getGatewayUrl(), Arrays.asList(deviceId), new ResultCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean mData) {
                if (type == 0) offlineRefreshFrame.clearAnimation();
                else if (type == 1) errorRefreshIcon.clearAnimation();
                else if (type == 2) offRefreshFrame.clearAnimation();
                bindDevice(deviceId);
                EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (type == 0) offlineRefreshFrame.clearAnimation();
                else if (type == 1) errorRefreshIcon.clearAnimation();
                else if (type == 2) offRefreshFrame.clearAnimation();
            }
        });
    }

    public boolean hasDevice() {
        return !TextUtils.isEmpty(deviceId);
    }

    /**
     * Acts only when the player state is 3. More than two stored snapshots are pruned first. The
     * frame is saved at 1280x720 into the device folder, and an event tells other screens to
     * reload.
     */
    public void takeSnapshot() {
        if (videoView.getCustomMedia() == null) return;
        if (videoView.getPlayerState() == 3) {
            int picSize = BitmapUtil.countSnapshots(deviceId);
            if (picSize > 2) {
                BitmapUtil.pruneSnapshots(deviceId);
            }
            boolean result = videoView.getCustomMedia().takeSnapShot(MainApplication.assetsHelper.getDevicePath(deviceId), 1280, 720);
            Logger.debug(simpleName, "takeSnapShot----:" + result);
            BitmapUtil.onSnapshotSaved(deviceId);
            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
        }
    }


    /**
     * initAudioPlay takes the inverse flag, so true mutes. Enabling sound also asks
     * DeviceQuadActivity to pause the other channels, passing this cell's index and device.
     */
    public void setAudioEnabled(boolean enable) {
        if (videoView.getCustomMedia() != null) {
            videoView.getCustomMedia().initAudioPlay(!enable);
        }
        if (enable) {
            if (activity instanceof DeviceQuadActivity) {
                ((DeviceQuadActivity) activity).pauseOtherChannels(cellIndex, deviceId);
            }
            ImageLoader.getInstance().loadImage(activity, R.drawable.icon_speaker_on_small_white, audioButton);
        } else {
            audioButton.setImageResource(R.mipmap.icon_speaker_off_small_white);
        }
    }

    /**
     * Must be called once before any other method, since every view field and click binding is set
     * here. Tagging the root with name plus index gives each cell's view a distinct tag.
     */
    public View createView() {
        rootView = View.inflate(activity, R.layout.view_quad_live, null);
        rootView.setTag(simpleName + cellIndex);
        addCameraLayout = (LinearLayout) rootView.findViewById(R.id.add_camera);
        offlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_offline);
        offLayout = (LinearLayout) rootView.findViewById(R.id.ll_off);
        offlineRefreshFrame = (FrameLayout) rootView.findViewById(R.id.fl_offline_refresh);
        offRefreshFrame = (FrameLayout) rootView.findViewById(R.id.fl_off_refresh);
        offlineText = (TextView) rootView.findViewById(R.id.tv_offline);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        errorRefreshFrame = (FrameLayout) rootView.findViewById(R.id.fl_error_refresh);
        errorRefreshIcon = (ImageView) rootView.findViewById(R.id.iv_error_refresh);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.fl_content);
        videoView = (LandscapeVideoView) rootView.findViewById(R.id.layout_video);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);
        actionLayout = (RelativeLayout) rootView.findViewById(R.id.ll_action);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        audioButton = (ImageView) rootView.findViewById(R.id.iv_audio);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_delete);
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.ll_detail);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        replayLayout = (LinearLayout) rootView.findViewById(R.id.ll_replay);
        timeoutLayout = (LinearLayout) rootView.findViewById(R.id.ll_time_out_layout);
        startPlayLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_play);
        timeoutTipsText = (TextView) rootView.findViewById(R.id.tv_show_time_out_tips);
        batteryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_battery_time_item);
        batteryStopText = (TextView) rootView.findViewById(R.id.tv_battery_time_stop);
        batteryContinueText = (TextView) rootView.findViewById(R.id.tv_battery_time_continue);
        addIcon = (ImageView) rootView.findViewById(R.id.iv_add);
        offlineRefreshIcon = (ImageView) rootView.findViewById(R.id.iv_offline_refresh);
        offIcon = (ImageView) rootView.findViewById(R.id.iv_off);
        addText = (TextView) rootView.findViewById(R.id.tv_add);
        offlineRefreshText = (TextView) rootView.findViewById(R.id.tv_iv_offline_refresh);
        offText = (TextView) rootView.findViewById(R.id.tv_off);
        errorRefreshText = (TextView) rootView.findViewById(R.id.tv_error_refresh);
        batteryStopText.setOnClickListener(this);
        batteryContinueText.setOnClickListener(this);
        startPlayLayout.setOnClickListener(this);
        addCameraLayout.setOnClickListener(this);
        offlineRefreshFrame.setOnClickListener(this);
        offRefreshFrame.setOnClickListener(this);
        offlineText.setOnClickListener(this);
        errorRefreshFrame.setOnClickListener(this);
        errorText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        return rootView;
    }

    /**
     * A null or empty id unbinds the tile. configurePlayer runs before requestChannel because the
     * connect callbacks read liveSession. batteryMode is only ever set true here.
     */
    public void bindDevice(String devId) {
        deviceId = devId;
        camera = null;
        if (!TextUtils.isEmpty(deviceId)) {
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        if (camera != null && camera.isBatteryCamera()) {
            batteryMode = true;
        }
        refreshView();
        configurePlayer();
        requestChannel();
    }

    /**
     * Acts only while playing, and uses the view's full stop rather than a pause.
     */
    public void pausePlayer() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    /**
     * Does nothing for an empty tile. The player is destroyed on a separate thread. camera and
     * deviceId are cleared last because cancelBatteryTimer still reads camera.
     */
    public void release() {
        if (TextUtils.isEmpty(deviceId) || camera == null) return;
        hideActionsHandler.removeCallbacksAndMessages(null);
        pausePlayer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) videoView.destroyPlayer();
            }
        }).start();
        if (camera.isBatteryCamera() && batteryMode) {
            MainApplication.getInstance().getSdkManager().disconnect(deviceId);
        }
        cancelBatteryTimer();
        camera = null;
        deviceId = null;
    }

    public void setCellListener(QuadCellListener listener) {
        this.cellListener = listener;
    }

    public void setPlaybackListener(PlaybackStateListener listener) {
        this.playbackListener = listener;
    }

    /**
     * Notified only by cell 0, with true when the bound camera is online.
     */
    public interface PlaybackStateListener {
        void onPlaybackStateChange(boolean playing);
    }

    /**
     * Reports user actions on the tile to its host. The host decides how to add, delete or open a
     * device.
     */
    public interface QuadCellListener {
        void onAddCameraClick(int cellIndex);

        void onOfflineClick();

        void onErrorClick(int cellIndex);

        void onDeleteClick(int cellIndex);

        /**
         * Receives the bound deviceId.
         */
        void onDetailClick(String devName);
    }


    /**
     * Theme 0 uses gray text and standard icons, and theme 1 uses white text and white icons. Any
     * other value leaves colours as they are.
     */
    public void applyTheme(int theme) {
        switch (theme) {
            case 0:
                addIcon.setImageResource(R.mipmap.ic_add);
                addText.setTextColor(ContextCompat.getColor(activity, R.color.gray_second));

                offlineRefreshIcon.setImageResource(R.mipmap.ic_refresh);
                offlineRefreshText.setTextColor(ContextCompat.getColor(activity, R.color.gray_first));
                offlineText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                offIcon.setImageResource(R.mipmap.ic_refresh);
                offText.setTextColor(ContextCompat.getColor(activity, R.color.gray_first));

                errorRefreshIcon.setImageResource(R.mipmap.ic_refresh);
                errorRefreshText.setTextColor(ContextCompat.getColor(activity, R.color.gray_first));
                errorText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                nameText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                break;
            case 1:
                addIcon.setImageResource(R.mipmap.ic_add_white);
                addText.setTextColor(ContextCompat.getColor(activity, R.color.white_60));

                offlineRefreshIcon.setImageResource(R.mipmap.ic_refresh_white);
                offlineRefreshText.setTextColor(ContextCompat.getColor(activity, R.color.white_60));
                offlineText.setTextColor(ContextCompat.getColor(activity, R.color.white));

                offIcon.setImageResource(R.mipmap.ic_refresh_white);
                offText.setTextColor(ContextCompat.getColor(activity, R.color.white_60));

                errorRefreshIcon.setImageResource(R.mipmap.ic_refresh_white);
                errorRefreshText.setTextColor(ContextCompat.getColor(activity, R.color.white_60));
                errorText.setTextColor(ContextCompat.getColor(activity, R.color.white));

                nameText.setTextColor(ContextCompat.getColor(activity, R.color.white_60));
                break;
        }
    }

}
