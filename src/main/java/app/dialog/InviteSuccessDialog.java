/*
 * Full-width, centered confirmation shown after a device share, with a message built from the
 * receiver's name and containing clickable styled text. onCreate formats a string resource with
 * the receiver name and passes the result to ClickableTextBuilder. LinkMovementMethod is set on
 * the text view so the clickable spans respond to taps. The confirm button and the close icon both
 * dismiss the dialog and then call InviteSuccessListener.onConfirm.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.ClickableTextBuilder;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;

public class InviteSuccessDialog extends Dialog implements View.OnClickListener {

    private Context context;
    TextView receiverView;
    Button confirmButton;
    ImageView closeButton;
    /**
     * Read in onCreate, where it must be non-null because receiverName is read from it directly.
     */
    ShareDeviceBean shareDevice;
    private InviteSuccessListener listener;

    public InviteSuccessDialog(@NonNull Context context, ShareDeviceBean shareDevice) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.shareDevice = shareDevice;
    }

    public interface InviteSuccessListener{
        void onConfirm();
    }

    public void setListener(InviteSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        dismiss();

        // Other views stop after the dismiss; both registered ids reach onConfirm, so closing with
        // the icon counts the same as confirming.
        if(view.getId() != R.id.btn_ok && view.getId() != R.id.iv_close){
            return;
        }

        if(listener != null){
            listener.onConfirm();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_success);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        receiverView = findViewById(R.id.tv_receive);
        // Without a movement method, click spans in a TextView do not react to taps.
        receiverView.setMovementMethod(LinkMovementMethod.getInstance());
        String tips = context.getString(R.string.dialog_receive_device);
        String name = shareDevice.receiverName;
        // String.format fills the placeholder in tips with the name; the name, the attention text
        // and the primary and black colors are passed with the formatted text to
        // ClickableTextBuilder.
        SpannableStringBuilder spannableString = ClickableTextBuilder.build(String.format(tips, name), name,
                context.getString(R.string.dialog_receive_device_attention),context.getResources().getColor(R.color.colorPrimary),context.getResources().getColor(R.color.black));
        receiverView.setText(spannableString);;

        confirmButton = findViewById(R.id.btn_ok);
        closeButton = findViewById(R.id.iv_close);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
