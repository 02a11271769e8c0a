package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

import app.common.DensityUtils;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

import callback.OnCloseListener;

/**
 * Base for the slide-up control panels: inflates a shared frame (title, close button, slide
 * handle) and places the subclass layout inside its control area.
 */
public abstract class AbstractControlView extends ConstraintLayout {
    protected WeakReference<Context> contextRef;
    protected View contentView;
    protected Camera camera;
    protected CustomMedia media;
    protected FrameLayout controlLayout;
    private ImageView closeButton;
    private TextView titleText;
    private View slideView;
    protected OnCloseListener closeListener;
    protected boolean shown = false;
    private int topThreshold;
    boolean disallowIntercept = true;

    /* The names the panels use for the same things: the camera, the context, the panel itself. */
    protected Camera device;
    protected WeakReference<Context> activityRef;
    protected WeakReference<Context> contextProvider;
    protected View rootView;
    protected View view;
    /** True from initView until onDestroy: the panel's answers may reach its callback. */
    protected boolean isActive;
    /** True while the panel is shown. */
    protected boolean visible;

    public AbstractControlView(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        activityRef = contextRef;
        contextProvider = contextRef;
        rootView = this;
        view = this;
        // Touches in the top 36dp are left to the parent so the panel can be dragged from its
        // title strip; the pixel value depends on density.
        topThreshold = DensityUtils.dpToPx(context, 36);
        // Runs from the superclass constructor, so subclass fields are not yet initialised when
        // getTittle, inflateContent and bindViews are called.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_control_view, this);
        titleText = (TextView) contentView.findViewById(R.id.tv_control_tittle);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        slideView=contentView.findViewById(R.id.view_slide);
        controlLayout = (FrameLayout) contentView.findViewById(R.id.layout_control);
        titleText.setText(getTittle());
        // This local shadows the contentView field; the field keeps the inflated frame.
        View contentView = inflateContent(inflater);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        controlLayout.addView(contentView, layoutParams);
        bindViews(contentView);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        // Closing needs both no veto from shouldBlockClose and a registered listener; otherwise
        // the click does nothing.
        if (!shouldBlockClose() && this.closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The decision is made once per gesture on ACTION_DOWN, and later events of the same
        // gesture keep it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float y = ev.getY();
            // Below the threshold the parent may not intercept, so scrolls reach the panel
            // content; at or above it the parent may take the drag.
            disallowIntercept = topThreshold < y;
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected abstract String getTittle();

    /**
     * Inflated with attachToRoot false so the caller can add it to controlLayout with its own
     * params.
     */
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), this, false);
    }

    protected abstract void bindViews(View contentView);

    /**
     * Called once by the function panel after the camera and media are set: fills the panel. The
     * panels fill themselves in one of the hooks below (bindData, init, initData, setUpPlayback),
     * which call on to the next by default.
     */
    public void initView() {
        isActive = true;
        bindData();
    }

    public void bindData() {
        init();
    }

    public void init() {
        initData();
    }

    public void initData() {
        setUpPlayback();
    }

    public void setUpPlayback() {
    }

    /** True when the camera is online; otherwise tells the user it is offline. */
    protected boolean canControl() {
        return checkCameraOnline();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        this.device = camera;
    }

    public void setMedia(CustomMedia media) {
        this.media = media;
    }

    protected void setTittle(@StringRes int tittleResId) {
        titleText.setText(tittleResId);
    }

    protected void setTittle(String tittle){
        titleText.setText(tittle);
    }

    protected void setBackVisible(int visible) {
        closeButton.setVisibility(visible);
    }

    protected void setSlideVisible(int visible) {
        slideView.setVisibility(visible);
    }
    protected void setTittleVisible(int visible) {
        titleText.setVisibility(visible);
    }

    public void onStop() {
    }

    public void refresh() {
    }

    public void onRelease() {
    }

    public void onHide() {
        visible = false;
    }

    public void onShow() {
        visible = true;
    }

    /** The panel is shown again (its sheet expanded). */
    public void onVisible() {
        visible = true;
    }

    /** The sheet holding the panel was collapsed. */
    public void onCollapse() {
        visible = false;
    }

    /** The panel is opened again from the cache. */
    public void onReuse() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        isActive = false;
    }

    public void onDetach() {
    }

    /** Shows the camera's current state again. */
    public void refreshState() {
    }

    public void setOnCloseListener(OnCloseListener l) {
        this.closeListener = l;
    }

    protected boolean shouldBlockClose() {
        return false;
    }

    /** True when the panel used the back key itself (closing a sub-panel). */
    protected boolean handleBack() {
        return false;
    }

    /**
     * Shows the offline toast and returns false when the camera is null or offline.
     */
    protected boolean checkCameraOnline() {
        if (camera != null && camera.isOnline()) {
            return true;
        }
        ToastUtils.show(R.string.play_msg_offline);
        return false;
    }

    protected int getLayoutId() {
        return 0;
    }

    public void resetShown() {
        shown = false;
    }

    public void markShown() {
        shown = true;
    }
}
