/*
 * Draws the adapter's items as centred text rows around the current item and turns a vertical drag
 * into a new current item. While the finger moves, only dragOffset shifts the drawing; on up or
 * cancel the drag is rounded to whole rows and passed through setCurrentItem, where normalize
 * wraps or clamps the index. No listener is told of the change, so callers read getCurrentItem.
 */
package net.jalvinex.wansviewplus.support.customview.picker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.picker.WheelAdapter;

/**
 * Vertical wheel of adapter items; the centre row is the current item. Dragging moves it by whole
 * rows; a cyclic wheel wraps around at both ends.
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 2.0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item.
        currentItem = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = normalize(currentItem);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) return 0;
        // The double modulo keeps negative indices positive, e.g. with 12 items -1 gives 11 and 13
        // gives 1; without cycling the index is clamped to 0..count - 1.
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        // Row height is the text size plus half of it times the spacing multiplier, taken as at
        // least 1; e.g. text 36 px and multiplier 2 give 36 + 36 = 72.
        return paint.getTextSize() * Math.max(1f, lineSpacingMultiplier) / 2f + paint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // Enough rows to fill half the height plus one spare for the drag; e.g. height 360 and
        // rows of 72 give 3, so rows -3..3 are drawn.
        int visible = (int) (getHeight() / h / 2) + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = currentItem + i;
            // A non-cyclic wheel leaves blank rows past its ends instead of wrapping.
            if (!cyclic && (index < 0 || index >= count)) continue;
            index = normalize(index);
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting the midpoint of ascent and descent centres the text vertically on the
            // row's centre line.
            float y = centerY + i * h + dragOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down shows earlier items, so rows is subtracted; e.g. a 150 px drag
                // with rows of 72 rounds to 2 and moves item 5 to 3.
                int rows = Math.round((event.getY() - downY) / itemHeight());
                dragOffset = 0;
                setCurrentItem(currentItem - rows);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
