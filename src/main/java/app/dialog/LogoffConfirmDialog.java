/*
 * Shows a bottom-anchored, full-width confirmation sheet and reports a confirm tap to a
 * ConfirmListener. The caller sets the listener and optional title text, then shows the dialog.
 * onCreate reads the title at that point, so setTitleText has to come before the first show. Both
 * buttons route to onClick, which dismisses first and calls onConfirm only for the confirm button.
 * Cancel and outside taps therefore close the dialog without any callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class LogoffConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;
    private String title;
    private Context context;

    /**
     * Both constructors store the context needed by the Activity cast in onCreate.
     */
    public LogoffConfirmDialog(@NonNull Context context) {
        // Defaults to the FullscreenDialog theme.
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public LogoffConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in onCreate. A null or empty title leaves the layout's own text in place.
     */
    public void setTitleText(String title){
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so the dialog closes even when no listener was set.
        dismiss();
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff_confirm);

        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // Uses the Activity's window manager, so the dialog must be built with an Activity context
        // or this cast throws ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        int screenWidth = d.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full display width in pixels, pinned to the bottom edge. For example, a 1080-pixel-wide
        // display gives a 1080-pixel-wide sheet.
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        this.titleView = findViewById(R.id.tv_tittle);
        this.confirmButton = findViewById(R.id.btn_confirm);
        this.cancelButton = findViewById(R.id.btn_cancel);

        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(this.title)){
            this.titleView.setText(title);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
