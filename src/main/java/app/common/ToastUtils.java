package app.common;

import android.view.View;
import android.widget.Toast;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * Short messages for the user: a text or a string resource, alone or tied to the view it concerns
 * (shown with that view's context).
 */
public class ToastUtils {

    public static void show(CharSequence message) {
        Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(MainApplication.getInstance().getString(resId));
    }

    public static void show(View view, CharSequence message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(View view, int resId) {
        show(view, view.getContext().getString(resId));
    }
}
