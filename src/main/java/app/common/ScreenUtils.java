/*
 * Reads pixel sizes from the context's resources. The screen size comes from display metrics, the
 * bar heights from the platform's own dimension resources looked up by name, and the action bar
 * height from the theme.
 */
package app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

/**
 * Screen and system bar sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getActionBarHeight(Context context) {
        // The theme attribute is read through a TypedArray, which must be recycled after use. The
        // result is 0 if the theme sets no size.
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return height;
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource. In that case 0 pixels is
        // returned instead of a lookup that would throw.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
