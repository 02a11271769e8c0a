/*
 * Shows a failure notice after a subscription cancel attempt, reusing the warning layout with its
 * two bottom buttons hidden. The message carries a tappable span: tapping it calls
 * OnContinueListener.onContinue and closes the dialog, while the close icon simply dismisses. The
 * back key and outside taps cannot cancel it, so the span and the close icon are the only ways
 * out. setListener must be called before the span is tapped, because without a listener the span
 * does nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.ClickableTextBuilder;
import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class CancelSubscriptionFailDialog extends Dialog {

    private Context context;
    private Button cancelButton;
    private Button continueButton;
    private TextView titleText;
    private TextView contextText;
    private ImageView closeView;
    private OnContinueListener listener;

    public CancelSubscriptionFailDialog(Context context) {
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
        // A ColorDrawable with no color is transparent and replaces the theme's window background,
        // so only the layout's own drawing shows around the content.
        window.setBackgroundDrawable(new ColorDrawable());

        cancelButton = findViewById(R.id.btn_cancel);
        continueButton = findViewById(R.id.btn_continue);
        titleText = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        contextText = findViewById(R.id.tv_context);

        // Hiding both buttons leaves their click handlers attached but out of reach of touch.
        cancelButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        titleText.setText(R.string.cloud_cancel_subscription_fail);
        // LinkMovementMethod is what routes taps on the ClickableSpan to its onClick; without it
        // the span would render but not respond.
        contextText.setMovementMethod(LinkMovementMethod.getInstance());
        contextText.setText(ClickableTextBuilder.build(context.getString(R.string.cloud_cancel_fail_tips),
                context.getString(R.string.cloud_cancel_fail_tips_color), R.color.colorPrimary, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Calls onContinue before dismiss, and only when a listener exists;
                        // otherwise the tap leaves the dialog open.
                        if(listener!=null){
                            listener.onContinue();
                            dismiss();
                        }
                    }
                }));

        continueButton.setOnClickListener(v->onContinueClicked(v));
        cancelButton.setOnClickListener(v->onCancelClicked(v));
        closeView.setOnClickListener(v->onCloseClicked(v));
    }

    private void onContinueClicked(View v){
        if(listener!=null){
            listener.onContinue();
            dismiss();
        }
    }

    private void onCancelClicked (View v){
        if(listener!=null){
            dismiss();
        }
    }

    private void onCloseClicked(View v){
        dismiss();
    }

    public void setListener(OnContinueListener listener){
        this.listener = listener;
    }

    public interface OnContinueListener {
        void onContinue();
    }

}
