/*
 * Shows a bottom-anchored, full-width wheel picker for an integer range and reports the confirmed
 * choice to a PickListener. The public constructor records the range, and onCreate builds the
 * wheel with an IntRangeWheelAdapter over it. onStart moves the wheel to the stored selected index
 * each time the dialog starts, so setSelectedIndex belongs before show. Cancel, confirm and
 * outside taps all dismiss the dialog, but only confirm calls the listener, passing the wheel's
 * current item.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.picker.IntRangeWheelAdapter;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.picker.wheelview.WheelView;

public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    private PickListener listener;
    /**
     * minValue and maxValue are set once by the public constructor. selectedIndex defaults to 0
     * and is applied to the wheel in onStart.
     */
    private int selectedIndex,minValue,maxValue;
    private WheelView wheelView;
    private final Context context;

    /**
     * Chains through the private constructors to the FullscreenDialog theme, then records the
     * range that onCreate hands to the adapter.
     */
    public WheelPickerDialog(@NonNull Context context, int minValue,int maxValue) {
        this(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnPickListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses before the listener check, so cancel and confirm both close the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Sends whatever WheelView.getCurrentItem returns, boxed to Integer.
            listener.onValueSelected(wheelView.getCurrentItem());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_picker);

        Window window = getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        // Requires an Activity context for the window manager lookup.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        int screenWidth = d.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        wheelView = (WheelView) findViewById(R.id.wheel_value);


        wheelView.setAdapter(new IntRangeWheelAdapter(minValue,maxValue));
        // Wide line spacing and a non-cyclic wheel, so scrolling stops at the first and last
        // items.
        wheelView.setLineSpacingMultiplier(4.0f);
        wheelView.setCyclic(false);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

    }

    private WheelPickerDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
    }

    private WheelPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start rather than in onCreate, which has already created wheelView by
        // now. An index set between shows takes effect on the next show.
        wheelView.setCurrentItem(selectedIndex);
    }

    public interface PickListener {
        void onValueSelected(Integer value);
    }
}
