/*
 * Bottom sheet that confirms account logoff, with a logoff button that works only when the device
 * cache holds no devices. onCreate lays out the window and wires the cancel button. onStart
 * re-checks the cache each time the dialog starts: it either wires logoff to onClick with a red
 * background or removes its listener and greys it out. onClick dismisses the sheet and, for the
 * logoff button, calls LogoffListener.onLogoff.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;

public class LogoffDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * The logoff listener is decided anew by each onStart, while cancel always goes through
     * onClick and only dismisses.
     */
    private Button logoffButton, cancelButton;
    private TextView tipsView;
    private LogoffListener listener;

    public LogoffDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public interface LogoffListener {
        void onLogoff();
    }

    public void setListener(LogoffListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // Cancel has no case in the switch, so dismissing here is the whole of its effect.
        dismiss();

        if(listener == null){
            return;
        }

        switch (view.getId()) {
            case R.id.btn_logoff:
                listener.onLogoff();
                break;
        }

    }

    /**
     * context must be an Activity because onCreate casts it to read the display width.
     */
    public LogoffDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;;
        dialogWindow.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        logoffButton = findViewById(R.id.btn_logoff);
        cancelButton = findViewById(R.id.btn_cancel);

        tipsView = findViewById(R.id.tv_tips);
        // Logoff is not wired here; onStart sets it because the device count can change between
        // showings.
        cancelButton.setOnClickListener(this);

    }

    /**
     * Runs after onCreate each time the dialog starts, so the button state matches the cache at
     * that moment.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Logoff is only allowed once no devices remain bound
        if (MainApplication.getInstance().getDeviceCache().getAllDevices().size() > 0){
            // With the listener removed, taps on the grey button do nothing, so onLogoff cannot
            // run while any device is cached.
            logoffButton.setOnClickListener(null);
            logoffButton.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_fill));
        }else {
            logoffButton.setOnClickListener(this);
            logoffButton.setBackground(context.getResources().getDrawable(R.drawable.shape_red_fill));
        }
    }
}
