/*
 * Builds the title bar in code, with no layout file. A fixed-width left button sits at the start,
 * a right button sized to its content sits at the end, and a single-line title fills the width
 * between margins. Each part gets a resource id so screens can find it. setRightImg and
 * setRightText switch the right button between image and text and make it visible. Clicks on
 * either button layout go through one shared listener to the header click listener.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

/**
 * Title bar of the titled screens: a left button (R.id.rl_left), a centred title
 * (R.id.tv_tittle) and a right button (R.id.rl_right) showing an image or a text. A click on
 * either button reaches the header click listener with the button's view.
 */
public class MyToolbar extends RelativeLayout {

    public interface OnHeaderClickListener {
        void onClick(View view);
    }

    private final RelativeLayout leftLayout;
    private final ImageView leftImage;
    private final TextView tittleText;
    private final RelativeLayout rightLayout;
    private final ImageView rightImage;
    private final TextView rightText;
    private OnHeaderClickListener headerClickListener;

    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bar height and button width are given in dp and converted to pixels once here.
        int barHeight = DensityUtils.dpToPx(context, 48);
        int buttonWidth = DensityUtils.dpToPx(context, 56);
        setMinimumHeight(barHeight);

        leftLayout = new RelativeLayout(context);
        // The id lets a header click listener tell the left and right buttons apart, since it
        // receives the button layout rather than the image or text inside it.
        leftLayout.setId(R.id.rl_left);
        leftImage = new ImageView(context);
        leftImage.setId(R.id.iv_left);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftLayout.addView(leftImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams leftParams = new LayoutParams(buttonWidth, barHeight);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftLayout, leftParams);

        rightLayout = new RelativeLayout(context);
        rightLayout.setId(R.id.rl_right);
        FrameLayout rightFrame = new FrameLayout(context);
        rightFrame.setId(R.id.fl_right);
        rightImage = new ImageView(context);
        rightImage.setId(R.id.iv_right);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        // Both right-side children start hidden; one of them is shown only by setRightImg or
        // setRightText.
        rightImage.setVisibility(GONE);
        rightFrame.addView(rightImage, new FrameLayout.LayoutParams(buttonWidth, barHeight, Gravity.CENTER));
        rightText = new TextView(context);
        rightText.setId(R.id.btn_right);
        rightText.setGravity(Gravity.CENTER);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setPadding(DensityUtils.dpToPx(context, 12), 0, DensityUtils.dpToPx(context, 12), 0);
        rightText.setVisibility(GONE);
        rightFrame.addView(rightText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER));
        rightLayout.addView(rightFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightLayout, rightParams);

        tittleText = new TextView(context);
        tittleText.setId(R.id.tv_tittle);
        tittleText.setGravity(Gravity.CENTER);
        tittleText.setSingleLine(true);
        tittleText.setEllipsize(TextUtils.TruncateAt.END);
        tittleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tittleText.setTextColor(Color.BLACK);
        LayoutParams tittleParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        // Equal margins of one button width on both sides keep the title centred on the bar
        // whatever the right button's content.
        tittleParams.leftMargin = buttonWidth;
        tittleParams.rightMargin = buttonWidth;
        addView(tittleText, tittleParams);

        // The listener is read at click time, so it can be set after construction. While it is
        // null, clicks are ignored.
        OnClickListener buttonListener = v -> {
            if (headerClickListener != null) {
                headerClickListener.onClick(v);
            }
        };
        leftLayout.setOnClickListener(buttonListener);
        rightLayout.setOnClickListener(buttonListener);
        // Invisible keeps the right button's space but hides it and ignores clicks until a right
        // image or text is set.
        rightLayout.setVisibility(INVISIBLE);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setTittle(CharSequence tittle) {
        tittleText.setText(tittle);
    }

    public void setTittle(int resId) {
        tittleText.setText(resId);
    }

    public void setCenterTittleColor(int color) {
        tittleText.setTextColor(color);
    }

    public void setToolbarBg(int color) {
        setBackgroundColor(color);
    }

    /**
     * Only the image changes; the left button is always visible and clickable, with or without an
     * image.
     */
    public void setLeftImg(int resId) {
        leftImage.setImageResource(resId);
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    /**
     * Showing the image hides any right text, so only one of the two is shown at a time.
     */
    public void setRightImg(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * Showing the text hides any right image.
     */
    public void setRightText(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * The colour applies only to the right text, and it does not change whether the text is
     * visible.
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }
}
