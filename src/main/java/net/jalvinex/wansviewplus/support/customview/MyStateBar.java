/*
 * A spacer view whose height is always forced to the system status bar height while its width is
 * measured normally.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class MyStateBar extends View {
    public MyStateBar(Context context) {
        super(context);
    }

    public MyStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; returns 0 below KitKat or when
     * the resource id is not found.
     */
    public static int getStatusBarHeight(Context context){
        int result=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen","android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }}
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY overrides whatever height the layout params asked for, including 0 when the
        // lookup fails.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getStatusBarHeight(getContext()),MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
