/*
 * Draws one node of a lock gesture as concentric circles in the center of a square view, with
 * colors chosen by a LockMode. NORMAL shows only a small dot, while VERIFY and ERROR add a larger
 * disc in a mode-specific ring color. The only constructor takes the five colors directly, so the
 * view is built in code, and setMode switches the state and triggers a redraw.
 */
package net.jalvinex.wansviewplus.support.customview.lockgesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class LockGestureView extends View {
    private int size;
    /**
     * Radii are fractions of the square side: a 200px side gives a dot radius of 20 and a ring
     * radius of 60.
     */
    private float normalRatio = 0.1f;
    private float ringRatio = 0.3f;
    private Paint normalPaint;
    private Paint ringPaint;

    enum LockMode{NORMAL, VERIFY,ERROR}
    private LockMode mode = LockMode.NORMAL;

    private int normalColor;
    private int verifyColor;
    private int verifyRingColor;
    private int errorColor;
    private int errorRingColor;

    public LockGestureView(Context context, int normalColor, int verifyColor, int verifyRingColor, int errorColor, int errorRingColor) {
        super(context);
        this.normalColor = normalColor;
        this.verifyColor = verifyColor;
        this.verifyRingColor = verifyRingColor;
        this.errorColor = errorColor;
        this.errorRingColor = errorRingColor;
        initPaints();
    }

    private void initPaints() {
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        normalPaint.setColor(normalColor);
        normalPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        ringPaint.setColor(verifyRingColor);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint colors are set again on every draw because the two paints are shared across modes;
        // in VERIFY and ERROR the filled ring disc is drawn after the dot, so it is painted over
        // it.
        switch (mode){
            case NORMAL:
                normalPaint.setColor(normalColor);
                // size / 2 is integer division, so an odd side such as 101 centers at 50.
                canvas.drawCircle(size / 2,size / 2,size * normalRatio, normalPaint);
                break;
            case VERIFY:
                normalPaint.setColor(verifyColor);
                ringPaint.setColor(verifyRingColor);
                canvas.drawCircle(size / 2,size / 2,size * normalRatio, normalPaint);
                canvas.drawCircle(size / 2,size / 2, size * ringRatio, ringPaint);
                break;
            case ERROR:
                normalPaint.setColor(errorColor);
                ringPaint.setColor(errorRingColor);
                canvas.drawCircle(size / 2,size / 2,size * normalRatio, normalPaint);
                canvas.drawCircle(size / 2,size / 2, size * ringRatio, ringPaint);
                break;
                default:break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes regardless of measure mode and keeps the shorter side; e.g. 300 by
        // 200 yields a 200px square.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = width > height ? height : width;//取最小边
        this.size = size;
        setMeasuredDimension(size, size);
    }

    /**
     * 设置手势状态
     * @param mode LockMode
     */
    public void setMode(LockMode mode){
        this.mode = mode;
        invalidate();
    }
}
