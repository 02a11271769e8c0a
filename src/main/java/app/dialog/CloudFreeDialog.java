/*
 * Shows a fixed-width centered offer that the user can leave only through its own controls, since
 * back presses and outside touches are turned off. The isFree flag given at construction picks the
 * confirm label. The same flag is passed on when the share hint opens the cloud storage info
 * through CloudPlanUtils. Only the confirm button calls the listener; the cancel area and the
 * close icon just dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

import cloud.CloudPlanUtils;

public class CloudFreeDialog extends Dialog {

    private Context context;
    /**
     * Fixed at construction; it selects between the free label and the re-subscribe label and is
     * forwarded by the share hint.
     */
    private boolean isFree;
    private Button confirmButton;
    private FrameLayout cancelContainer;
    private ImageView closeButton;

    private TextView shareHintView;
    private CloudFreeListener listener;

    public CloudFreeDialog(Context context, boolean isFree) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.isFree = isFree;
    }

    private void onShareHintClicked(View view) {

        // Dismisses before opening the info screen, passing false and isFree through unchanged.
        dismiss();

        CloudPlanUtils.openAboutCloudStorage(context, false, isFree);
    }

    private void onConfirmClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }


    public void setListener(CloudFreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_free);

        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A fixed 279 dp, converted to pixels, so the width does not follow the screen size.
        lp.width = DensityUtils.dpToPx(context, 279);
        window.setAttributes(lp);

        // An empty ColorDrawable has color 0, which is fully transparent, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        // With both turned off, back presses and outside touches are ignored, and only confirm,
        // cancel, close or the share hint close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelContainer = (FrameLayout) findViewById(R.id.fl_cancel);
        closeButton = findViewById(R.id.iv_close);
        shareHintView = findViewById(R.id.tv_share_hint);

        shareHintView.setOnClickListener(view -> {
            onShareHintClicked(view);
        });

        if (AppConfig.isJalvinexCn()) {
            // When AppConfig.isJalvinexCn() holds, the free case uses a fixed literal label
            // instead of a string resource; the non-free case uses the re-subscribe resource in
            // both branches.
            confirmButton.setText(isFree ? "0.99元试用" : context.getString(R.string.cloud_storage_re_subscribe));
        } else {
            confirmButton.setText(isFree ? context.getString(R.string.cloud_storage_start_free) : context.getString(R.string.cloud_storage_re_subscribe));
        }

        confirmButton.setOnClickListener(view -> {
            onConfirmClicked(view);
        });
        cancelContainer.setOnClickListener(view -> {
            onCancelClicked(view);
        });
        closeButton.setOnClickListener(view -> {
            onCloseClicked(view);
        });
    }

    /**
     * Called only from the confirm button, after the dialog is dismissed.
     */
    public interface CloudFreeListener {
        void onConfirm();
    }
}
