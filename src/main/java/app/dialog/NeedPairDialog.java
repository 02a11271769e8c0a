/*
 * Shows a centered notice, 327 dp wide with a transparent window background. Its OK button and
 * close icon both just dismiss it. There is no listener, so callers learn nothing about which
 * control closed it.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class NeedPairDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeView;
    private AppCompatButton okButton;

    public NeedPairDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public NeedPairDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields set in onCreate; any other view passed in
        // does nothing.
        if(v == okButton){
            dismiss();
        }else if(v == closeView){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_need_pair);
        // The setCanceledOnTouchOutside(true) call below turns cancelling back on, so both the
        // back key and an outside tap still close the dialog.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(context, 327);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());

        setCanceledOnTouchOutside(true);

        closeView = findViewById(R.id.iv_close);
        okButton = findViewById(R.id.btn_ok);
        closeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

}
