/*
 * Presents focus and zoom step buttons for the live view. initData shows each row only when the
 * camera reports support for it. Each tap highlights the pressed button, dims its partner and,
 * when media is set, passes media only a direction: true for in, false for out. No step count or
 * position is kept here.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.jalvinex.homeguardone.R;

public class ZoomControlView extends AbstractControlView {

    private LinearLayout focusLayout;
    private LinearLayout zoomLayout;

    private ImageView focusAddButton;
    private ImageView focusSubtractButton;

    private ImageView zoomAddButton;
    private ImageView zoomSubtractButton;
    /**
     * Direction codes passed to setFocusView and setZoomView; any other value does nothing there.
     */
    private final int stepIn =1;
    private final int stepOut = -1;
    @Override
    protected String getTittle() {
        return rootView.getContext().getString(R.string.play_zoom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_zoom;
    }

    public ZoomControlView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        // Without a camera, both rows keep the visibility set by the layout.
        if(camera!=null){
            // The focus row follows isSupportFace and the zoom row follows isSupportZoom.
            focusLayout.setVisibility(camera.isSupportFace()?View.VISIBLE:View.GONE);
            zoomLayout.setVisibility(camera.isSupportZoom()?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        focusLayout = rootView.findViewById(R.id.ll_focus);
        zoomLayout = rootView.findViewById(R.id.ll_zoom);

        focusAddButton = rootView.findViewById(R.id.iv_focus_add);
        focusSubtractButton = rootView.findViewById(R.id.iv_focus_subtract);
        zoomAddButton = rootView.findViewById(R.id.iv_zoom_add);
        zoomSubtractButton = rootView.findViewById(R.id.iv_zoom_subtract);

        focusAddButton.setOnClickListener(v -> onFocusAddClick(v));
        focusSubtractButton.setOnClickListener(v -> onFocusSubtractClick(v));
        zoomAddButton.setOnClickListener(v -> onZoomAddClick(v));
        zoomSubtractButton.setOnClickListener(v -> onZoomSubtractClick(v));
    }

    private void onFocusAddClick(View v) {
        setFocusView(stepIn);
    }

    private void onFocusSubtractClick(View v) {
        setFocusView(stepOut);
    }

    private void onZoomAddClick(View v) {
        setZoomView(stepIn);
    }

    private void onZoomSubtractClick(View v) {
        setZoomView(stepOut);
    }

    private void setFocusView(int arrow) {

        if (arrow == stepIn) {
            // The pressed button takes the colored icon and the other takes the dark one, so the
            // last direction used stays marked.
            focusAddButton.setImageResource(R.mipmap.ic_setting_add_color_circle);
            focusSubtractButton.setImageResource(R.mipmap.ic_setting_subtract_dark_circle);

            // The icons change even when no media is attached; only the command is skipped.
            if (media != null) {
                media.focus(true);
            }

        } else if (arrow == stepOut) {
            focusSubtractButton.setImageResource(R.mipmap.ic_setting_subtract_color_circle);
            focusAddButton.setImageResource(R.mipmap.ic_setting_add_dark_circle);

            if (media != null) {
                media.focus(false);
            }
        }
    }

    private void setZoomView(int arrow) {
        // Same pattern as setFocusView, but it sends media.zoom instead.
        if (arrow == stepIn) {
            zoomAddButton.setImageResource(R.mipmap.ic_setting_add_color_circle);
            zoomSubtractButton.setImageResource(R.mipmap.ic_setting_subtract_dark_circle);

            if (media != null) {
                media.zoom(true);
            }

        } else if (arrow == stepOut) {

            zoomSubtractButton.setImageResource(R.mipmap.ic_setting_subtract_color_circle);
            zoomAddButton.setImageResource(R.mipmap.ic_setting_add_dark_circle);
            if (media != null) {
                media.zoom(false);
            }
        }
    }
}
