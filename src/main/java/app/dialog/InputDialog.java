/*
 * Asks the user for a name in a centered, fixed-width dialog that outside taps do not close.
 * showWithText stores the starting text and shows the dialog. The overridden show puts that text
 * into the field once the views exist, and a text watcher keeps confirm enabled only while the
 * field holds text. Any tap dismisses the dialog, and confirm passes the field's text to the
 * callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class InputDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private MaterialEditText nameInput;
    private Button confirmButton;
    private Callback callback;
    private String initialText;

    public InputDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    /**
     * Needs the views created in onCreate, so it must run after the first show. The cursor moves
     * to the end of the text; for example, position 4 for "Door".
     */
    public void fillInput() {
        if (TextUtils.isEmpty(initialText)) {
            nameInput.setText("");
        } else {
            nameInput.setText(initialText);
            nameInput.setSelection(initialText.length());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Use this instead of show to prefill the field. A null or empty text clears it.
     */
    public void showWithText(String text) {
        this.initialText = text;
        show();
    }


    @Override
    public void onClick(View v) {
        // Dismisses before any check, so the close button just closes the dialog.
        dismiss();
        if (callback == null) return;
        int viewId = v.getId();
        if (viewId == R.id.btn_confirm) {
            if (callback != null) {
                callback.onConfirm(nameInput.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_viewangle);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 327dp converted to pixels; the height wraps the content.
        lp.width = DensityUtils.dpToPx(context, 327);
        window.setAttributes(lp);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        nameInput = (MaterialEditText) findViewById(R.id.et_name);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps confirm disabled while the field is empty.
                if (nameInput.getText() == null || TextUtils.isEmpty(nameInput.getText().toString())) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the field exists when fillInput runs
        // right after it.
        super.show();
        fillInput();
    }

    public interface Callback {
        void onConfirm(String text);
    }
}
