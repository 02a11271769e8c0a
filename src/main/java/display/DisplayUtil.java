/*
 * Static helpers that convert dp to pixels, read a color from theme attributes, and give the width
 * of the default display.
 */
package display;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtil {

    public static int dpToPx(Context context, float dps) {
        // Scales by the display density and rounds to the nearest pixel. For example, 16 dp at
        // density 2.0 gives 32 px, and 10.5 px rounds to 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics()));
    }

    public static int getThemeColor(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{resId});
        // Returns 0 when the attribute does not resolve to a color. The array is then recycled, so
        // it is not read again.
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // The value is in pixels, as reported by Display.getSize.
        return point.x;
    }
}
