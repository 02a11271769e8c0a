/*
 * Plays one local video file, whose path comes from the fragment arguments, and shows a thumbnail
 * cover until playback has loaded. onActivityCreated and setUserVisibleHint both call checkReady,
 * which notifies the LoadListener and loads the cover once the page is both visible and attached
 * to a created activity. The play button loads the file on its first press and then toggles pause
 * and resume. The pendingPlay flag returns to true on end, pause or hide, so the next press
 * reloads the file. mHandler's messages run a 500 ms progress loop (what 0) and hide or show the
 * controls in full screen (11 and 12), while a separate handler polls until the player's audio can
 * start.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImageDetailFragment;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

/**
 * Acts as the player's change listener and as mHandler's callback, so player events and delayed
 * control messages both arrive here.
 */
public class VideoDetailFragment extends WVFragment implements View.OnClickListener, Handler.Callback, VideoChangeLitener {

    /**
     * Path of the local video, or an empty string when no arguments were set. It also names the
     * cached snapshot used as the cover fallback.
     */
    private String url;
    private LandscapeVideoView videoView;
    private ImageView fullscreenButton;
    private ImageView playPauseButton;
    private TextView timeText;
    private AppCompatSeekBar progressBar;
    private LinearLayout loadingLayout;
    private ImageView coverImage;
    private LinearLayout rootLayout;
    private RelativeLayout controlLayout;
    /**
     * Last sample rate read by the audio poll; zero means the player has no audio rate yet, so the
     * poll keeps retrying.
     */
    private int audioSampleRate;

    private LoadListener loadListener;
    private ActivityCallback activityCallback;

    /**
     * Decides whether a later play-button press pauses or resumes; it is only consulted once
     * pendingPlay is false.
     */
    private boolean playing;
    private boolean fullScreen;

    /**
     * Runs only the audio poll runnable.
     */
    private Handler handler = new Handler();
    /**
     * Routes messages to handleMessage on this fragment.
     */
    private Handler mHandler = new Handler(this);

    /**
     * True means the next play press must load the file from scratch instead of resuming.
     */
    private boolean pendingPlay = true;
    private boolean isViewCreated = false;
    private boolean isActivityCreated = false;
    private boolean isVisibleToUser = false;

