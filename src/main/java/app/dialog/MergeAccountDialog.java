/*
 * Asks the user to merge with a named account, or to complete their account when no name is given,
 * and reports the answer through MergeAccountListener. The close icon and cancel button both
 * dismiss and call onCancel; the confirm button dismisses and calls onConfirm. A back press goes
 * through the overridden cancel, which also calls onCancel. Outside taps are disabled, so each
 * close route the dialog offers reports exactly one callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class MergeAccountDialog extends Dialog {

    private MergeAccountListener listener;
    private Context context;
    private String accountName;

    public MergeAccountDialog(@NonNull Context context, String accountName) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.accountName = accountName;
    }


    public void setListener(MergeAccountListener listener) {
        this.listener = listener;
    }

    /**
     * Dialog's back-key handling calls cancel, so a back press reports onCancel here. The buttons
     * use dismiss, which does not pass through this method, so they call onCancel themselves and
     * it is not reported twice.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Private, so only the two-argument constructor above reaches it, and that constructor sets
     * context and accountName afterwards.
     */
    private MergeAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_merge_account);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // The context must be an Activity; the cast throws otherwise.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtils.dpToPx(context, 327);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);


        ImageView closeButton = findViewById(R.id.dialog_close);
        Button cancelButton = findViewById(R.id.btn_cancel);
        Button formattingButton = findViewById(R.id.btn_formatting);
        TextView contextText = findViewById(R.id.tv_context);
        TextView titleText = findViewById(R.id.tv_title);
        // A null or empty name switches both title and message to the complete-account texts.
        // Otherwise the layout's title stays, and only the message is replaced, with the name
        // formatted into the merge-account string.
        if(!TextUtils.isEmpty(accountName)){
            contextText.setText(String.format(context.getString(R.string.dialog_merge_account_context), accountName));
        } else {
            titleText.setText(context.getString(R.string.dialog_complete_account_title));
            contextText.setText(context.getString(R.string.dialog_complete_account_context));
        }
        closeButton.setOnClickListener(v-> onCloseClicked(v));
        cancelButton.setOnClickListener(v-> onCancelClicked(v));
        formattingButton.setOnClickListener(v-> onConfirmClicked(v));
    }

    private void onCloseClicked (View v){
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onCancelClicked (View v){
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClicked (View v){
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
    public interface MergeAccountListener {
        void onCancel();
        void onConfirm();
    }
}
