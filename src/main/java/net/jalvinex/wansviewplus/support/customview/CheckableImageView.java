/*
 * Turns an image view into a checkable toggle: clicks flip the checked flag, which adds
 * state_checked to the drawable state so selectors can change the image, and the flag is reported
 * to accessibility services. Changes made through setChecked or toggle notify the single listener
 * from setOnCheckedChangeListener first, then every listener added with addOnCheckedChangeListener
 * in the order added. A disabled view ignores all checked changes.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedHashSet;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * Merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;
    private boolean notifying = false;
    private OnCheckedChangeListener checkedListener;

    /**
     * A LinkedHashSet keeps insertion order for callbacks and registers the same listener object
     * only once.
     */
    @NonNull
    private final LinkedHashSet<OnCheckedChangeListener> listeners = new LinkedHashSet<OnCheckedChangeListener>();

    public CheckableImageView(@NonNull Context context) {
        super(context);
    }

    public CheckableImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    private String getA11yClassName() {
        return AppCompatImageView.class.getName();
    }

    public void addOnCheckedChangeListener(@NonNull OnCheckedChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isClickable() {
        return super.isClickable();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state has room to be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }

        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility sees the plain AppCompatImageView class name together with the checked
        // flag.
        event.setClassName(getA11yClassName());
        event.setChecked(isChecked());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(getA11yClassName());
        info.setChecked(isChecked());
        info.setClickable(isClickable());
    }

    @Override
    public boolean performClick() {
        // The toggle happens before super.performClick, so a click listener already sees the new
        // checked state; on a disabled view the toggle does nothing but super is still called.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (!isEnabled()) return;

        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // Guards re-entry: if a listener calls setChecked during notification, the state and
            // drawable still change but no nested round of callbacks starts, and the outer loop
            // keeps reporting the latest this.checked to the remaining listeners.
            if (notifying) {
                return;
            }
            notifying = true;
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, this.checked);
            }
            for (OnCheckedChangeListener item : listeners) {
                item.onCheckedChanged(this, this.checked);
            }
            notifying = false;
        }
    }

    /**
     * Same enabled check, state change and drawable refresh as setChecked, but with no listener
     * calls.
     */
    public void setCheckedWithoutCallback(boolean checked) {
        if (!isEnabled()) return;
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.checkedListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AppCompatImageView checkableImageView, boolean checked);
    }
}
