/*
 * Shows a confirm/cancel sheet that spans the full screen width and slides in at the bottom of the
 * screen. Callers set the title, hint, confirm label, button backgrounds and listener through
 * setters. onCreate reads those fields once, when it builds the content, so values set after the
 * first show do not reach the views. Either button dismisses the dialog, but only the confirm
 * button reaches the listener, through onConfirm.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class BottomCommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound in onCreate, so these stay null until the dialog is first shown.
     */
    private TextView titleView, hintView;
    private Button confirmButton, cancelButton;

    private BottomDialogListener listener;
    private Context context;

    /**
     * Optional texts: a null or empty confirmText leaves the layout's label as is, and an empty
     * title or hint hides its view.
     */
    private String title, confirmText, hint;

    /**
     * Drawable resource ids; 0, the field default, keeps the backgrounds defined in the layout.
     */
    private int confirmBackgroundRes, cancelBackgroundRes;

    /**
     * Both constructors set context, which onCreate casts to an Activity.
     */
    public BottomCommonDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public BottomCommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setCancelBackgroundRes(int cancelBackgroundRes) {
        this.cancelBackgroundRes = cancelBackgroundRes;
    }

    public void setConfirmBackgroundRes(int confirmBackgroundRes) {
        this.confirmBackgroundRes = confirmBackgroundRes;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setListener(BottomDialogListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm:
                listener.onConfirm();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_bottom);
        //设置宽度为屏宽, 靠近屏幕底部。
        final Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);

        // Requires that the dialog was built with an Activity context.
        final WindowManager wm = ((Activity) context).getWindowManager();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full screen width from the Activity's display metrics, e.g. a display 1080 pixels wide
        // gives lp.width 1080.
        final int width = outMetrics.widthPixels;
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        // An outside touch also dismisses but, like cancel, never calls the listener.
        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.tv_tittle);
        hintView = findViewById(R.id.tv_hint);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        // Empty title and hint views are set to GONE, so they take no space in the sheet.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        if (confirmBackgroundRes != 0) {
            confirmButton.setBackgroundResource(confirmBackgroundRes);
        }

        if (cancelBackgroundRes != 0) {
            cancelButton.setBackgroundResource(cancelBackgroundRes);
        }
    }

    /**
     * Called for the confirm button only, after the dialog has already been dismissed.
     */
    public interface BottomDialogListener {
        void onConfirm();
    }
}
