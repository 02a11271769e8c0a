/*
 * Scales each pager page toward 85% and fades it toward half opacity as it moves from the centre
 * (position 0) to a neighbour slot (±1), and makes pages beyond ±1 fully transparent.
 */
package net.jalvinex.wansviewplus.main.device.group;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks and fades the group pages beside the current one, so the neighbours show smaller at the
 * edges of the pager.
 */
public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha follows scale linearly: at position 0.1 the scale is 0.9, so alpha is 0.5 + (0.05
        // / 0.15) × 0.5 ≈ 0.67; from |position| 0.15 on, the scale stays 0.85 and alpha stays 0.5.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
