/*
 * Intercepts a mostly downward single-finger move once it passes the touch slop, then handles the
 * rest of the gesture itself instead of paging. Touch positions are raw screen coordinates
 * measured from the down event. While dragging, moveShowView translates and scales
 * currentShowView, and the release either finishes the hosting activity or animates the view back.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the full-screen photo and video pages. Besides the side swipe between pages, the shown
 * page (set by its adapter through setCurrentShowView once the page is ready) can be dragged
 * down: it follows the finger and shrinks, and let go below a quarter of the pager's height it
 * closes the screen; otherwise it springs back.
 */
public class DragViewPager extends ViewPager {

    private View currentShowView;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public DragViewPager(@NonNull Context context) {
        this(context, null);
    }

    public DragViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentShowView(View view) {
        currentShowView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (currentShowView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getRawX() - downX);
                    float dy = ev.getRawY() - downY;
                    // With a slop of 24, a move of 30 down and 10 across starts a drag; a move of
                    // 30 across and 20 down stays with the pager, as does any move with two
                    // fingers.
                    if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx) {
                        dragging = true;
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || currentShowView == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Upward movement is clamped to zero so the view never rises above its start,
                // while the sideways offset follows the finger freely.
                moveShowView(ev.getRawX() - downX, Math.max(dy, 0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a pager 2000 high, the release must be more than 500 below the down point
                // to close; if the context is not an Activity, the view always springs back.
                if (dy > getHeight() / 4f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    currentShowView.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                break;
        }
        return true;
    }

    private void moveShowView(float dx, float dy) {
        // The view shrinks with distance down to half size: in a 2000-high pager, 500 down gives
        // 0.75 and 1500 or more gives 0.5; the max with 1 avoids dividing by a zero height.
        float scale = 1 - Math.min(dy / Math.max(getHeight(), 1), 0.5f);
        currentShowView.setTranslationX(dx);
        currentShowView.setTranslationY(dy);
        currentShowView.setScaleX(scale);
        currentShowView.setScaleY(scale);
    }
}
