/*
 * Scales sizes by the display metrics of the context's resources; sp also follows the user's font
 * scale, which dp does not. The int overloads only widen to float.
 */
package app.common;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels with the context's display metrics.
 */
public class DensityUtils {

    public static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dp(Context context, int dp) {
        return dp(context, (float) dp);
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(dp(context, (float) dp));
    }

    public static float sp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float sp(Context context, int sp) {
        return sp(context, (float) sp);
    }
}
