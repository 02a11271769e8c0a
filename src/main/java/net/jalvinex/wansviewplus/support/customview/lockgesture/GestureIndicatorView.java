/*
 * Draws a small 3x3 dot preview of an unlock gesture, where each of nine IndicatorPoint flags
 * picks the selected or normal color for its dot. The view measures itself as a square defaulting
 * to 64dp, derives a cell radius from that side, and places the dots on a grid spaced in multiples
 * of that radius. Callers change selection either by replacing the list with setPoints, which
 * redraws, or by mutating the list from getPoints and invalidating the view themselves.
 */
package net.jalvinex.wansviewplus.support.customview.lockgesture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class GestureIndicatorView extends View {

    private Context context;
    private Paint paint;
    private int size;
    private float cellRadius;
    private int normalColor;
    private int selectedColor;
    /**
     * Index i maps to row i / 3 and column i % 3; onDraw reads indices 0 to 8, so any list set
     * here needs at least nine entries.
     */
    private List<IndicatorPoint> points;

    public GestureIndicatorView(Context context){
        this(context,null);
    }
    public GestureIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GestureIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, net.jalvinex.homeguardone.R.styleable.GestureIndicatorView, defStyleAttr, 0);
        normalColor = a.getColor(0, getResources().getColor(R.color.gray_line));
        selectedColor = a.getColor(1, getResources().getColor(R.color.colorPrimary));
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        // Starts with nine unselected points so the view can draw before setPoints is ever called.
        points = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            IndicatorPoint point = new IndicatorPoint(false);
            points.add(point);
        }
    }
    /**
     * EXACTLY takes the spec size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
     * default; e.g. AT_MOST 100 with a default of 168 gives 100.
     */
    private int measureDimension(int defaultSize, int measureSpec){
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.EXACTLY:
                defaultSize = size;
                break;
            case MeasureSpec.AT_MOST:
                defaultSize = Math.min(size, defaultSize);
                break;
            default:break;
        }
        return defaultSize;
    }

    public List<IndicatorPoint> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots sit at 2r, 6r and 10r on each axis, so three dots of radius r with 2r gaps span the
        // 12r side; e.g. size 144 gives r 12 and centers 24, 72 and 120.
        float centerX = cellRadius * 2;
        float centerY = cellRadius * 2;
        for (int i = 0; i < 9; i++) {
            if (i < 3) {
                paint.setColor(points.get(i).isSelected() ? selectedColor : normalColor);
                canvas.drawCircle(centerX + cellRadius*4*i, centerY, cellRadius, paint);
            } else if (i < 6) {
                centerY = cellRadius * 6;
                paint.setColor(points.get(i).isSelected() ? selectedColor : normalColor);
                canvas.drawCircle(centerX + cellRadius*4*(i-3), centerY, cellRadius, paint);
            } else {
                centerY = cellRadius * 10;
                paint.setColor(points.get(i).isSelected() ? selectedColor : normalColor);
                canvas.drawCircle(centerX + cellRadius*4*(i-6), centerY, cellRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller of the two resolved sides is used for both, keeping the grid square.
        size = Math.min(measureDimension(DensityUtils.dpToPx(context,64), widthMeasureSpec), measureDimension(DensityUtils.dpToPx(context,64), heightMeasureSpec));
        setMeasuredDimension(size,size);
        // Integer division happens before the float store, so a 150px side gives r 12, not 12.5,
        // leaving a small margin at the right and bottom.
        cellRadius = size / 12;
    }

    /**
     * Stores the given list reference itself and schedules a redraw.
     */
    public void setPoints(List<IndicatorPoint> points) {
        this.points = points;
        invalidate();
    }

    public static class IndicatorPoint{
        boolean selected;

        public IndicatorPoint(boolean selected) {
            this.selected = selected;
        }
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
