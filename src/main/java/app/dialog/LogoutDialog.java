/*
 * Shows a bottom sheet asking the user to confirm logout. It spans the full screen width and
 * slides in with the bottom animation. Both buttons go through onClick, which dismisses and then
 * calls onConfirm only for the logout button. An outside tap also closes it, with no callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private LogoutListener listener;
    private Context context;
    private Button logoutButton;
    private Button cancelButton;

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    public LogoutDialog(@NonNull Context context) {
        // onCreate casts the context to Activity for the screen width and fails if it is not an
        // Activity.
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first and happens even without a listener, so a cancel tap closes the
        // dialog without any callback.
        dismiss();
        if (listener == null) return;
        if (v.getId() == R.id.btn_logout) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);

        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        // widthPixels is the display width in physical pixels, so the sheet fills the screen edge
        // to edge rather than using a fixed dp width.
        int width = outMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        // Bottom gravity combined with horizontal centering anchors the sheet to the lower edge of
        // the screen.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        logoutButton = findViewById(R.id.btn_logout);
        cancelButton = findViewById(R.id.btn_cancel);
        logoutButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public interface LogoutListener {
        void onConfirm();
    }

}
