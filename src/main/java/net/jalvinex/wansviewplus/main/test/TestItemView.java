/*
 * A compound row view that inflates its own layout and shows one server's name, IP and loss text
 * beside a status icon, over an animated background. The show methods switch among waiting, pass,
 * warn and fail looks. Warn and fail also mark the icon with a tag, and onClick reads that tag to
 * call the matching listener method. Text comes from XML attributes at construction or from the
 * setters, which accept strings or resource ids.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import app.common.AnimationFactory;

import net.jalvinex.homeguardone.R;

public class TestItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Set through setOnClickStatus; while null, icon clicks call nothing.
     */
    private OnClickStatusListener onClickStatus;

    private LinearLayout serveLayout;
    private ImageView statusIcon;
    private TextView serveName;
    private TextView ipText;
    private TextView lossText;
    private LottieAnimationView serveBg;


    public TestItemView(@NonNull Context context) {
        super(context);
        initViews(context);
        // A view built in code has no attribute set, so applyAttributes returns at once and the
        // children keep the layout's defaults.
        applyAttributes(context,null);
    }

    public TestItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyAttributes(context,attrs);
    }

    public TestItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context,attrs);
    }

    private void applyAttributes(Context context,AttributeSet attrs) {
        if (attrs==null){
            return;
        }
        // Values are read by position in the styleable array: positions 3, 4, 0 and 2 give the
        // name, icon drawable, IP and loss text; an absent attribute yields null, which leaves the
        // text empty or the image cleared.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, net.jalvinex.homeguardone.R.styleable.TestItemView);
        String name = typedArray.getString(3);
        serveName.setText(name);
        Drawable drawable = typedArray.getDrawable(4);
        statusIcon.setImageDrawable(drawable);
        String ip = typedArray.getString(0);
        ipText.setText(ip);
        String loss = typedArray.getString(2);
        lossText.setText(loss);
        typedArray.getBoolean(1, false);
    }

    private void initViews(Context context) {
        // Inflated without a parent and then added, so the root takes default FrameLayout
        // parameters rather than those in its XML.
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_view, null);

        serveLayout = (LinearLayout) view.findViewById(R.id.ll_item_serve);
        serveBg = (LottieAnimationView) view.findViewById(R.id.lot_server_bg);
        statusIcon = (ImageView) view.findViewById(R.id.iv_status);
        serveName = (TextView) view.findViewById(R.id.tv_serve_name);
        ipText = (TextView) view.findViewById(R.id.tv_ip);
        lossText = (TextView) view.findViewById(R.id.tv_loss);

        statusIcon.setOnClickListener(this);
        addView(view);
    }

    /**
     * 不佳状态
     */
    public void showFailStatus() {
        statusIcon.setImageResource(R.mipmap.ic_know_more_white);
        // Stops the spin begun by showRefreshing; the "fail" tag set next is what onClick matches
        // to call onFailClick.
        statusIcon.clearAnimation();
        statusIcon.setTag("fail");
        serveLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_dot));
        serveBg.cancelAnimation();
        serveBg.setVisibility(GONE);
    }

    /**
     * 正常状态
     */
    public void showPassStatus() {
        // The tag is cleared here, so clicking the icon in this state fires no callback.
        statusIcon.setImageResource(R.mipmap.ic_pass_white);
        statusIcon.clearAnimation();
        statusIcon.setTag(null);
        serveLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        serveBg.pauseAnimation();
        serveBg.cancelAnimation();
        serveBg.setVisibility(GONE);
    }

    /**
     * 警告状态
     */
    public void showWarnStatus() {
        statusIcon.setImageResource(R.mipmap.ic_attention_white);
        statusIcon.clearAnimation();
        // The "warn" tag routes icon clicks to onWarnClick.
        statusIcon.setTag("warn");
        serveLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow_first));
        serveBg.cancelAnimation();
        serveBg.setVisibility(GONE);
    }

    /**
     * 等待检测状态
     */
    public void showRefreshing() {
        // The tag and the background's visibility are left as they were, so icon clicks while
        // waiting still follow the last warn or fail state.
        statusIcon.setImageResource(R.mipmap.ic_refresh_white);
        statusIcon.startAnimation(AnimationFactory.createSpinAnimation(2000L));
        serveLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        serveBg.playAnimation();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_status) {
            // The show methods only set a String or null as the tag, and TextUtils.equals accepts
            // null, so an untagged icon matches neither branch.
            if (TextUtils.equals((CharSequence) v.getTag(), "warn")) {
                if (onClickStatus != null) {
                    onClickStatus.onWarnClick();
                }
            } else if (TextUtils.equals((CharSequence) v.getTag(), "fail")) {
                if (onClickStatus != null) {
                    onClickStatus.onFailClick();
                }
            }
        }
    }

    public void setOnClickStatus(OnClickStatusListener onClickStatus) {
        this.onClickStatus = onClickStatus;
    }

    /**
     * Takes a drawable resource id and changes only the image, leaving the tag and background
     * colour as they are.
     */
    public void setStatus(int icon) {
        statusIcon.setImageResource(icon);
    }

    public void setIp(String ipStr) {
        ipText.setText(ipStr);
    }

    public void setLoss(String lossStr) {
        lossText.setText(lossStr);
    }

    public void setServeName(String serveNameStr) {
        serveName.setText(serveNameStr);
    }


    /**
     * These int overloads take string resource ids, not numbers to display; setText looks the id
     * up and throws if it is not a valid resource.
     */
    public void setIp(int ipStr) {
        ipText.setText(ipStr);
    }

    public void setLoss(int lossStr) {
        lossText.setText(lossStr);
    }

    public void setServeName(int serveNameStr) {
        serveName.setText(serveNameStr);
    }

    /**
     * Icon tap callbacks chosen by the current status tag; an untagged icon calls neither.
     */
    public interface OnClickStatusListener {
        void onFailClick();

        void onWarnClick();
    }


}
