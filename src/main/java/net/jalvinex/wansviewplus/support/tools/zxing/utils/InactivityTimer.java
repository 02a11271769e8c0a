/*
 * A main-thread Handler holds one delayed finish of the activity. Every decode cancels and reposts
 * it, pause cancels it and resume reposts it, and the running flag tells resume whether the timer
 * was stopped. Construction starts the countdown at once.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes a scan screen that has seen no decode for five minutes, so the camera is not left on.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;
    private boolean running;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // One Runnable instance is kept so that removeCallbacks can find and cancel the exact task
        // that was posted.
        this.finishTask = activity::finish;
        onActivity();
    }

    /** Something was decoded: the five minutes start again. */
    public synchronized void onActivity() {
        handler.removeCallbacks(finishTask);
        running = true;
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public synchronized void onPause() {
        handler.removeCallbacks(finishTask);
        running = false;
    }

    public synchronized void onResume() {
        // Only a paused or shut-down timer is restarted. A running one keeps its current deadline.
        if (!running) {
            onActivity();
        }
    }

    public synchronized void shutdown() {
        handler.removeCallbacks(finishTask);
        running = false;
    }
}
