/*
 * Changes only measuring: in portrait, with a bounded or exact width, it forces an exact height of
 * width * 3 / 4 with integer division, e.g. 1080 gives 810 and 1001 gives 750; in landscape, or
 * when the width is unspecified and its size means nothing, both specs pass through unchanged.
 */
package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area a video is shown in: in portrait its height follows its width at 4:3; in landscape
 * (full screen) it fills what it is given.
 */
public class VideoPlayArea4To3 extends FrameLayout {

    public VideoPlayArea4To3(Context context) {
        super(context);
    }

    public VideoPlayArea4To3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayArea4To3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // EXACTLY replaces whatever height the parent offered, so the layout's own height
            // setting has no effect in portrait.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
