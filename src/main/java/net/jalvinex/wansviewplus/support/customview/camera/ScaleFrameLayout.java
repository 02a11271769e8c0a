/*
 * Feeds every touch event, before the children see it, to a pinch detector and to a one-finger
 * drag handler, each switched on separately by setScalable and setDragable. A pinch updates the
 * stored scale, held within minScale and 4, and reports it to the listeners; no child is scaled
 * here, and listeners receive the value and the pinch centre. A drag moves the first child by
 * translation, limited by the current scale, the visible percentages and this frame's size. The
 * scaling and dragging flags let callers tell the gestures apart, and reset returns scale and
 * translations to their start.
 */
package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content (the video surface or an image) can be pinched to zoom and dragged. The
 * scale stays between the minimum scale and 4; a drag is held to the part of the content that is
 * visible (visible width/height percentages of the content). The ScaleListener hears every scale
 * change with the pinch centre, the ScaleCallback hears the scale while and after pinching.
 */
public class ScaleFrameLayout extends FrameLayout {
    private static final float MAX_SCALE = 4f;

    public interface ScaleListener {
        void onScaleChanged(float preScale, float scale, float pivotX, float pivotY);
    }

    public interface ScaleCallback {
        void onScale(float scale);

        void onScaleEnd(float scale);
    }

    private ScaleListener scaleListener;
    private ScaleCallback scaleCallback;
    private boolean scalable;
    private boolean dragable;
    private boolean scaling;
    private boolean dragging;
    private float scale = 1f;
    private float minScale = 1f;
    private float visibleWPct = 1f;
    private float visibleHPct = 1f;
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public ScaleFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Marks scaling as soon as a pinch begins, so drag stops moving the child from the
            // first pinch event; returning scalable lets the detector drop the gesture when zoom
            // is off.
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return scalable;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, because returning true below tells
                // the detector the step was handled; e.g. scale 3 and factor 1.5 give 4.5, held to
                // 4, and a step that leaves the clamped value unchanged calls no listener.
                float newScale = Math.max(minScale, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                if (newScale != scale) {
                    float pre = scale;
                    scale = newScale;
                    if (scaleListener != null) {
                        scaleListener.onScaleChanged(pre, newScale, detector.getFocusX(), detector.getFocusY());
                    }
                    if (scaleCallback != null) {
                        scaleCallback.onScale(newScale);
                    }
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Clearing the flag lets the next one-finger move drag again; onScaleEnd reports
                // the stored scale even if no step changed it.
                scaling = false;
                if (scaleCallback != null) {
                    scaleCallback.onScaleEnd(scale);
                }
            }
        });
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setOnScaleCallback(ScaleCallback scaleCallback) {
        this.scaleCallback = scaleCallback;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public boolean isScaling() {
        return scaling;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setScale(float scale) {
        // Stored as given, without the minScale..4 clamp and without telling a listener; the next
        // pinch multiplies from it.
        this.scale = scale;
    }

    public void setMinScale(float minScale) {
        // Takes effect on the next pinch step; a stored scale already below it stays until then.
        this.minScale = minScale;
    }

    public void setVisibleWPct(float visibleWPct) {
        // Share of the child's width counted when limiting the drag; e.g. 0.5 halves the scaled
        // width that may overflow the frame.
        this.visibleWPct = visibleWPct;
    }

    public void setVisibleHPct(float visibleHPct) {
        this.visibleHPct = visibleHPct;
    }

    /** Back to scale 1 with the content at the top left. */
    public void reset() {
        // Clears scale and flags first, then zeroes every child's translation, not only the first
        // child's that drag moves.
        resetScale();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
    }

    public void resetScale() {
        // Leaves child translations as they are and calls no listener, so a caller undoing a zoom
        // needs reset to also recentre the content.
        scale = 1f;
        scaling = false;
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger makes this frame take the touch stream from its children, so a child
        // stops treating the pinch as its own tap or drag; single-finger events follow the usual
        // rules.
        return (scalable && ev.getPointerCount() > 1) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Both handlers run before super, so they see every event even when a child consumes it;
        // the return value comes only from super.
        if (scalable) {
            scaleDetector.onTouchEvent(event);
        }
        if (dragable) {
            drag(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts from its own point, so the first move has no jump left over
                // from the last gesture.
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch or with several fingers only the reference point follows the
                // finger, so when one finger is left the drag resumes without a jump.
                if (scaling || event.getPointerCount() > 1 || getChildCount() == 0) {
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                }
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                View child = getChildAt(0);
                // The limit is half of how far the scaled visible content overflows the frame on
                // each axis; e.g. child 1000 wide, visibleWPct 1, scale 2, frame 1000 gives (2000
                // - 1000) / 2 = 500, so translation stays within -500..500, and at scale 1 it is
                // 0, pinning the child.
                float maxX = Math.max(0, child.getWidth() * visibleWPct * scale - getWidth()) / 2;
                float maxY = Math.max(0, child.getHeight() * visibleHPct * scale - getHeight()) / 2;
                child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
                child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
                // Only a move that shifted the finger counts as dragging; any non-move action,
                // including the final up, clears the flag again.
                dragging = dx != 0 || dy != 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers the remaining one is the other index, so the drag continues
                // from the finger still down instead of jumping to the lifted one's position.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                dragging = false;
                break;
            default:
                dragging = false;
                break;
        }
    }
}
