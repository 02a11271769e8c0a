/*
 * Lets the user pick an hour and a minute on two cyclic wheels in a full-width bottom sheet, and
 * delivers the choice as a six-character HHmmss string with seconds fixed at zero. setSelectedTime
 * stores a starting time, which onStart applies to the wheels each time the dialog is shown, so it
 * must be called before show to take effect. Cancel and confirm both dismiss; only confirm builds
 * the string and calls TimeSelectedListener. The context must be an Activity, because onCreate
 * casts it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.picker.NumericWheelAdapter;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.picker.wheelview.WheelView;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView cancelView;
    private TextView confirmView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TimeSelectedListener listener;
    /**
     * Both default to 0, so without setSelectedTime the wheels start at their first item.
     */
    private int selectedHour;
    private int selectedMinute;

    public TimePickerDialog(@NonNull Context context) {
        // The themed constructor stores the context, so this one needs no assignment of its own.
        this(context, R.style.FullscreenDialog);
    }

    public void setSelectedTime(int hour, int min) {
        selectedHour = hour;
        selectedMinute = min;
    }

    public void setListener(TimeSelectedListener listener) {
        this.listener = listener;
    }

    public TimePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) return;
        if (v.getId() == R.id.tv_confirm) {
            StringBuilder builder = new StringBuilder();
            // Values below 10 get a leading zero so each part has two digits. Hour 7 and minute 5
            // give "0705", and the appended "00" makes "070500"; hour 18 and minute 30 give
            // "183000".
            if (hourWheel.getCurrentItem() > 9) {
                builder.append(hourWheel.getCurrentItem());
            } else {
                builder.append(0).append(hourWheel.getCurrentItem());
            }
            if (minuteWheel.getCurrentItem() > 9) {
                builder.append(minuteWheel.getCurrentItem());
            } else {
                builder.append(0).append(minuteWheel.getCurrentItem());
            }
            builder.append("00");

            listener.onTimeSelected(builder.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pickerview);

        Window window = getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        hourWheel = findViewById(R.id.hour);
        minuteWheel = findViewById(R.id.min);

        //小时
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLineSpacingMultiplier(4);
        hourWheel.setCyclic(true);
        //分钟
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setLineSpacingMultiplier(4);
        minuteWheel.setCyclic(true);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show after onCreate has found the wheels, so the stored time reaches the
        // views. The wheel fields are null until onCreate runs, which is why setSelectedTime only
        // stores the values.
        hourWheel.setCurrentItem(selectedHour);
        minuteWheel.setCurrentItem(selectedMinute);
    }

    public interface TimeSelectedListener {
        void onTimeSelected(String time);
    }

}
