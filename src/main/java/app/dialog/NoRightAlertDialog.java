/*
 * A centered, non-cancelable alert with a check button and a cancel area, both handled by one
 * onClick. Every click closes the dialog, only the check button notifies the listener, and nothing
 * is reported when no listener is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class NoRightAlertDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private FrameLayout cancelLayout;
    private Button checkButton;
    private OnCheckConfirmedListener listener;

    public void setListener(OnCheckConfirmedListener listener) {
        this.listener = listener;
    }

    public NoRightAlertDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first so the dialog closes even when no listener is set or the cancel area
        // was tapped.
        dismiss();
        if(listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_check) {
            listener.onConfirmed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_no_right);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches are ignored, so only the two views can close the
        // dialog.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 279 dp is converted to pixels for a fixed physical width, while the height wraps the
        // content.
        params.width = DensityUtils.dpToPx(context, 279);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(params);
        cancelLayout = findViewById(R.id.fl_cancel);
        checkButton = findViewById(R.id.btn_check);
        cancelLayout.setOnClickListener(this);
        checkButton.setOnClickListener(this);
    }
    public interface OnCheckConfirmedListener {
        void onConfirmed();
    }
}
