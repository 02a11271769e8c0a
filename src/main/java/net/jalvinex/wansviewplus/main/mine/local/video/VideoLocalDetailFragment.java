/*
 * Plays one local video file, named by the "url" argument, on a SurfaceView inside a pager page.
 * onViewCreated creates a MediaPlayer with that path as its data source. surfaceCreated starts the
 * async preparation, and the play/pause button does nothing until onPrepared sets the prepared
 * flag. A Handler runs two timed messages: what 1 updates the elapsed-time label every second
 * while playing, and what 2 hides the control bar in full screen. A cover thumbnail is built off
 * the main thread once the activity is created and hidden when playback starts; completion and
 * errors show it again. Switching to full screen is handed to the host VideoPagerActivity.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import app.common.ToastUtils;

import io.reactivex.schedulers.Schedulers;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;

/**
 * Plays one local video file on a SurfaceView and owns its MediaPlayer; it is created in
 * onViewCreated and released in onDestroyView.
 */
public class VideoLocalDetailFragment extends WVFragment implements SurfaceHolder.Callback, View.OnClickListener,
        Handler.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Messages go to handleMessage through the Callback; only what values 1 and 2 are ever sent,
     * and both are cancelled whenever playback stops.
     */
    private Handler handler = new Handler(this);

    private SurfaceView surfaceView;
    private ImageView playPauseButton;
    private ImageView fullscreenButton;
    private RelativeLayout smallScreenLayout;
    private TextView timeText;
    private ImageView coverImage;
    private LinearLayout loadingLayout;

    private String url;
    private MediaPlayer mediaPlayer;
    private VideoDetailFragment.LoadListener resetListener;

    private boolean firstPlayPending = true; // 首次播放
    /**
     * Set to true by a user pause, by completion and by an error, and cleared by a user start;
     * message 2 reads it so the controls stay visible whenever the video is not playing.
     */
    private boolean pausedByUser = false;
    private boolean fullScreen;
    private boolean activityReady = false;
    private boolean released = false;
    /**
     * Set only by onPrepared and cleared by setupMediaPlayer and onError; togglePlayPause refuses
     * to act while it is false, because calling start or pause on an unprepared player is an
     * illegal state.
     */
    private boolean prepared = false;
    /**
     * Set to true only when setDataSource succeeded; surfaceCreated clears it, so prepareAsync is
     * issued at most once per player.
     */
    private boolean preparePending = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to an empty string when the arguments or the key are absent, so url is never
        // null.
        url = bundle != null ? bundle.getString("url", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_local_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smallScreenLayout = (RelativeLayout) view.findViewById(R.id.small_screen_layout);
        fullscreenButton = (ImageView) view.findViewById(R.id.iv_fullscreen);
        playPauseButton = (ImageView) view.findViewById(R.id.iv_play_pause);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        coverImage = (ImageView) view.findViewById(R.id.iv_cover);
        setupSurfaceView(view);
        fullscreenButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // The player is created in the same pass that registers the surface callback, and the
        // surface is only created after the view is laid out, so mediaPlayer already exists when
        // surfaceCreated calls setDisplay.
        setupMediaPlayer();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityReady = true;
        // Called here, after the views are bound, because notifyReady hides the loading layout and
        // starts the cover load that writes into coverImage.
        notifyReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike a user pause, this leaves pausedByUser unchanged; it only stops the player, the
        // timers and restores the play icon.
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped first, so handleMessage cannot call getCurrentPosition on a
        // player that is released or null.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

    }

    /**
     * Integer division drops the milliseconds, and minutes and seconds are each padded to two
     * digits when they have one digit. For example, 65000 ms gives 65 s, then "1" and "5", then
     * "01:05"; 600000 ms gives "10:00".
     */
    private String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        String minuteString = (seconds / 60) + "";
        String secondString = (seconds % 60) + "";
        String timeString = "";
        if (String.valueOf(minuteString).length() == 2) {
            timeString = timeString + minuteString + ":";
        } else {
            timeString = 0 + timeString + minuteString + ":";
        }
        if (String.valueOf(secondString).length() == 2) {
            timeString = timeString + secondString;
        } else {
            timeString = timeString + 0 + secondString;
        }
        return timeString;
    }

    /**
     * Flips the host activity between full screen and normal, and swaps the button icon so it
     * always shows the action a tap will perform next.
     */
    private void toggleFullScreen() {
        if (fullScreen) {
            ((VideoPagerActivity) activity).setFullScreen(false);
            fullscreenButton.setImageResource(R.mipmap.ic_full_screen_white);
            fullScreen = false;
        } else {
            ((VideoPagerActivity) activity).setFullScreen(true);
            fullscreenButton.setImageResource(R.mipmap.ic_small_screen_white);
            fullScreen = true;
        }
    }

    /**
     * The listener is optional; the loading layout is hidden and the cover is requested whether or
     * not one is set.
     */
    private void notifyReady() {
        if (resetListener != null) {
            resetListener.onReady();
        }
        loadCoverImage();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Each new player starts unprepared. If setDataSource throws, preparePending stays false, so
     * surfaceCreated never prepares it and play taps keep being ignored.
     */
    private void setupMediaPlayer() {
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(url);
            preparePending = true;
        } catch (Exception e) {
            e.printStackTrace();
            preparePending = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches matter only in full screen: a press shows the control bar, and a release
                // schedules message 2 to hide it two seconds later. Returning true consumes every
                // event, so the surface keeps receiving the whole gesture.
                if (fullScreen) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            smallScreenLayout.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.sendEmptyMessageDelayed(2, 2000);
                            break;
                    }
                }
                return true;
            }
        });
    }

    private void setupSurfaceView(View parent) {
        surfaceView = (SurfaceView) parent.findViewById(R.id.sf_video);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        setupTouchListener();
    }

    /**
     * Acts only while playing. It stops both timers, so the time label freezes and the control bar
     * is not auto-hidden while paused.
     */
    private void pausePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.mipmap.ic_play_white);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        Log.i("playPath", this.url);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByUser = true;
            handler.removeMessages(1);
            handler.removeMessages(2);
            playPauseButton.setImageResource(R.mipmap.ic_play_white);
        } else {
            // Starting from the completed state replays from the beginning. The first time update
            // comes after 500 ms and then every second through message 1, and message 2 hides the
            // full-screen controls after 5 s.
            mediaPlayer.start();
            pausedByUser = false;
            handler.sendEmptyMessageDelayed(1, 500);
            handler.sendEmptyMessageDelayed(2, 5000);
            coverImage.setVisibility(View.GONE);
            playPauseButton.setImageResource(R.mipmap.ic_stop_white);
        }
    }

    private void loadCoverImage() {
        // The thumbnail is decoded on an io thread, then center-cropped to 800x450 with the
        // intermediate bitmap recycled. Any null result, out-of-memory error or null pointer falls
        // back to the default device image, so map never returns null, which RxJava 2 would turn
        // into an error.
        Observable.just(url).subscribeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(@NonNull String s) {
                Bitmap bitmap = null;
                try {
                    Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(s, MediaStore.Images.Thumbnails.MINI_KIND);
                    bitmap = ThumbnailUtils.extractThumbnail(videoBitmap,
                            800, 450, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_device_default);
                }
                return bitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(@NonNull Bitmap bitmap) {
                try {
                    // Runs on the main thread through observeOn, so the view can be updated
                    // directly.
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

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The first prepareAsync is called here, so playback cannot start before the surface
        // exists; play taps before preparation are ignored.
        mediaPlayer.setDisplay(surfaceHolder);
        if (preparePending) {
            preparePending = false;
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fullscreen:
                toggleFullScreen();
                break;
            case R.id.iv_play_pause:
                // Only the first play tap shows the loading layout; onVideoSizeChanged hides it
                // once the video's dimensions are known.
                if (firstPlayPending) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    firstPlayPending = false;
                }
                togglePlayPause();
                break;
        }
    }

    private void updateTimeText() {
        // Shows the elapsed position, not the remaining time, formatted as mm:ss.
        timeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // refresh the play time every second
                updateTimeText();
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 2:
                // hide the controls in full screen while playing
                if (fullScreen && !pausedByUser) {
                    smallScreenLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, and the base Handler does
        // nothing with these messages.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer player, int i, int i1) {
        // Resets the player and, if it had been prepared, prepares it again from the start for
        // another try; returning true keeps MediaPlayer from also calling onCompletion.
        boolean retry = prepared;
        // The retry happens only after a successful preparation. An error during the first
        // preparation leaves the player reset and idle, so later play taps are ignored.
        prepared = false;
        player.reset();
        if (retry) {
            try {
                player.setDataSource(url);
                player.prepareAsync();
                player.setDisplay(surfaceView.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Puts the UI back to the stopped look, as onCompletion does, so the user can tap play
        // once preparation finishes again.
        pausedByUser = true;
        smallScreenLayout.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        handler.removeMessages(1);
        handler.removeMessages(2);
        ToastUtils.show(surfaceView, R.string.common_error);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stopping the timers freezes the label at the final position; the next start replays from
        // the beginning.
        mediaPlayer.pause();
        pausedByUser = true;
        smallScreenLayout.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Preparation only enables the button; playback waits for the user's tap.
        prepared = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        // A size report means decoding has begun, which ends the loading indicator shown by the
        // first play tap.
        loadingLayout.setVisibility(View.GONE);
    }
}
