/*
 * Shows a centered purchase prompt for cloud storage with a fixed notice text and two buttons, and
 * reports a confirm tap through BuyListener. onCreate inflates the layout, sizes the window to 327
 * dp wide with height following content, and wires both buttons to the shared onClick. The
 * listener can be set any time before a tap, since onClick reads the field only when the tap
 * happens.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class BatteryCloudBuyDialog extends Dialog implements View.OnClickListener {

    public static String KIND_IPC = "IPC";
    public static String KIND_BATTERY = "BATTERY";

    private Context context;
    private Button confirmButton;
    private Button closeButton;
    private TextView noticeText;
    private String type;
    private BuyListener listener;

    public void setListener(BuyListener listener) {
        this.listener = listener;
    }

    public BatteryCloudBuyDialog(@NonNull Context context, String type) {
        this(context, R.style.FullscreenDialog);
        // Type is set after chaining, so it is null if the int constructor is used alone; dp2px
        // in onCreate receives the stored context.
        this.context = context;
        this.type = type;
    }

    public BatteryCloudBuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before any check, so both buttons close the dialog even with no listener set;
        // only the confirm button then goes on to call onConfirm, and the close button adds
        // nothing more.
        dismiss();
        if (listener == null) return;
        if (v.getId() == R.id.btn_ok) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battery_cloud_buy);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(context, 327);
        window.setAttributes(lp);

        // A tap outside cancels the dialog without passing through onClick, so the listener hears
        // nothing in that case.
        setCanceledOnTouchOutside(true);

        confirmButton = findViewById(R.id.btn_ok);
        closeButton = findViewById(R.id.btn_close);
        noticeText = findViewById(R.id.tv_notice_context);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        noticeText.setText(R.string.cloud_storage_have_no_ipc);
    }


    public interface BuyListener {
        void onConfirm();
    }

}
