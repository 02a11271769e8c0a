/*
 * Shows a centered 327 dp confirmation. Its close icon dismisses it, and its OK button calls
 * UnmountListener.onConfirm. Outside taps do not close it, though the back key still cancels it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class TfUnmountDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeView;
    private Button okButton;
    private UnmountListener listener;

    public void setListener(UnmountListener listener) {
        this.listener = listener;
    }

    public TfUnmountDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the close icon counts as confirm. The confirm path does not dismiss,
        // so the dialog stays up until the listener or caller dismisses it. With no listener, the
        // tap has no effect.
        if (v == closeView) {
            dismiss();
        } else {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tf_unmount);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(context, 327);
        window.setAttributes(lp);

        closeView = findViewById(R.id.iv_close);
        okButton = findViewById(R.id.btn_ok);
        closeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }


    public interface UnmountListener {
        void onConfirm();
    }
}
