/*
 * Draws a horizontal battery icon whose fill length and colour follow a 0–100 power level.
 * Settings come from the Battery styleable attributes when the view is built from a layout, or
 * from setColor and setPower at run time, and both setters call invalidate. Width and height are
 * copied from the measured size in onMeasure, and onDraw uses them to scale the frame, the fill
 * and the end nib.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.jalvinex.homeguardone.R;

public class BatteryView extends View {

    /**
     * Attributes are read by index: 0 is the colour, 1 the mode and 2 the power. A missing power
     * attribute gives 100 here, while the one-argument constructor keeps the field default of 50
     * with colour and mode left at 0.
     */
    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        //这里是获取其中的属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, net.jalvinex.homeguardone.R.styleable.Battery);
        int color = typedArray.getColor(0, 0xFFFFFF);
        // mode is attribute index 1 and power index 2
        int mode = typedArray.getInt(1, 0);
        int power = typedArray.getInt(2, 100);

        this.color = color;
        this.mode = mode;
        this.power = power;
        // No measure pass has run yet, so both values are 0 here; onMeasure sets the real ones
        // before the first draw.
        this.width = this.getMeasuredWidth();
        this.height = this.getMeasuredHeight();

        // Recycling the TypedArray is required once all values are read, and none of them may be
        // read after this line.
        typedArray.recycle();


    }

    private Context context;

    private int mode;   // 0 draws the battery, anything else draws nothing

    private int power = 50; // 0 - 100

    private int color; // default: 0xFFFFFF

    private int width;

    private int height;

    public BatteryView(Context context) {
        super(context);
        this.context = context;
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mode == 0) {
            drawBattery(canvas);
        } else {
            drawEmpty(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.width = this.getMeasuredWidth();
        this.height = this.getMeasuredHeight();
    }

    private void drawBattery(Canvas canvas) {
        Paint paint = new Paint();

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is one twentieth of the width. For example, a width of 200 gives lineWidth 10
        // and halfStrokeWidth 5.
        float lineWidth = (float) width / 20;
        float halfStrokeWidth = lineWidth / 2.0f;
        paint.setStrokeWidth(lineWidth);

        //draw outer frame
        RectF arc = new RectF(halfStrokeWidth, halfStrokeWidth, width - lineWidth - halfStrokeWidth - 3, height - halfStrokeWidth);
        // Color.WHITE carries full alpha, so setColor replaces the zero alpha set on the line
        // before and the frame is drawn opaque white.
        paint.setAlpha(0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(arc, 1, 1, paint);

        //-------------> power
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // The fill spans the width less two strokes, scaled by power. With width 200 and power 50,
        // endX is 180 * 50 / 100 = 90, so the fill runs from x 10 to 87.
        float endX = (width - lineWidth * 2) * power / 100;
        RectF rectPower = new RectF(lineWidth, lineWidth, endX - 3, height - lineWidth);

        // A power of exactly 30 matches neither of the first two tests and falls through to green.
        if (power < 30) {
            paint.setColor(Color.RED);
        } else if (power > 30 && power < 50) {
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary_light));
        } else {
            paint.setColor(Color.GREEN);
        }
        canvas.drawRect(rectPower, paint);

        //-------------> top
        RectF rectTop = new RectF(width - lineWidth - 3, 0.25f * height, width, height * 0.75f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectTop, paint);

    }

    private void drawEmpty(Canvas canvas) {

    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * A negative power is shown as full (100). All other values are kept as given.
     */
    public void setPower(int power) {
        this.power = power;
        if (this.power < 0) {
            this.power = 100;
        }
        invalidate();
    }
}
