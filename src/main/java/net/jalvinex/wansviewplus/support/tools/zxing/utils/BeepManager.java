/*
 * Gives scan feedback by vibration only, with no sound. It returns early in silent ringer mode,
 * while vibrate mode still vibrates. close holds nothing to release.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * Tells the user a code was read: a short vibration, unless the phone is set to silent.
 */
public final class BeepManager {
    /**
     * In milliseconds, the unit Vibrator.vibrate(long) takes.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager does not block the vibration; only silent mode does.
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            try {
                vibrator.vibrate(VIBRATE_DURATION);
            } catch (SecurityException e) {
                // No vibrate permission: the read goes unnoticed, nothing else changes.
            }
        }
    }

    public synchronized void close() {
    }
}
