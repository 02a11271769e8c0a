/*
 * Centered dialog for entering or editing a name, optionally prefilled, that passes the trimmed
 * text to NameListener on confirm. The constructor stores the name, and onCreate copies it into
 * the input. Confirm notifies the listener and closes only when the trimmed text is non-empty. The
 * close icon dismisses without notifying anyone.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class GroupNameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String name;
    private MaterialEditText nameInput;
    private TextView confirmButton;
    private ImageView closeButton;
    private NameListener listener;

    public GroupNameDialog(@NonNull Context context, String name) {
        // The prefilled name is applied in onCreate.
        this(context);
        this.name = name;
    }

    public interface NameListener{
        void onConfirm(String name);
    }

    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        if(view == confirmButton){
            if(nameInput.getText() == null){
                return;
            }
            // Whitespace is trimmed before the check, so "  " counts as empty and leaves the
            // dialog open, while "  Home " is delivered as "Home".
            String name = nameInput.getText().toString().trim();
            if(TextUtils.isEmpty(name)){
                return;
            }
            if(listener != null){
                listener.onConfirm(name);
            }
            // Dismiss comes after the callback, so the listener runs while this dialog is still
            // showing.
            dismiss();

        }else if(view == closeButton){
            dismiss();
        }

    }

    /**
     * Chooses the FullscreenDialog theme; onCreate needs context to convert the width to pixels.
     */
    public GroupNameDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public GroupNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_group_name);
        // Back does not cancel; the setCanceledOnTouchOutside(true) call further down still lets
        // outside taps close the dialog.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = DensityUtils.dpToPx(context, 327);
        dialogWindow.setAttributes(p);
        // An empty ColorDrawable replaces the theme's window background, so only the layout's own
        // background is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        setCanceledOnTouchOutside(true);

        closeButton = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.btn_ok);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        nameInput = findViewById(R.id.met_name);
        // A null or empty name leaves the input untouched, so its hint stays visible.
        if(!TextUtils.isEmpty(name)){
            nameInput.setText(name);
        }
    }

}
