/*
 * Shows a centered prompt that cannot be cancelled, with a caller-supplied title and message and
 * two buttons, and reports the choice through PermissionListener. Each button dismisses the dialog
 * first and then calls onCancel or onFormatting if a listener is set. The context must be an
 * Activity, because onCreate casts it to reach the window manager.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class CheckPermissionDialog extends Dialog{

    private PermissionListener listener;
    private Context context;
    private String title, content;

    public CheckPermissionDialog(@NonNull Context context, String title, String content) {
        // Title and content are assigned after the chained constructor; the int constructor alone
        // leaves them null.
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public CheckPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_permission);

        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity, such as the application context.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtils.dpToPx(context, 327);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // With cancelling off for both the back key and outside touch, the two buttons are the
        // only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Passing null clears any key listener, so key events fall through to the dialog's default
        // handling, where cancelling is already off.
        setOnKeyListener(null);


        TextView titleText = findViewById(R.id.tv_title);
        TextView contextText = findViewById(R.id.tv_context);
        // A null title or content shows as empty text, since TextView treats null as an empty
        // string.
        titleText.setText(title);
        contextText.setText(content);

        AppCompatButton cancelButton = findViewById(R.id.btn_cancel);
        AppCompatButton formattingButton = findViewById(R.id.btn_formatting);
        // Dismiss runs before the callback, so the dialog is already closing when the listener's
        // code runs.
        cancelButton.setOnClickListener(v-> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        formattingButton.setOnClickListener(v-> {
            dismiss();
            if (listener != null) {
                listener.onFormatting();
            }
        });
    }

    public interface PermissionListener {
        void onFormatting();
        void onCancel();
    }
}