    /**
     * Polls every 100 ms until the player reports state 3 with a nonzero sample rate, then starts
     * audio once and stops rescheduling itself. It is first posted 500 ms after startPlayback and
     * is removed in onPause and when the page is hidden.
     */
    private Runnable playVlcAudioRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("send_usetime", "PlayVlcAudioRunnable");
            audioSampleRate = videoView.getCustomMedia().GetAudioSampleRate();
            if (videoView.getCustomMedia().getPlayerState() == 3 && audioSampleRate != 0) {
                videoView.getCustomMedia().initAudioPlay(false);
            } else {
                handler.postDelayed(this, 100);
            }

        }
    };

    public interface LoadListener {
        void onReady();
    }

    public interface ActivityCallback {

    }

    /**
     * Keeps the path in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static VideoDetailFragment newInstance(String url) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Message 0 refreshes the time text and seek bar and reschedules itself every 500 ms only
     * while the player reports playing, so the loop ends on its own once playback stops. Message
     * 11 hides the controls and 12 shows them. Returning false leaves the message unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (videoView.isPlaying()) {
                    // Truncated to an int for display; formatTime treats the value as
                    // milliseconds.
                    int length = (int) videoView.getTime();
                    float length2 = videoView.getLength();
                    float position = videoView.getTime();
                    if (length >= 0) {
                        timeText.setText(formatTime(length, false));
                    }

                    if (length2 >= 0 && position >= 0) {
                        // Progress is a percentage: position 30000 of length 120000 gives 25.
                        progressBar.setProgress((int) (100 * position / length2));
                    }

                    mHandler.sendEmptyMessageDelayed(0, 500);
                }

                break;
            case 11:
                controlLayout.setVisibility(View.GONE);
                break;
            case 12:
                controlLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Guarded so it does nothing when the view or its media object is absent.
     */
    void releaseAudio() {
        if (videoView != null && videoView.getCustomMedia() != null) {
            videoView.getCustomMedia().stopAudio();
        }
    }

    /**
     * The flags may arrive in either order, so both lifecycle callbacks call this method. A page
     * shown again after being hidden reports ready and loads its cover once more.
     */
    private void checkReady() {
        if (isVisibleToUser && isActivityCreated) {
            if (loadListener != null) {
                loadListener.onReady();
            }
            loadCover();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; the milliseconds part is not shown.
     * With format false, 3907000 becomes 1 h 5 min 7 s and prints "1:05:07", while 65000 prints
     * "1:05". With format true the same values print "1h05min" and "1min"; a value under a minute
     * prints as seconds, such as "42s". Negative input gets a leading "-".
     */
    private String formatTime(long time, boolean format) {
        String sign = time < 0 ? "-" : "";
        time = Math.abs(time);
        int mill = (int) (time % 1000);
        time = time / 1000;
        int second = (int) (time % 60);
        time = time / 60;
        int minute = (int) (time % 60);
        time = time / 60;
        int hour = (int) (time);

        // Locale.US keeps the digits ASCII whatever the device locale; the pattern "00" pads
        // minutes and seconds to two digits.
        DecimalFormat formatMin = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatMin.applyPattern("00");
        DecimalFormat formatMill = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatMill.applyPattern("000");
        return format ? time > 0 ? sign + hour + "h" + formatMin.format(minute) + "min"
                : minute > 0 ? sign + minute + "min" : sign + second + "s" :
                time > 0 ? sign + hour + ":" + formatMin.format(minute) + ":" + formatMin.format(second)
                        : sign + minute + ":" + formatMin.format(second);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        checkReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ImageDetailFragment.LoadListener) {
            activityCallback = (ActivityCallback) getActivity();
        }
    }

    /**
     * The loading layout stays visible until the player reports a buffer of 100.
     */
    @Override
    public void onBufferChanged(float pos) {
        if (pos >= 100f) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fullscreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.iv_play_pause:
                // The first press loads the file; later presses only pause or resume the loaded
                // player.
                if (pendingPlay) {
                    pendingPlay = false;
                    startPlayback(url);
                } else {
                    if (playing) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player surface must be resized to the new screen size after rotation.
        videoView.resizeSurface();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The empty default makes startPlayback skip playback, because it ignores empty paths.
        url = args != null ? args.getString("url", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_detail_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is null if onViewCreated never ran.
        if (videoView != null) {
            videoView.destroyPlayer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityCallback = null;
    }

    @Override
    public void onEnd() {
        coverImage.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        pendingPlay = true;
        timeText.setText("00:00");
        progressBar.setProgress(0);
        if (fullScreen) {
            mHandler.removeMessages(11);
            mHandler.sendEmptyMessage(12);
        }
    }

    @Override
    public void onError() {

    }

    private void exitFullScreen() {
        fullScreen = false;
        fullscreenButton.setImageResource(R.mipmap.ic_full_screen_white);
        ((VideoPagerActivity) activity).setFullScreen(fullScreen);
        mHandler.removeMessages(11);
    }

    @Override
    public void onFirstBufferChanged(float state) {

    }

    @Override
    public void onLoadComplet() {
        videoView.resizeSurface();
        coverImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(0);
    }

    private void enterFullScreen() {
        fullScreen = true;
        fullscreenButton.setImageResource(R.mipmap.ic_small_screen_white);
        ((VideoPagerActivity) activity).setFullScreen(fullScreen);
        // The controls auto-hide 5 s after entering full screen unless a touch or pause cancels
        // the message.
        mHandler.sendEmptyMessageDelayed(11, 5000);
    }

    private void loadCover() {
        // Builds the cover on the io scheduler from the video's own thumbnail, then from a cached
        // jpg, then from the default device icon, and applies it on the main thread.
        Observable.just(url)
                .observeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String videoPath) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                            if (bitmap == null) {
                                // fall back to the cached snapshot named by the part after "__"
                                String fileName = videoPath.split("__")[1].split("\\.")[0];
                                if (!TextUtils.isEmpty(fileName)) {
                                    File file = new File(MainApplication.assetsHelper.getCacheDir(
                                            AccountManager.getInstance().getLoginUserName()) + File.separator + fileName + ".jpg");
                                    if (file.exists()) {
                                        bitmap = BitmapFactory.decodeFile(file.getPath());
                                    }
                                }
                            }
                            // Scales and crops to 800x450 and lets the source bitmap be recycled.
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 800, 450, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            bitmap = null;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        if (bitmap == null) {
                            // A detached fragment has no context, so no default icon is decoded
                            // here.
                            Context context = getContext();
                            if (context != null) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_device_default);
                            }
                        }
                        return bitmap;
                    }
                })
                .onErrorReturn(new Function<Throwable, Bitmap>() {
                    @Override
                    public Bitmap apply(Throwable throwable) {
                        throwable.printStackTrace();
                        return BitmapFactory.decodeResource(VideoDetailFragment.this.getResources(), R.mipmap.ic_device_default);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {

                    @Override
                    public void accept(@NonNull Bitmap bitmap) {
                        try {
                            coverImage.setVisibility(View.VISIBLE);
                            coverImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Stops the progress loop. In full screen it cancels the pending auto-hide and shows the
     * controls, so they stay visible while paused.
     */
    private void pausePlayback() {
        if (videoView == null) {
            return;
        }
        playing = false;
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        videoView.pausePlayback();
        mHandler.removeMessages(0);
        if (fullScreen) {
            mHandler.removeMessages(11);
            mHandler.sendEmptyMessage(12);
        }
    }

    @Override
    public void onPause() {
        // Applies the same reset as hiding the page; pendingPlay is set so that returning requires
        // a fresh load.
        super.onPause();
        stopPlayback();
        coverImage.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        pendingPlay = true;
        // Removing the poll keeps it from starting audio after the page is paused.
        handler.removeCallbacks(playVlcAudioRunnable);
        mHandler.removeMessages(0);
        releaseAudio();
    }

    @Override
    public void onSurfaceChange() {
        // The cover covers the surface while it is being rebuilt; onLoadComplet hides it again.
        coverImage.setVisibility(View.VISIBLE);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets setUserVisibleHint know the views exist before it touches them.
        isViewCreated = true;
        videoView = view.findViewById(R.id.pv_video);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        playPauseButton = view.findViewById(R.id.iv_play_pause);
        timeText = view.findViewById(R.id.tv_time);
        progressBar = view.findViewById(R.id.sb_progress);
        loadingLayout = view.findViewById(R.id.ll_loading);
        coverImage = view.findViewById(R.id.iv_cover);
        rootLayout = view.findViewById(R.id.ll_root);
        controlLayout = view.findViewById(R.id.rl_video_control);

        videoView.setupMedia(null, null, false);
        videoView.setOnChangeListener(this);
        fullscreenButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // Touches only act in full screen: a press toggles the controls and a release schedules a
        // hide 5 s later. Returning true consumes the press, which Android requires before it
        // delivers the matching release.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fullScreen) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            toggleControls();
                            break;
                        case MotionEvent.ACTION_UP:
                            mHandler.sendEmptyMessageDelayed(11, 5000);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the 0 to 100 progress into a fraction, so 40 seeks to 0.4 of the video.
                videoView.setposition(seekBar.getProgress() * 1.0f / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    @Override
    public void onTimeChange(long time) {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            checkReady();
        } else {
            if (isViewCreated) {
                coverImage.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pendingPlay = true;
                stopPlayback();
                handler.removeCallbacks(playVlcAudioRunnable);
                releaseAudio();
            }
        }
    }
    /**
     * Does nothing unless the path names an existing file. It shows the time and seek bar reset to
     * zero, shows the spinner until onLoadComplet, and schedules the audio poll after 500 ms.
     */
    private void startPlayback(String url) {
        if (videoView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                File file = new File(url);
                if (file.exists()) {
                    timeText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    timeText.setText("00:00");
                    progressBar.setProgress(0);
                    loadingLayout.setVisibility(View.VISIBLE);

                    playPauseButton.setImageResource(R.mipmap.ic_stop_white);
                    playing = true;

                    videoView.initPlayerFile(file);
                    videoView.startPlayback(0);

                    handler.postDelayed(playVlcAudioRunnable, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the progress loop immediately, since pausePlayback removed it.
     */
    private void resumePlayback() {
        if (videoView == null) {
            return;
        }
        playPauseButton.setImageResource(R.mipmap.ic_stop_white);
        playing = true;
        videoView.startPlayback(0);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Called from onPause and the hide branch; those callers also reset pendingPlay and the audio
     * state.
     */
    private void stopPlayback() {
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        mHandler.removeMessages(0);
    }

    /**
     * If the controls are visible they hide now; otherwise any pending hide is cancelled and they
     * are shown. The following release schedules the next hide.
     */
    private void toggleControls() {
        if (controlLayout.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessage(11);
        } else {
            mHandler.removeMessages(11);
            mHandler.sendEmptyMessage(12);
        }
    }
}
