/*
 * Wraps one numeric EditText, held to six characters by a length filter, and turns its edits into
 * listener calls. Every text change runs afterTextChanged, which passes the whole text to
 * onInputComplete when it has exactly six characters and calls onInputClear otherwise. So
 * onInputClear also fires on each digit typed before the sixth, and clear() fires it by emptying
 * the field. Nothing is reported until a listener is set.
 */
package net.jalvinex.wansviewplus.support.customview.vciv;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a six-digit verify code. The listener hears onInputComplete with the code when the
 * sixth digit is typed, and onInputClear whenever the code is no longer complete.
 */
public class VerificationCodeInputView extends LinearLayout {
    private static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onInputComplete(String content);

        void onInputClear();
    }

    private final EditText editText;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter stops typing or pasting past CODE_LENGTH, so the length stays between 0 and 6
        // and the equality check below is the only way to reach completion.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before setOnInputListener are dropped and are not replayed when a
                // listener is set later.
                if (onInputListener == null) {
                    return;
                }
                if (s.length() == CODE_LENGTH) {
                    onInputListener.onInputComplete(s.toString());
                } else {
                    onInputListener.onInputClear();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Empties the entered code.
     */
    public void clear() {
        editText.setText("");
    }
}
