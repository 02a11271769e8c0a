/*
 * Shows an app update prompt in a fixed-width, centered window that back presses and outside taps
 * cannot close. The constructor stores the version, the download URL and the forced flag. onCreate
 * looks up the views, hides cancel when the update is forced, and starts in the prompt state.
 * Confirm reports the forced flag to the listener and leaves the dialog open; cancel notifies the
 * listener and then dismisses.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class DownloadDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LottieAnimationView updateAnimation;
    private ImageView coverImage;
    private TextView tipsOne;
    private TextView tipsTwo;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button okButton;
    private FrameLayout cancelLayout;
    private DownloadListener listener;
    private String version;
    private boolean forced;
    private String sourceUrl;

    public DownloadDialog(Context context, String version, String url, boolean forced) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.version = version;
        this.forced = forced;
        this.sourceUrl = url;
    }

    /**
     * State 0 shows the cover image and the new-version text. State 1 hides the cover, plays the
     * animation and shows the updating text; INVISIBLE keeps the space of the first tip. Any other
     * value changes nothing.
     */
    private void showState(int state) {
        if (state == 0) {
            updateAnimation.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            tipsOne.setVisibility(View.VISIBLE);
            tipsTwo.setVisibility(View.VISIBLE);
            tipsTwo.setText(context.getResources().getString(R.string.dialog_new_version_2));
        } else if (state == 1) {
            updateAnimation.setVisibility(View.VISIBLE);
            updateAnimation.playAnimation();
            coverImage.setVisibility(View.GONE);
            tipsOne.setVisibility(View.INVISIBLE);
            tipsTwo.setVisibility(View.VISIBLE);
            tipsTwo.setText(context.getResources().getString(R.string.dialog_updating));
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing, not even dismiss.
        if (listener == null) return;
        final int viewId = v.getId();
        if (viewId == R.id.btn_ok) {
            // Does not dismiss, so the dialog stays up after confirming unless the listener closes
            // it.
            listener.onConfirm(forced);
        } else if (viewId == R.id.fl_cancel) {
            listener.onCancel();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Fixes the width at 279dp converted to pixels; the height wraps the content.
        lp.width = DensityUtils.dpToPx(context, 279);
        window.setAttributes(lp);
        // A ColorDrawable with no color is transparent, so it replaces the default dialog
        // background and the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        updateAnimation = (LottieAnimationView) findViewById(R.id.lav_update);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        tipsOne = (TextView) findViewById(R.id.tv_tips_1);
        tipsTwo = (TextView) findViewById(R.id.tv_tips_2);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelLayout = (FrameLayout) findViewById(R.id.fl_cancel);
        okButton.setOnClickListener(this);
        // When forced, the cancel area is hidden and never gets the click listener, which leaves
        // confirm as the only action.
        if (forced) {
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            cancelLayout.setOnClickListener(this);
        }
        showState(0);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onConfirm(boolean isForce);

        void onCancel();
    }
}
