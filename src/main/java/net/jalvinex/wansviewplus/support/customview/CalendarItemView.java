/*
 * Draws one day cell of a calendar as a centered label whose color and background depend on the
 * flags passed to setData. onMeasure stores the measured size in width and height, and onDraw uses
 * those fields to center the label, a filled selection circle and a small mark dot, so a draw is
 * only correct after a measure pass. The two Paint objects are built once in the constructor and
 * reused, and the text color is reset on every draw according to the flag priority.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class CalendarItemView extends View {
    private Context context;
    private String text;
    private boolean weekend;
    private boolean selected;
    private boolean disabled;
    private boolean today;
    private boolean otherMonth;
    private boolean hasMark;
    /**
     * Set only in onMeasure and read in onDraw for all centering; both stay zero until the first
     * measure.
     */
    private int width;
    private int height;
    private Paint circlePaint;
    private Paint textPaint;

    public CalendarItemView(Context context) {
        this(context, null);
    }

    public CalendarItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Resolves a default size against a parent spec: UNSPECIFIED keeps the default, AT_MOST caps
     * it, EXACTLY uses the spec. For example a 96 px default under AT_MOST 80 gives 80.
     */
    private int measureSize(int size, int measureSpec) {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
                return size;

            case MeasureSpec.AT_MOST:
                return Math.min(specSize, size);

            case MeasureSpec.EXACTLY:
                return specSize;
        }
        return size;
    }

    private void initPaints() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(context.getResources().getColor(R.color.colorPrimary));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DensityUtils.dp(context, 16.0F));
        // The later CENTER alignment is the one in effect, so the x passed to drawText is the
        // horizontal middle of the label.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stores all flags at once and invalidates, so the cell redraws with the new state.
     */
    public void setData(String text, boolean disable, boolean otherMonth, boolean today, boolean weekend, boolean hasMark, boolean selected) {
        this.text = text;
        this.hasMark = hasMark;
        this.otherMonth = otherMonth;
        this.disabled = disable;
        this.today = today;
        this.weekend = weekend;
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty or null label draws nothing at all, not even the mark.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Places the baseline so the glyph box from top to bottom is centered vertically; with a
        // 96 px height, top -30 and bottom 8 this gives 29 + 30 = 59, so the box spans 29 to 67
        // around the middle 48.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // Disabled and other-month days take precedence over every other flag: gray text, no
        // circle, and the early return also skips the mark.
        if (disabled || otherMonth) {
            textPaint.setColor(context.getResources().getColor(R.color.gray_line));
            canvas.drawText(text, width/2, baseline, textPaint);
            return;
        }

        // Selection draws a 16 dp circle in the primary color behind white text for today, weekend
        // and weekday alike; unselected days differ only by text color.
        if (today) {
            if (selected) {
                textPaint.setColor(context.getResources().getColor(R.color.white));
                canvas.drawCircle(width/2, height/2, DensityUtils.dp(context, 16.0F), circlePaint);
            } else {
                textPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
            }
            canvas.drawText(text, width/2, baseline, textPaint);
        } else {
            if (weekend) {
                if (selected) {
                    textPaint.setColor(context.getResources().getColor(R.color.white));
                    canvas.drawCircle(width/2, height/2, DensityUtils.dp(context, 16.0F), circlePaint);
                } else {
                    textPaint.setColor(context.getResources().getColor(R.color.gray_second));
                }
            } else {
                if (selected) {
                    textPaint.setColor(context.getResources().getColor(R.color.white));
                    canvas.drawCircle(width/2, height/2, DensityUtils.dp(context, 16.0F), circlePaint);
                } else {
                    textPaint.setColor(context.getResources().getColor(R.color.gray_first));
                }
            }
            canvas.drawText(text, width/2, baseline, textPaint);
        }

        // The dot sits below the cell center by half the text height plus 11 dp, with a 3 dp
        // radius, in the same paint as the selection circle.
        if (hasMark) {
            canvas.drawCircle(width/2, height/2 + (fontMetrics.bottom - fontMetrics.top)/2 + DensityUtils.dpToPx(context, 11), DensityUtils.dpToPx(context, 3), circlePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both axes default to 48 dp, so an unconstrained cell is square; the result of
        // super.onMeasure is replaced by setMeasuredDimension.
        width = measureSize((int) DensityUtils.dp(context, 48.0F), widthMeasureSpec);
        height =  measureSize((int) DensityUtils.dp(context, 48.0F), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
