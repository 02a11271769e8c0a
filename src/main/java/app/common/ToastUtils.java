/*
 * Sends every toast through onMain, which shows it at once on the main thread and otherwise posts
 * it there, because Toast needs a looper thread.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * Short messages for the user: a text or a string resource, alone or tied to the view it concerns
 * (shown with that view's context). Callable from any thread: the toast is shown on the main one.
 */
public class ToastUtils {
    private static void onMain(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void show(CharSequence message) {
        // Uses the application context, so the toast does not depend on any activity.
        onMain(() -> Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        show(MainApplication.getInstance().getString(resId));
    }

    public static void show(View view, CharSequence message) {
        // The view's context is read when the posted code runs, not at the time of the call.
        onMain(() -> Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void show(View view, int resId) {
        // The string is resolved at once on the caller's thread; only the showing moves to the
        // main thread.
        show(view, view.getContext().getString(resId));
    }
}
