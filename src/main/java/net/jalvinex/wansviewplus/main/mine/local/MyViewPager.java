/*
 * ViewPager whose swipe paging is off by default. While the flag is false, both touch handlers
 * return false, so the pager neither intercepts nor handles drags and pages change only from code.
 * setScanScroll(true) turns normal swiping back on.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    /**
     * Read on every touch event, so a change takes effect from the next gesture.
     */
    private boolean scanScrollEnabled = false;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }
}
