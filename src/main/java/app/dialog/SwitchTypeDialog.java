/*
 * Bottom sheet asking how storage should behave, with rows for stop storage, cover files and
 * cancel. onCreate sizes the window to the activity's display width and routes all three rows to
 * onClick. onClick dismisses the sheet and then reports stop or cover to SwitchTypeListener. When
 * no listener is set, every row only closes the sheet.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class SwitchTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView coverFilesView;
    private TextView cancelView;
    private SwitchTypeListener listener;
    private TextView stopStorageView;

    /**
     * Uses the FullscreenDialog theme; onCreate later casts context to Activity.
     */
    public SwitchTypeDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public interface SwitchTypeListener {
        /**
         * 停止存储
         */
        void onStopStorage();
        /**
         * 覆盖存储
         */
        void onCoverFiles();
    }

    public void setListener(SwitchTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // Dismissing here already handles cancel; calling dismiss again in its case below has no
        // further effect on a dialog that is already closed.
        dismiss();

        // Checked after dismissing, so taps still close the sheet when no listener is set.
        if(listener == null){
            return;
        }

        switch (view.getId()) {
            case R.id.tv_stop_storage:
                listener.onStopStorage();
                break;
            case R.id.tv_cover_files:
                listener.onCoverFiles();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }

    }

    /**
     * context must be an Activity because onCreate casts it to read the display width.
     */
    public SwitchTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_type);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Raw pixel width of the default display, for example 1440 on a 1440-pixel screen, with
        // bottom gravity holding the sheet at the lower edge.
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;;
        dialogWindow.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        stopStorageView = findViewById(R.id.tv_stop_storage);
        coverFilesView = findViewById(R.id.tv_cover_files);
        cancelView = findViewById(R.id.tv_cancel);
        stopStorageView.setOnClickListener(this);
        coverFilesView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
