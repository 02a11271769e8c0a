/*
 * Keeps one value in 0..100 and draws it: onDraw paints the gradient track inset by the thumb
 * radius and places the thumb by the same mapping that track uses to turn a touch x into a value.
 * Touches go through onTouchEvent to track, which rounds to whole numbers and tells the value
 * listener only on change, while the tracking listener brackets a drag with start and stop calls.
 * radius, derived from the height, sets both the track inset and the thumb size, so a change in
 * height changes both.
 */
package net.jalvinex.wansviewplus.support.customview.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A brightness slider from 0 to 100 drawn as a dark-to-light gradient track with a round thumb.
 * The thumb can be hidden (then the track shows full and cannot be dragged). Dragging reports
 * the value with fromUser true; setValue reports it with fromUser false.
 */
public class GradientSlider extends View {

    public interface OnValueChangedListener {
        void onValueChanged(GradientSlider slider, float value, boolean fromUser);
    }

    public interface TouchListener {
        void onStartTrackingTouch(@NonNull GradientSlider slider);

        void onStopTrackingTouch(@NonNull GradientSlider slider);
    }

    private static final float MIN = 0f;
    private static final float MAX = 100f;

    /**
     * Starts full, so a new slider shows 100 until set.
     */
    private float value = MAX;
    private boolean thumbVisible = true;
    private OnValueChangedListener valueListener;
    private TouchListener touchListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public GradientSlider(Context context) {
        this(context, null);
    }

    public GradientSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(0xFFFFFFFF);
        thumbStroke.setColor(0xFFCCCCCC);
        thumbStroke.setStyle(Paint.Style.STROKE);
        thumbStroke.setStrokeWidth(density);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Clamps out-of-range input, e.g. 150 gives 100 and -5 gives 0, but does not round, so
        // 42.5 is kept.
        float v = Math.max(MIN, Math.min(MAX, value));
        if (v != this.value) {
            this.value = v;
            invalidate();
        }
        // The listener is called even when the value did not change, unlike during a drag.
        if (valueListener != null) {
            valueListener.onValueChanged(this, this.value, false);
        }
    }

    public void setThumbVisible(boolean visible) {
        thumbVisible = visible;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueListener = listener;
    }

    public void setOnTrackingTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32 dp unless the parent fixes the height; the width takes whatever the parent
        // offers.
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float radius() {
        // Half the height less 1 dp, the stroke width, so the drawn thumb ring stays inside the
        // view.
        return getHeight() / 2f - density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float trackH = getHeight() / 4f;
        float cy = getHeight() / 2f;
        // The gradient spans exactly the track, from left inset to right inset, and its light end
        // turns grey while disabled; it is rebuilt on every draw so size and enabled changes show.
        trackPaint.setShader(new LinearGradient(r, 0, getWidth() - r, 0, 0xFF303030,
                isEnabled() ? 0xFFFFD54F : 0xFFBDBDBD, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(r, cy - trackH / 2, getWidth() - r, cy + trackH / 2), trackH / 2, trackH / 2, trackPaint);
        if (thumbVisible) {
            // Same mapping as track; e.g. width 400, r 30 and value 50 put the thumb at 30 + 340 *
            // 0.5 = 200.
            float x = r + (getWidth() - 2 * r) * (value - MIN) / (MAX - MIN);
            canvas.drawCircle(x, cy, r * 0.8f, thumbPaint);
            canvas.drawCircle(x, cy, r * 0.8f, thumbStroke);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down means no further events of that gesture arrive, so a disabled or
        // thumbless slider leaves touches to its parent.
        if (!isEnabled() || !thumbVisible) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the horizontal drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchListener != null) {
                    // The start call comes before the first value report of the drag.
                    touchListener.onStartTrackingTouch(this);
                }
                track(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last point is applied before the stop call, so the stop listener sees the
                // final value.
                track(event.getX());
                if (touchListener != null) {
                    touchListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without changing the value.
                return true;
        }
    }

    private void track(float x) {
        float r = radius();
        float width = getWidth() - 2 * r;
        // A view no wider than twice the radius has no track to map onto, so the touch is ignored.
        if (width <= 0) {
            return;
        }
        // The position within the track as a 0..1 fraction, clamped at the ends, scaled to 0..100
        // and rounded; e.g. r 30 and width 340: x 200 gives (200 - 30) / 340 = 0.5, so 50, and x
        // 10 gives 0.
        float v = Math.round(MIN + (MAX - MIN) * Math.max(0, Math.min(1, (x - r) / width)));
        if (v != value) {
            value = v;
            invalidate();
            if (valueListener != null) {
                valueListener.onValueChanged(this, value, true);
            }
        }
    }
}
