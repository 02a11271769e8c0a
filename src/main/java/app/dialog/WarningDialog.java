/*
 * Shows a centered 290 dp warning with continue, cancel and close controls, and reports continue
 * through WarningListener. Title and message come from the layout, since nothing here sets them.
 * The back key and outside taps are disabled, so the three controls are the only way out.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class WarningDialog extends Dialog {

    private Context context;
    private Button cancelButton;
    private Button continueButton;
    private TextView titleText;
    private TextView contextText;
    private ImageView closeView;
    private WarningListener listener;

    public WarningDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(context, 290);
        window.setAttributes(lp);
        // The empty ColorDrawable makes the window background transparent, leaving the layout to
        // draw the dialog's shape.
        window.setBackgroundDrawable(new ColorDrawable());

        cancelButton = findViewById(R.id.btn_cancel);
        continueButton = findViewById(R.id.btn_continue);
        titleText = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        contextText = findViewById(R.id.tv_context);

        continueButton.setOnClickListener(v->onContinueClicked(v));
        cancelButton.setOnClickListener(v->onCancelClicked(v));
        closeView.setOnClickListener(v->onCloseClicked(v));
    }

    /**
     * onContinue runs before dismiss. Without a listener, continue and cancel both leave the
     * dialog open; the close icon is the only control that dismisses it in every case.
     */
    private void onContinueClicked(View v){
        if(listener!=null){
            listener.onContinue();
            dismiss();
        }
    }

    /**
     * Cancel never calls the listener; the listener only decides whether the tap dismisses.
     */
    private void onCancelClicked (View v){
        if(listener!=null){
            dismiss();
        }
    }

    private void onCloseClicked(View v){
        dismiss();
    }

    public void setListener(WarningListener listener){
        this.listener = listener;
    }

    public interface WarningListener {
        void onContinue();
    }

}
