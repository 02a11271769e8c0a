/*
 * Full-width information dialog, centered on screen, that closes when either its confirm button or
 * its close icon is tapped, without reporting anything to the caller. The width comes from the
 * display metrics of the Activity passed in, and the window uses the BottomInOutAnim animation.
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class InviteExplanationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    Button confirmButton;
    ImageView closeButton;

    public InviteExplanationDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Both registered views only close the dialog, so the view id is not checked.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_explanation);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        // context must be an Activity, or this cast throws the first time the dialog is shown.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full display width in pixels; CENTER gravity places the dialog vertically in the middle.
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        confirmButton = findViewById(R.id.btn_ok);
        closeButton = findViewById(R.id.iv_close);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
