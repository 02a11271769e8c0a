/*
 * Lets the user pick upright or inverted placement for a Camera and marks the current choice by
 * icon and text color. The camera's orientationValue is the state both sides share.
 * updateOrientationViews reads it to mark a choice, and a click writes "0" or "3" into the same
 * object before handing it to the listener. Views are refreshed in onCreate and again after every
 * show, so a camera swapped in through setCameraAndShow shows its own value.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class OrientationDialog extends Dialog implements View.OnClickListener {

    private ImageView closeIcon, uprightIcon, invertedIcon;
    private TextView uprightText, invertedText;
    private OrientationListener listener;
    private Context context;
    private Camera camera;

    /**
     * Empty, null or "0" counts as upright, and any other string marks inverted; with a null
     * camera the views keep what they showed before.
     */
    private void updateOrientationViews() {
        if (camera != null) {
            if (TextUtils.isEmpty(camera.orientationValue) || TextUtils.equals("0", camera.orientationValue)) {
                uprightIcon.setImageResource(R.mipmap.ic_setting_upright_selected);
                invertedIcon.setImageResource(R.mipmap.ic_setting_inverted_not_selected);
                uprightText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                invertedText.setTextColor(context.getResources().getColor(R.color.gray_first));
            } else {
                uprightIcon.setImageResource(R.mipmap.ic_setting_upright_not_selected);
                invertedIcon.setImageResource(R.mipmap.ic_setting_inverted_selected);
                uprightText.setTextColor(context.getResources().getColor(R.color.gray_first));
                invertedText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * The camera may be null here and supplied later through setCameraAndShow.
     */
    public OrientationDialog(Context context, Camera camera) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.camera = camera;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void setCameraAndShow(Camera camera) {
        // The camera is replaced before show, so the refresh in the show override marks this
        // camera's value.
        this.camera = camera;
        show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // With no listener a click only dismisses and leaves orientationValue untouched; the close
        // icon has no case and never changes it.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_upright:
                // Mutates the caller's Camera in place and passes the same instance back to the
                // listener.
                camera.orientationValue = "0";
                listener.onOrientationChanged(camera);
                break;

            case R.id.iv_inverted:
                camera.orientationValue = "3";
                listener.onOrientationChanged(camera);
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place);
        // Only outside touches are blocked; back still cancels.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(context, 327);
        window.setAttributes(lp);

        closeIcon = findViewById(R.id.iv_close);
        uprightIcon = findViewById(R.id.iv_upright);
        invertedIcon = findViewById(R.id.iv_inverted);

        uprightText = findViewById(R.id.tv_upright);
        invertedText = findViewById(R.id.tv_inverted);

        closeIcon.setOnClickListener(this);
        uprightIcon.setOnClickListener(this);
        invertedIcon.setOnClickListener(this);
        updateOrientationViews();
    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, so the views are already bound when they are
        // refreshed after it.
        super.show();
        updateOrientationViews();
    }

    /**
     * Receives the mutated camera after the dialog has been dismissed.
     */
    public interface OrientationListener {
        void onOrientationChanged(Camera camera);
    }
}
