/*
 * Shows a centered tip as wide as the screen, with a button that leads to settings and two
 * controls that both count as acknowledging: a button and a close icon. Every click dismisses
 * first and then, if a listener is set, calls onGoSetting or onKnow.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class CloudDisableTipDialog extends Dialog implements View.OnClickListener {

    Button goSettingButton, knowButton;
    ImageView closeIcon;
    TextView receiveText;
    /**
     * Must be an Activity, since onCreate casts it to read the display width.
     */
    private Context context;
    private CloudDisableListener listener;

    public CloudDisableTipDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(CloudDisableListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before the callback, so anything the listener opens appears after this
        // dialog starts closing.
        dismiss();
        if (view.getId() == R.id.btn_go_setting) {

            if (listener != null) {
                listener.onGoSetting();
            }
        } else if (view.getId() == R.id.btn_i_know || view.getId() == R.id.iv_close) {

            // The close icon reports the same onKnow as the acknowledge button, so a listener
            // cannot tell the two apart.
            if (listener != null) {
                listener.onKnow();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_disable_tip);

        //设置宽度为屏宽, 居中显示。
        final Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);

        final WindowManager wm = ((Activity) context).getWindowManager();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen width in pixels, e.g. 1080 on a display 1080 pixels wide, applied with centered
        // gravity.
        final int width = outMetrics.widthPixels;
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // An outside touch dismisses without calling either listener method.
        setCanceledOnTouchOutside(true);

        receiveText = findViewById(R.id.tv_receive);
        goSettingButton = findViewById(R.id.btn_go_setting);
        closeIcon = findViewById(R.id.iv_close);
        knowButton = findViewById(R.id.btn_i_know);

        goSettingButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    public interface CloudDisableListener {
        void onGoSetting();

        void onKnow();
    }
}
