/*
 * Toggles the keep-screen-on flag of an activity's window, doing the change on that activity's UI
 * thread because window flags are changed there.
 */
package app.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings of an activity; safe to call from any thread.
 */
public class ActivityUtils {

    /**
     * While visible, the activity's window keeps the screen on; otherwise the screen may turn off
     * as usual.
     */
    public static void setActivityVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the change at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(() -> {
            if (visible) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
