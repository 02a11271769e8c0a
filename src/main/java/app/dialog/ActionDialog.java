/*
 * Shows a full-width bottom sheet with download, delete and cancel actions. Callers set a listener
 * and the delete flag, then show the dialog. onCreate builds the window and views. Each tap closes
 * the sheet and then reports download or delete to the listener.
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

public class ActionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView downloadView;
    private TextView deleteView;
    private TextView cancelView;
    private ActionListener listener;
    private boolean showDelete;


    /**
     * Uses the FullscreenDialog theme. The context must be an Activity because onCreate reads its
     * window manager.
     */
    public ActionDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        // Also assigned by the delegated constructor; onCreate casts it to Activity.
        this.context = context;
    }

    public ActionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every tap. The cancel row's id matches neither branch below, so tapping it
        // only closes the sheet.
        this.dismiss();
        if (listener == null) return;
        int viewId = v.getId();
        if (viewId == R.id.tv_download) {
            listener.onDownload();
        } else if (viewId == R.id.tv_delete) {
            listener.onDelete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_detail);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // Throws a ClassCastException if the dialog was built with a context that is not an
        // Activity.
        WindowManager m = ((Activity) context).getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        WindowManager.LayoutParams p = window.getAttributes();
        // Sets the window width to the display width in pixels, so the sheet spans the screen; for
        // example, 1080 on a display 1080 pixels wide.
        p.width = width;
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(p);
        setCanceledOnTouchOutside(true);
        downloadView = findViewById(R.id.tv_download);
        deleteView = findViewById(R.id.tv_delete);
        cancelView = findViewById(R.id.tv_cancel);
        downloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The flag is read only here, so setShowDelete must be called before the first show to
        // take effect.
        deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the chosen action. Cancel has no callback.
     */
    public interface ActionListener {
        void onDownload();

        void onDelete();
    }
}
