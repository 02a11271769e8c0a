/*
 * Shows an incoming share invitation in a centered, fixed-width dialog that only its buttons can
 * close. The constructor takes the inviter's name and a device type code. onCreate picks a device
 * label from the code, builds an uppercase title and a hint that names the inviter, and wires the
 * two buttons. Confirm dismisses and then notifies the callback; cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.ClickableTextBuilder;
import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class ShareDialog extends Dialog {
    private Context context;
    private Button confirmButton;
    private TextView titleText;
    private TextView hintText;
    private FrameLayout cancelLayout;
    private ShareCallback callback;
    private String shareType;
    private String inviterName;

    public ShareDialog(Context context, String name, String type) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.inviterName = name;
        this.shareType = type;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(context, 279);
        window.setAttributes(lp);
        // An uncolored ColorDrawable is transparent, so it replaces the default dialog background.
        window.setBackgroundDrawable(new ColorDrawable());
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelLayout = (FrameLayout) findViewById(R.id.fl_cancel);
        titleText = (TextView) findViewById(R.id.tv_share_title);
        // A null or empty type becomes "-1". It falls through to the generic device label, and
        // equals is never called on null.
        if (TextUtils.isEmpty(shareType)) {
            shareType = "-1";
        }
        String title = "";
        // Codes map to labels: "5" and "6" to doorbell, "3" and "4" to battery device, "1" to
        // camera, and anything else to generic device. For example, "4" puts the battery label, in
        // upper case, into the title.
        if (shareType.equals("6") || shareType.equals("5")){
            title = String.format(context.getString(R.string.dialog_camera_sharing), context.getString(R.string.common_doorbell).toUpperCase());
        } else if (shareType.equals("3") || shareType.equals("4")){
            title = String.format(context.getString(R.string.dialog_camera_sharing), context.getString(R.string.add_device_battery).toUpperCase());
        }
        else if (shareType.equals("1")) {
            title = String.format(context.getString(R.string.dialog_camera_sharing), context.getString(R.string.Common_camera).toUpperCase());
        }else {
            title = String.format(context.getString(R.string.dialog_camera_sharing), context.getString(R.string.common_device).toUpperCase());
        }
        titleText.setText(title);
        hintText = (TextView) findViewById(R.id.tv_share_hint);
        String hint = "";
        // Repeats the same code-to-label mapping for the hint, without upper-casing. The inviter
        // name is the first format argument and the label is the second.
        if (shareType.equals("6") || shareType.equals("5")){
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite), inviterName, context.getString(R.string.common_doorbell));
        } else if (shareType.equals("3") || shareType.equals("4")){
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite), inviterName, context.getString(R.string.add_device_battery));
        }
        else if (shareType.equals("1")) {
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite), inviterName, context.getString(R.string.Common_camera));
        }else {
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite), inviterName, context.getString(R.string.common_device));
        }
        // Passes the hint, the inviter name and the primary color to ClickableTextBuilder.build,
        // and shows the styled text it returns.
        CharSequence formatText = ClickableTextBuilder.build(hint,
                inviterName, context.getResources().getColor(R.color.colorPrimary));
        hintText.setText(formatText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs while the dialog is already
                // closing.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // Cancel reports nothing to the callback.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only confirmation is reported. There is no cancel callback.
     */
    public interface ShareCallback {
        void onConfirm();
    }
}
