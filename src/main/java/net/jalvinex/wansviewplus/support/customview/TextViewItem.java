/*
 * A tappable row that inflates a title, a status text, a right-side icon and a divider line into
 * this frame, then fills them from XML attributes when any are given. Callers can later change the
 * texts and the line's visibility through setters. Taps on the inner root layout are passed on to
 * a listener set with setItemClick.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.jalvinex.homeguardone.R;

public class TextViewItem extends FrameLayout implements View.OnClickListener {

    private View lineView;
    private TextView titleView;
    private TextView statusView;
    private ImageView rightIcon;
    private ConstraintLayout rootLayout;

    private OnClickListener itemClickListener;

    public TextViewItem(@NonNull Context context) {
        super(context);
        // initView must run before applyAttributes, because the attribute step writes into the
        // child views that initView looks up.
        initView(context);
        applyAttributes(context, null);
    }

    public TextViewItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public TextViewItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {

        View mView = LayoutInflater.from(context).inflate(R.layout.item_text_view, null);

        rootLayout = mView.findViewById(R.id.root_item);
        titleView = mView.findViewById(R.id.tv_item_title);
        statusView = mView.findViewById(R.id.tv_item_status);
        rightIcon = mView.findViewById(R.id.iv_item_right);
        lineView = mView.findViewById(R.id.view_item_line);

        // The click listener sits on the inner root layout rather than on this frame, so the tap
        // area is that layout's bounds.
        rootLayout.setOnClickListener(this);
        this.addView(mView);
    }

    public void setLineVisible(boolean isVisible) {
        lineView.setVisibility(isVisible ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            if (itemClickListener != null) {
                // The listener receives the inner root layout as its view, not this TextViewItem;
                // a null listener simply drops the tap.
                itemClickListener.onClick(v);
            }
        }
    }

    public void setItemClick(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        // Values are read by fixed positions in the TextViewItem styleable array, so each index
        // must match where its attribute sits in that generated array.
        TypedArray array = context.obtainStyledAttributes(attrs, net.jalvinex.homeguardone.R.styleable.TextViewItem);

        String title = array.getString(4);
        titleView.setText(title);

        String status = array.getString(3);
        statusView.setText(status);

        // The right icon and the divider both default to visible when their attribute is absent.
        boolean isVisible = array.getBoolean(1, true);
        rightIcon.setVisibility(isVisible ? VISIBLE : GONE);

        boolean isLineShow = array.getBoolean(0, true);
        lineView.setVisibility(isLineShow ? VISIBLE : GONE);

        // getDimension returns pixels, and the fallback 56f is used as 56 pixels with no density
        // scaling; the cast truncates, so 48.7 becomes 48.
        float height = array.getDimension(2, 56f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) height);
        rootLayout.setLayoutParams(params);

    }

    public void setStatus(String status) {
        statusView.setText(status);
    }

    public void setTitle(String status) {
        titleView.setText(status);
    }
}
