/*
 * Shows a centered notice of fixed width about playing without Wi-Fi. It has three controls: a
 * close icon, a button that dismisses and opens GeneralSettingActivity, and a detail button that
 * dismisses and forwards the click to the listener given at construction. The context must be an
 * Activity, because onCreate casts it and settings are started from it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.mine.setting.GeneralSettingActivity;

public class NoWifiDialog extends Dialog {

    /**
     * Assigned by the public constructor after chaining; onCreate runs later, at show time, so the
     * field is set by then.
     */
    private Context context;
    private View.OnClickListener clickListener;

    public NoWifiDialog(@NonNull Context context, View.OnClickListener clickListener) {
        // The private constructor only applies the theme, so both fields are assigned here
        // afterwards.
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.clickListener = clickListener;
    }

    private NoWifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onSettingClicked(View view) {
        dismiss();
        Intent intent = new Intent(this.context, GeneralSettingActivity.class);
        // Starts the settings screen from the stored context after the dialog is dismissed.
        this.context.startActivity(intent);
    }

    private void onDetailClicked(View view) {
        dismiss();
        if (this.clickListener != null) {
            // The clicked view itself is forwarded, so the listener can check its id.
            this.clickListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_wifi);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);

        final WindowManager wm = ((Activity) context).getWindowManager();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Fixed 327 dp width, converted to pixels, with the height following the content.
        lp.width = DensityUtils.dpToPx(context, 327);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Outside touches are ignored, but back still cancels because setCancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);

        ImageView close = (ImageView) findViewById(R.id.dialog_close);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button detail = (Button) findViewById(R.id.btn_detail);
        TextView tvContext = findViewById(R.id.tv_context);
        // The message is two string resources joined with no separator added between them.
        tvContext.setText(context.getString(R.string.play_no_wifi_tips) + context.getString(R.string.dialog_set_never_remind));

        close.setOnClickListener(view -> onCloseClicked(view));
        // The button bound as cancel opens the settings screen rather than only closing the
        // dialog.
        cancel.setOnClickListener(view -> onSettingClicked(view));
        detail.setOnClickListener(view -> onDetailClicked(view));
    }
}
