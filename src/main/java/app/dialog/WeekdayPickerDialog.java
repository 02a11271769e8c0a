/*
 * Shows a bottom sheet as wide as the screen with seven check boxes for days numbered 1 to 7;
 * tapping a row also toggles its box. selectedDays holds the days the dialog was opened with or
 * last confirmed, and selectedSet tracks the live selection through onCheckedChanged. Confirm
 * copies the set into selectedDays and into a fresh list for the listener, while cancel resets the
 * boxes and the set to selectedDays. The list must hold only values from 1 to 7, since onCreate
 * uses day - 1 as an index into the boxes.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalvinex.homeguardone.R;

public class WeekdayPickerDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView cancelView, confirmView;
    /**
     * Row containers; a tap on a row flips its box, which in turn fires onCheckedChanged.
     */
    private LinearLayout weekRow1, weekRow2, weekRow3, weekRow4, weekRow5, weekRow6, weekRow7;
    private AppCompatCheckBox dayCheckBox1, dayCheckBox2, dayCheckBox3, dayCheckBox4, dayCheckBox5
            , dayCheckBox6, dayCheckBox7;

    private WeekdaySelectListener listener;
    private Context context;
    /**
     * Boxes in day order, so index i holds day i + 1; filled in onCreate.
     */
    private List<AppCompatCheckBox> checkBoxes;
    /**
     * Baseline selection: the constructor argument, replaced on confirm when a listener is set.
     */
    private List<Integer> selectedDays;
    /**
     * Live selection; being a set, it ignores a repeated add of a day and the removal of a day it
     * lacks.
     */
    private Set<Integer> selectedSet;

    public WeekdayPickerDialog(@NonNull Context context, List<Integer> selectedDays) {
        this(context, R.style.FullscreenDialog, selectedDays);
    }

    public WeekdayPickerDialog(@NonNull Context context, int themeResId, List<Integer> selectedDays) {
        super(context, themeResId);
        this.context = context;
        this.selectedDays = selectedDays;
        checkBoxes = new ArrayList<>();
        // Copying into a HashSet drops duplicates, e.g. [1, 1, 3] becomes {1, 3}; a null list
        // throws NullPointerException here.
        selectedSet = new HashSet<>(selectedDays);
    }

    public void setListener(WeekdaySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Maps each box id to its day number and adds or removes that day, e.g. unchecking cb_4
        // removes 4; ids outside cb_1 to cb_7 are ignored.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.cb_1:
                    selectedSet.add(1);
                    break;
                case R.id.cb_2:
                    selectedSet.add(2);
                    break;
                case R.id.cb_3:
                    selectedSet.add(3);
                    break;
                case R.id.cb_4:
                    selectedSet.add(4);
                    break;
                case R.id.cb_5:
                    selectedSet.add(5);
                    break;
                case R.id.cb_6:
                    selectedSet.add(6);
                    break;
                case R.id.cb_7:
                    selectedSet.add(7);
                    break;
            }
        } else {
            switch (compoundButton.getId()) {
                case R.id.cb_1:
                    // Set has only remove(Object), so the int is boxed to Integer 1 and removes
                    // the day 1 rather than an index.
                    selectedSet.remove(1);
                    break;
                case R.id.cb_2:
                    selectedSet.remove(2);
                    break;
                case R.id.cb_3:
                    selectedSet.remove(3);
                    break;
                case R.id.cb_4:
                    selectedSet.remove(4);
                    break;
                case R.id.cb_5:
                    selectedSet.remove(5);
                    break;
                case R.id.cb_6:
                    selectedSet.remove(6);
                    break;
                case R.id.cb_7:
                    selectedSet.remove(7);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel restores the days the dialog was opened with; confirm reports the current
        // selection to the listener. The dialog is dismissed first, even when there is no listener.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                for (int i = 0; i < checkBoxes.size(); i++) {
                    // Each setChecked fires onCheckedChanged and edits selectedSet, which is
                    // replaced right after. E.g. opened with [2, 5] and box 3 ticked, cancel
                    // unchecks box 3 and the set returns to {2, 5}.
                    checkBoxes.get(i).setChecked(selectedDays.contains(i + 1));
                }
                selectedSet = new HashSet<>(selectedDays);
                break;
            case R.id.tv_confirm:
                dismiss();
                if (listener == null) {
                    return;
                }
                // The list follows HashSet iteration order, not the order in which the days were
                // ticked.
                selectedDays = new ArrayList<>(selectedSet);
                // The listener gets its own copy, so changing it does not alter selectedDays.
                listener.onWeekdaysSelected(new ArrayList<>(selectedSet));
                break;

            case R.id.ll_1:
                // Flipping the box instead of the set keeps a single path: onCheckedChanged
                // updates selectedSet.
                dayCheckBox1.setChecked(!dayCheckBox1.isChecked());
                break;

            case R.id.ll_2:
                dayCheckBox2.setChecked(!dayCheckBox2.isChecked());
                break;
            case R.id.ll_3:
                dayCheckBox3.setChecked(!dayCheckBox3.isChecked());
                break;
            case R.id.ll_4:
                dayCheckBox4.setChecked(!dayCheckBox4.isChecked());
                break;
            case R.id.ll_5:
                dayCheckBox5.setChecked(!dayCheckBox5.isChecked());
                break;
            case R.id.ll_6:
                dayCheckBox6.setChecked(!dayCheckBox6.isChecked());
                break;
            case R.id.ll_7:
                dayCheckBox7.setChecked(!dayCheckBox7.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weekday);
        //设置宽度为屏宽, 靠近屏幕底部。
        final Window window = getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);

        final WindowManager wm = ((Activity) context).getWindowManager();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen width in pixels, e.g. 1080 on a display 1080 pixels wide, with the sheet pinned
        // to the bottom.
        final int width = outMetrics.widthPixels;
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        // An outside touch dismisses without running the cancel branch, so box states and
        // selectedSet stay as left until the next confirm or cancel.
        setCanceledOnTouchOutside(true);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        weekRow1 = (LinearLayout) findViewById(R.id.ll_1);
        weekRow2 = (LinearLayout) findViewById(R.id.ll_2);
        weekRow3 = (LinearLayout) findViewById(R.id.ll_3);
        weekRow4 = (LinearLayout) findViewById(R.id.ll_4);
        weekRow5 = (LinearLayout) findViewById(R.id.ll_5);
        weekRow6 = (LinearLayout) findViewById(R.id.ll_6);
        weekRow7 = (LinearLayout) findViewById(R.id.ll_7);


        dayCheckBox1 = (AppCompatCheckBox) findViewById(R.id.cb_1);
        dayCheckBox2 = (AppCompatCheckBox) findViewById(R.id.cb_2);
        dayCheckBox3 = (AppCompatCheckBox) findViewById(R.id.cb_3);
        dayCheckBox4 = (AppCompatCheckBox) findViewById(R.id.cb_4);
        dayCheckBox5 = (AppCompatCheckBox) findViewById(R.id.cb_5);
        dayCheckBox6 = (AppCompatCheckBox) findViewById(R.id.cb_6);
        dayCheckBox7 = (AppCompatCheckBox) findViewById(R.id.cb_7);

        // The order of adding defines the index mapping: index 0 is day 1 and index 6 is day 7.
        checkBoxes.add(dayCheckBox1);
        checkBoxes.add(dayCheckBox2);
        checkBoxes.add(dayCheckBox3);
        checkBoxes.add(dayCheckBox4);
        checkBoxes.add(dayCheckBox5);
        checkBoxes.add(dayCheckBox6);
        checkBoxes.add(dayCheckBox7);


        // days are numbered from 1, matching cb_1..cb_7
        for (Integer day : selectedDays) {
            // A day of 0 or 8 throws IndexOutOfBoundsException; a repeated day just sets the same
            // box twice.
            checkBoxes.get(day - 1).setChecked(true);
        }

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        weekRow1.setOnClickListener(this);
        weekRow2.setOnClickListener(this);
        weekRow3.setOnClickListener(this);
        weekRow4.setOnClickListener(this);
        weekRow5.setOnClickListener(this);
        weekRow6.setOnClickListener(this);
        weekRow7.setOnClickListener(this);

        // Attached after the initial ticks above, so those do not fire onCheckedChanged;
        // selectedSet was already built from the same list.
        dayCheckBox1.setOnCheckedChangeListener(this);
        dayCheckBox2.setOnCheckedChangeListener(this);
        dayCheckBox3.setOnCheckedChangeListener(this);
        dayCheckBox4.setOnCheckedChangeListener(this);
        dayCheckBox5.setOnCheckedChangeListener(this);
        dayCheckBox6.setOnCheckedChangeListener(this);
        dayCheckBox7.setOnCheckedChangeListener(this);
    }

    /**
     * Receives a fresh list of the confirmed days after the dialog has been dismissed.
     */
    public interface WeekdaySelectListener {
        void onWeekdaysSelected(List<Integer> days);
    }
}
