/*
 * Shows one function tile: an icon, a label and an optional badge, inflated into the view itself.
 * Clicks go to the listener only while the tile is enabled and a listener has been set; otherwise
 * they show a short toast. Only setChildEnable attaches the click handler, so a listener passed to
 * setListener takes effect once setFunctionEnable or setEnabled runs afterwards.
 */
package net.jalvinex.wansviewplus.main.device.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;

public class BottomSheetFunctionView extends LinearLayout {

    private View.OnClickListener listener;
    private ImageView iconView;
    private TextView textView;
    private ImageView badgeView;
    private View rootView;

    /**
     * These keep their defaults (false, 0, null) during construction, so a new tile starts with
     * image resource 0, null text and the disabled toast as its click handler.
     */
    private boolean enable;
    private int src;
    private String text;

    public BottomSheetFunctionView(Context context) {
        super(context);
        initViews(context);
    }

    public BottomSheetFunctionView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomSheetFunctionView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root and attachment on, inflate returns this view itself, so the click
        // handler set on rootView covers the whole tile.
        rootView = inflater.inflate(R.layout.layout_function_view, this);
        iconView = rootView.findViewById(R.id.func_image);
        textView = rootView.findViewById(R.id.func_text);
        badgeView = rootView.findViewById(R.id.badge_image);
        iconView.setImageResource(src);
        textView.setText(text);
        setChildEnable(enable);
    }

    private static void onDisabledClick(View view) {
        ToastUtils.show(R.string.play_first_tips);
    }

    private void setChildEnable(boolean enable) {
        iconView.setEnabled(enable);
        textView.setEnabled(enable);
        // A tile that is enabled but has no listener yet still gets the toast handler.
        if (enable && listener != null) {
            rootView.setOnClickListener(listener);
        } else {
            rootView.setOnClickListener(BottomSheetFunctionView::onDisabledClick);
        }
    }

    public void setBadgeSrc(int src) {
        badgeView.setImageResource(src);
        // Resource 0 means no badge: the badge is set to GONE, so it takes no space in the tile.
        if (src == 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting the listener first matters, since this call picks up whatever listener the field
     * holds right now.
     */
    public void setFunctionEnable(boolean enable) {
        this.enable = enable;
        setChildEnable(enable);
    }

    public void setFunctionSrc(int src) {
        this.src = src;
        iconView.setImageResource(src);
    }

    public void setFunctionText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the same child state and click handler as setFunctionEnable, but leaves the enable
     * field as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setChildEnable(enabled);
    }
}
