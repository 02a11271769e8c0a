/*
 * Draws a white filled circle in a square view whose side is one fifth of the width it is offered.
 * onMeasure stores that side in diameter, and onDraw reads it to place and size the circle, so
 * drawing depends on measurement having run first.
 */
package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.jalvinex.homeguardone.R;

public class CirlView extends View
{
    private static final String TAG = CirlView.class.getSimpleName();

    private Paint paint;
    int radius;
    int measuredSize;
    int diameter;

    int centerX;
    int centerY;

    public CirlView(Context context) {
        super(context);
        initPaint();
    }

    public CirlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CirlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        //设置这个圆是空心，还是填充，这里设置为填充
        paint.setStyle(Paint.Style.FILL);
        //消除锯齿
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With diameter 100 the center is (50, 50) and the radius is 50, so the circle touches all
        // four edges; integer division turns an odd side such as 101 into 50.
        centerX = diameter / 2;
        centerY = diameter / 2;
        radius = diameter / 2;
        paint.setStrokeWidth(0);
        canvas.drawCircle(centerX, centerY, radius, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取宽度的五分之一作为正方形边长
        int width1 = getDefaultSize(0,widthMeasureSpec) / 5;
        // The height spec is ignored, so the view is always square; a 500 px width gives 100 ×
        // 100.
        int height1 =  width1;
        this.diameter = width1;
        this.measuredSize = height1;
        setMeasuredDimension(width1,height1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
