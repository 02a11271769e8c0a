/*
 * Centered prompt with close and refresh buttons that cannot be cancelled by Back or by outside
 * taps. Each button dismisses the dialog and then reports the choice through CameraRefreshListener
 * if one is set. The listener is read at click time, so it can be set after the dialog is shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class CameraRefreshDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private CameraRefreshListener listener;

    private Button closeButton;
    private Button refreshButton;

    public CameraRefreshDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public interface CameraRefreshListener{
        /**
         * 关闭
         */
        void onClose();

        /**
         * 刷新
         */
        void onRefresh();
    }

    public void setListener(CameraRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Dismiss runs before the null check, so the buttons close the dialog even when no
        // listener is set.
        dismiss();

        if(listener == null){
            return;
        }

        // onCreate registers only these two ids; any other view would just dismiss.
        switch (v.getId()) {
            case R.id.btn_close:
                listener.onClose();
                break;
            case R.id.btn_refresh:
                listener.onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_camera_refresh);
        // With both cancel paths off, the two buttons are the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The fixed width of 327 dp is converted to pixels by DensityUtils, and the height wraps
        // the layout.
        p.width = DensityUtils.dpToPx(context, 327);
        dialogWindow.setAttributes(p);

        closeButton = findViewById(R.id.btn_close);
        refreshButton = findViewById(R.id.btn_refresh);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

    }
}
