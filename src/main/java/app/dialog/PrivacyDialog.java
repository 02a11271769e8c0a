/*
 * Presents a centered privacy consent dialog that the user cannot dismiss by back key or outside
 * tap. Its body text carries two tappable links, and it has two buttons. onCreate sizes the window
 * to 327 dp and disables both kinds of cancellation. It then rewrites the body text through
 * ClickableTextBuilder so that each link opens its own Activity. Agreeing writes a persistent
 * consent flag before dismissing and notifying the PrivacyListener. Cancelling only dismisses and
 * notifies. The stored context must be an Activity, since the window setup and both link handlers
 * cast it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.common.ClickableTextBuilder;
import app.common.DensityUtils;
import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.mine.AgreementActivity;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;

public class PrivacyDialog extends Dialog {

    private Context context;
    private PrivacyListener listener;

    /**
     * Both constructors set the context field, which onCreate and the agree button use.
     */
    public PrivacyDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * No preference is written here, so the consent flag keeps whatever value it already had.
     */
    private void onCancelClicked(View view){
        dismiss();
        if (listener != null){
            listener.onCancel();
        }
    }

    private void onAgreeClicked(View view){
        // The flag is stored in the APP preference store first, so consent is persisted before any
        // listener code runs.
        PreferenceStore.getInstance(context, "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        dismiss();
        if (listener != null){
            listener.onAgree();
        }
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Height follows the content. Width is fixed at 327 dp converted to pixels for this
        // display.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtils.dpToPx(context, 327);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // With cancel disabled and any key listener cleared, the back key and outside taps leave
        // the dialog open. Only the two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(null);

        TextView tv_context = (TextView) findViewById(R.id.tv_context);
        // LinkMovementMethod is what lets the ClickableSpans in this TextView receive taps.
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());
        // This local String shadows the context field, so the code below reaches the Context
        // through this.context or PrivacyDialog.this.context.
        String context = tv_context.getText().toString();

        // Passes the layout's text, two marker strings, the primary color and two spans. The first
        // span launches TermsActivity and the second AgreementActivity, each with true.
        CharSequence cs = ClickableTextBuilder.build(context, "《用户协议》", "《隐私政策》",
                this.context.getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Clearing the highlight color avoids a colored flash over the link when
                        // it is tapped.
                        if (widget instanceof TextView){
                            ((TextView)widget).setHighlightColor(Color.TRANSPARENT);
                        }
                        Activity activity = (Activity) PrivacyDialog.this.context;

                        TermsActivity.launch(activity, true);

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Draws the link in the paint's link color and without an underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (widget instanceof TextView){
                            ((TextView)widget).setHighlightColor(Color.TRANSPARENT);
                        }
                        Activity activity = (Activity) PrivacyDialog.this.context;

                        AgreementActivity.launch(activity, true);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                });

        tv_context.setText(cs);

        final AppCompatButton mCancel = (AppCompatButton) findViewById(R.id.btn_cancel);
        // The agree button is the view with the btn_formatting id.
        final AppCompatButton mConfirm = (AppCompatButton) findViewById(R.id.btn_formatting);

        mCancel.setOnClickListener((View v) -> onCancelClicked(v));

        mConfirm.setOnClickListener((View v) -> onAgreeClicked(v));

    }

    public interface PrivacyListener {
        void onAgree();

        void onCancel();
    }
}
