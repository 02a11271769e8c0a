/*
 * A full-width bottom sheet with up to three text options and a cancel entry, all routed to one
 * onClick. Labels are given through the setters before the dialog is first shown, because onCreate
 * reads them once to fill in and show the matching views. Every tap closes the sheet; each option
 * view then triggers one listener method, and cancel triggers none.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class SignInMoreDialog extends Dialog implements View.OnClickListener {

    private TextView thirdText;
    private TextView secondText;
    private TextView firstText;
    private TextView cancelText;
    private Context context;
    /**
     * Read only in onCreate, so setting a label after the first show does not change the views.
     */
    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;

    private OnSignInOptionListener listener;

    public SignInMoreDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(OnSignInOptionListener listener) {
        this.listener = listener;
    }

    public void setFirstLabel(String label) {
        this.firstLabel = label;
    }

    public void setSecondLabel(String label) {
        this.secondLabel = label;
    }

    public void setThirdLabel(String label) {
        this.thirdLabel = label;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the listener check, so cancel and a missing listener still close the
        // sheet.
        dismiss();
        if (this.listener == null) {
            return;
        }
        int layoutId = v.getId();
        if (layoutId == R.id.tv_first) {
            listener.onThirdOption();
        } else if (layoutId == R.id.tv_second) {
            listener.onFirstOption();
        } else if (layoutId == R.id.tv_third) {
            listener.onSecondOption();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin_more);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // context must be an Activity for this cast; the sheet takes the full screen width.
        WindowManager manager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        firstText = findViewById(R.id.tv_first);
        secondText = findViewById(R.id.tv_second);
        thirdText = findViewById(R.id.tv_third);
        cancelText = findViewById(R.id.tv_cancel);
        // A null or empty label leaves its view with the layout's text and visibility; only
        // non-empty labels are forced visible.
        if (!TextUtils.isEmpty(firstLabel)) {
            firstText.setText(firstLabel);
            firstText.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(secondLabel)) {
            secondText.setText(secondLabel);
            secondText.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(thirdLabel)) {
            thirdText.setText(thirdLabel);
            thirdText.setVisibility(View.VISIBLE);
        }
        // The click listener is set on all three option views whatever their labels, so any view
        // the layout shows still reports a tap.
        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        thirdText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public interface OnSignInOptionListener {
        void onFirstOption();

        void onSecondOption();

        void onThirdOption();
    }
}
