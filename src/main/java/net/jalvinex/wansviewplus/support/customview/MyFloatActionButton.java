/*
 * Makes a layout draggable by scrolling its parent's content, so the whole child moves with the
 * finger, and on release animates it with a Scroller over 1000 ms to a horizontal resting
 * position. computeScroll applies each Scroller step to the parent and invalidates until the
 * animation ends. Whether a gesture counts as a drag is decided on release, and a drag skips the
 * normal click handling.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import crash.Logger;

import app.common.ScreenUtils;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 *
 * 悬浮按钮
 */

public class MyFloatActionButton extends LinearLayout {
    Scroller scroller;
    public MyFloatActionButton(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public MyFloatActionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public MyFloatActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }
    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()){
            ((View)getParent()).scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    int downX,downY;
    private long downTime,upTime;
    private float downRawX,downRawY;
    /**
     * Starts true so events before the first down are swallowed; each down resets it to false so
     * the down and the moves reach super.onTouchEvent.
     */
    private boolean consumed = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View viewGroup = (View)getParent(); //得到布局的父组件，移动自身无效
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                consumed = false;
                downTime = System.currentTimeMillis();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The view moves with every scrollBy, so the finger stays near its down point
                // inside the view and each move applies only the newest offset; scrolling the
                // parent by the negative delta moves the child along with the finger.
                int moveX = (int) (event.getX() - downX);
                int moveY = (int) (event.getY() - downY);
                viewGroup.scrollBy(-moveX,-moveY);
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // Presses held longer than 100 ms that moved beyond the touch slop count as drags
                // and are consumed, so they do not also fire a click.
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean moved = Math.abs(event.getRawX()-downRawX)>touchSlop
                        || Math.abs(event.getRawY()-downRawY)>touchSlop;
                // For example, with a 24 px slop a 300 ms press that moved 40 px is a drag, while
                // a quick tap or a long press held in place is not.
                consumed = upTime-downTime>100 && moved;
                int width = ScreenUtils.getScreenWidth(MainApplication.getInstance());
                int height = ScreenUtils.getScreenHeight(MainApplication.getInstance());

                Logger.debug("FloatAction","width:"+width+"      height:"+height);
                Logger.debug("FloatAction","ScrollX:"+viewGroup.getScrollX()+"      ScrollY:"+viewGroup.getScrollY());
                int destScrollX=0;
                // Example on a 1080 px screen with a 150 px wide view: a parent scrollX of 400
                // gives 550 > 540, so the parent scrolls further by the view's screen left edge
                // (rawX - x), bringing that edge to screen x 0; otherwise the scroll returns to 0,
                // the laid-out position.
                if(viewGroup.getScrollX()+getRight()-getLeft()>width/2){//将控件居左，需要向右移动的距离
                    destScrollX = (int) (event.getRawX()-event.getX());
                }else{ //将控件居右,需要向左的移动距离
                    destScrollX = -viewGroup.getScrollX();
                }
                // The vertical delta is the final finger offset inside the view minus this view's
                // own scrollY, not the parent's.
                int destScrollY = - (getScrollY() - (int) (event.getY() - downY));
                scroller.startScroll(viewGroup.getScrollX(),viewGroup.getScrollY(),destScrollX,destScrollY,1000);
                invalidate();
                break;
            default:
                break;
        }
        // When the up event ends a drag, super never receives it, so no click fires.
        if(consumed){
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }
}
