/*
 * A full-width bottom sheet for choosing feed types 1 to 7, or a separate "once" option that
 * stands for an empty selection. Seven row and checkbox pairs map to the types by position, so
 * checkBoxes index i holds type i + 1. Row taps in onClick only toggle checkboxes, and the
 * onCheckedChanged calls this triggers keep selectedSet in step, while the once box and the seven
 * boxes clear each other. Confirm turns selectedSet into the new selectedTypes and reports a copy.
 * Cancel rebuilds the boxes and selectedSet from selectedTypes, so a reopened instance shows its
 * last confirmed choice.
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

public class FeedTypeDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private LinearLayout optionLayout1;
    private LinearLayout optionLayout2;
    private LinearLayout optionLayout3;
    private LinearLayout optionLayout4;
    private LinearLayout optionLayout5;
    private LinearLayout optionLayout6;
    private LinearLayout optionLayout7;
    private TextView confirmText;
    private TextView cancelText;
    private AppCompatCheckBox checkBox1;
    private AppCompatCheckBox checkBox2;
    private AppCompatCheckBox checkBox3;
    private AppCompatCheckBox checkBox4;
    private AppCompatCheckBox checkBox5;
    private AppCompatCheckBox checkBox6;
    private AppCompatCheckBox checkBox7;
    private LinearLayout onceLayout;
    private AppCompatCheckBox onceCheckBox;
    /**
     * Last confirmed selection: the constructor's list until a confirm with a listener replaces
     * it; onCreate and cancel rebuild the checkboxes from it.
     */
    private List<Integer> selectedTypes;
    /**
     * Filled in onCreate in the order checkBox1 to checkBox7, so a box's position gives its type
     * number; cancel and onCreate both rely on this order.
     */
    private List<AppCompatCheckBox> checkBoxes;

    private OnFeedTypeSelectedListener listener;

    public void setListener(OnFeedTypeSelectedListener listener) {
        this.listener = listener;
    }

    public FeedTypeDialog(@NonNull Context context, List<Integer> selectedTypes) {
        this(context, R.style.FullscreenDialog, selectedTypes);
    }

    public FeedTypeDialog(@NonNull Context context, int themeResId, List<Integer> selectedTypes) {
        super(context, themeResId);
        this.context = context;
        this.selectedTypes = selectedTypes;
        this.checkBoxes = new ArrayList<>();
        // selectedSet is the working copy that the checkboxes edit. The list the caller passed in
        // is never changed; its field is only reassigned on confirm.
        this.selectedSet = new HashSet<>(selectedTypes);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The id is the checkbox's own cb_ id, not a row id, because only the checkboxes register
        // this listener.
        int layoutId = compoundButton.getId();
        if (isChecked) {
            if (layoutId == R.id.cb_1) {
                selectedSet.add(1);
            } else if (layoutId == R.id.cb_2) {
                selectedSet.add(2);
            } else if (layoutId == R.id.cb_3) {
                selectedSet.add(3);
            } else if (layoutId == R.id.cb_4) {
                selectedSet.add(4);
            } else if (layoutId == R.id.cb_5) {
                selectedSet.add(5);
            } else if (layoutId == R.id.cb_6) {
                selectedSet.add(6);
            } else if (layoutId == R.id.cb_7) {
                selectedSet.add(7);
            } else if (layoutId == R.id.cb_once) {
                // Checking once empties the working set; the boxes that onClick then unchecks fire
                // removes that find nothing left.
                selectedSet.clear();
            }
        } else {
            // Unchecking the once box has no branch, so it leaves the set unchanged.
            if (layoutId == R.id.cb_1) {
                selectedSet.remove(1);
            } else if (layoutId == R.id.cb_2) {
                selectedSet.remove(2);
            } else if (layoutId == R.id.cb_3) {
                selectedSet.remove(3);
            } else if (layoutId == R.id.cb_4) {
                selectedSet.remove(4);
            } else if (layoutId == R.id.cb_5) {
                selectedSet.remove(5);
            } else if (layoutId == R.id.cb_6) {
                selectedSet.remove(6);
            } else if (layoutId == R.id.cb_7) {
                selectedSet.remove(7);
            }
        }
    }

    /**
     * Working copy edited by onCheckedChanged; as a HashSet it cannot hold a type twice when a box
     * is checked again.
     */
    private Set<Integer> selectedSet;

    @Override
    public void onClick(View view) {
        int layoutId = view.getId();
        boolean isChecked;
        // Cancel restores the types the dialog was opened with and reports nothing.
        if (layoutId == R.id.tv_cancel) {
            dismiss();
            // Restoring the boxes fires onCheckedChanged, which edits selectedSet along the way
            // (checking once even clears it), and the fresh copy made at the end replaces whatever
            // those calls left. Example: opened with [2, 5], the user checks 3 and then cancels;
            // box 3 is unchecked, which removes 3, and selectedSet ends as {2, 5}.
            onceCheckBox.setChecked(selectedTypes.isEmpty());
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setChecked(selectedTypes.contains(i + 1));
            }
            selectedSet = new HashSet<>(selectedTypes);
        } else if (layoutId == R.id.tv_confirm) {
            dismiss();
            // Without a listener, confirm only closes, and selectedTypes keeps its previous value,
            // so a later cancel restores the older choice.
            if (listener == null) {
                return;
            }
            selectedTypes = new ArrayList<>(selectedSet);
            // The listener gets its own list, separate from selectedTypes, so changes it makes do
            // not reach the dialog; the order follows the set's iteration, not the order of taps.
            listener.onFeedTypesSelected(new ArrayList<>(selectedSet));
        } else if(layoutId == R.id.ll_once) {
            // Tapping the once row toggles it; turning it on also unchecks all seven boxes, while
            // turning it off leaves them as they are.
            isChecked = !onceCheckBox.isChecked();
            onceCheckBox.setChecked(isChecked);
            if(isChecked) {
                for(AppCompatCheckBox cb : checkBoxes) {
                    cb.setChecked(false);
                }
            }
        }else {
            if (layoutId == R.id.ll_1) {
                checkBox1.setChecked(!checkBox1.isChecked());
            } else if (layoutId == R.id.ll_2) {
                checkBox2.setChecked(!checkBox2.isChecked());
            } else if (layoutId == R.id.ll_3) {
                checkBox3.setChecked(!checkBox3.isChecked());
            } else if (layoutId == R.id.ll_4) {
                checkBox4.setChecked(!checkBox4.isChecked());
            } else if (layoutId == R.id.ll_5) {
                checkBox5.setChecked(!checkBox5.isChecked());
            } else if (layoutId == R.id.ll_6) {
                checkBox6.setChecked(!checkBox6.isChecked());
            } else if (layoutId == R.id.ll_7) {
                checkBox7.setChecked(!checkBox7.isChecked());
            }
            // any checked option clears the "once" choice
            for(AppCompatCheckBox cb : checkBoxes) {
                if(cb.isChecked()) {
                    onceCheckBox.setChecked(false);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_type);
        Window window = getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        // context must be an Activity or this cast fails; its display width becomes the dialog
        // width so the sheet spans the screen.
        WindowManager manager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        cancelText = findViewById(R.id.tv_cancel);
        confirmText = findViewById(R.id.tv_confirm);
        optionLayout1 = findViewById(R.id.ll_1);
        optionLayout2 = findViewById(R.id.ll_2);
        optionLayout3 = findViewById(R.id.ll_3);
        optionLayout4 = findViewById(R.id.ll_4);
        optionLayout5 = findViewById(R.id.ll_5);
        optionLayout6 = findViewById(R.id.ll_6);
        optionLayout7 = findViewById(R.id.ll_7);
        checkBox1 = findViewById(R.id.cb_1);
        checkBox2 = findViewById(R.id.cb_2);
        checkBox3 = findViewById(R.id.cb_3);
        checkBox4 = findViewById(R.id.cb_4);
        checkBox5 = findViewById(R.id.cb_5);
        checkBox6 = findViewById(R.id.cb_6);
        checkBox7 = findViewById(R.id.cb_7);
        onceLayout = findViewById(R.id.ll_once);
        onceCheckBox = findViewById(R.id.cb_once);
        checkBoxes.add(checkBox1);
        checkBoxes.add(checkBox2);
        checkBoxes.add(checkBox3);
        checkBoxes.add(checkBox4);
        checkBoxes.add(checkBox5);
        checkBoxes.add(checkBox6);
        checkBoxes.add(checkBox7);
        onceCheckBox.setChecked(selectedTypes.size() == 0);
        // Each type must be between 1 and 7, because type - 1 indexes the seven-element list and
        // any other value throws. The boxes are checked before the change listeners are attached,
        // so no callbacks run and selectedSet, already seeded in the constructor, is left
        // untouched.
        for (Integer type : selectedTypes) {
            checkBoxes.get(type - 1).setChecked(true);
        }
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        optionLayout1.setOnClickListener(this);
        optionLayout2.setOnClickListener(this);
        optionLayout3.setOnClickListener(this);
        optionLayout4.setOnClickListener(this);
        optionLayout5.setOnClickListener(this);
        optionLayout6.setOnClickListener(this);
        optionLayout7.setOnClickListener(this);
        onceLayout.setOnClickListener(this);
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);
        checkBox7.setOnCheckedChangeListener(this);
        onceCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Receives the confirmed types, or an empty list when no type box is checked.
     */
    public interface OnFeedTypeSelectedListener {
        void onFeedTypesSelected(List<Integer> feedTypes);
    }
}
