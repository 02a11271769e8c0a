/*
 * Builds on AppCompatEditText: the underline colour is a background tint, the length limit is an
 * input filter, and the arrow is the end compound drawable. onTouchEvent checks each touch against
 * the arrow's strip before the text field sees it, which is how the arrow gets clicks of its own.
 */
package net.jalvinex.wansviewplus.support.customview.materialEditText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * Text field with an underline in its primary colour, an optional limit on its length and an
 * optional arrow at its end that takes clicks of its own.
 */
public class MaterialEditText extends AppCompatEditText {
    private OnClickListener rightArrowClickListener;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour of the underline, e.g. red while the input is not valid.
     */
    public void setPrimaryColor(int color) {
        // Tints the background, which carries the underline; one colour is used for every state,
        // focused or not.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }

    public void setMaxCharacters(int maxCharacters) {
        // Replaces the whole filter array, so any filter set before is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharacters)});
    }

    /**
     * The label shown over the field once it holds text; this field draws none, its hint shows.
     */
    public void setMet_floatingLabelText(CharSequence label) {
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * Shows the arrow at the end of the field; a tap on it goes to the listener instead of the
     * text.
     */
    public void setRightArrowClickListener(OnClickListener listener) {
        this.rightArrowClickListener = listener;
        // The arrow is set even when listener is null, but onTouchEvent routes touches to it only
        // while a listener is held.
        Drawable arrow = ContextCompat.getDrawable(getContext(), androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable arrow = getCompoundDrawablesRelative()[2];
        if (rightArrowClickListener != null && arrow != null
                && event.getX() >= getWidth() - getPaddingEnd() - arrow.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rightArrowClickListener.onClick(this);
            }
            // Every event in the strip is consumed, not just the up, so the text behind it gets no
            // touch; the click fires once, on up.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
