/*
 * Drives a camera's function panel: a three-column grid of tiles and a bottom sheet that shows the
 * control view for the tapped tile. attach stores the camera and media, registers for lifecycle
 * events and builds the FunctionBean list from camera capabilities. init must follow attach, since
 * it reads camera, hands the list to a new FunctionAdapter inside sheetContainer and sets up a
 * hidden BottomSheetBehavior on contentContainer. A tile click or openFunction takes the control
 * view for its tag from a per-tag cache, places it in contentContainer and expands the sheet;
 * collapsing calls onCollapse on that view and empties the container.
 */
package net.jalvinex.wansviewplus.main.device.function;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import crash.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.AngleControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.DynamicControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.FeedControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.GardenLightControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.PtzControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.TalkModeControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.VoiceChangeControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.WhistleControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.ZoomControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed.TimingFeedControlView;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.support.core.bean.FunctionBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

import prefs.PreferenceStore;

import callback.FunctionCallback;
import callback.OnCloseListener;
import callback.PlaybackCallback;

import crash.ClickThrottle;

import cloud.CloudPlanUtils;

public class FunctionViewController implements LifecycleObserver, View.OnClickListener, OnCloseListener, PlaybackCallback {

    /**
     * Held weakly so the controller does not keep the activity alive; each use goes through get().
     */
    private final WeakReference<Activity> activityRef;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Holds every function built by loadFunctions, enabled or not; the adapter keeps its own
     * filtered list of the same bean objects.
     */
    private final ArrayList<FunctionBean> items = new ArrayList<>();
    private FunctionAdapter adapter;
    /**
     * Control views cached by function tag: each one is built once and reused until the activity
     * is destroyed.
     */
    private final ArrayMap<String, AbstractControlView> controlViews = new ArrayMap<>();
    private Camera camera;
    private CustomMedia media;
    /**
     * Created on the first showView and reused afterwards, so its height stays the sheetContainer
     * height measured at that moment.
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    private ViewGroup contentContainer;
    private ViewGroup sheetContainer;

    private FunctionCallback dataListener;
    private PlaybackCallback talkModeListener;

    /**
     * Drops tile clicks that arrive within ClickThrottle's interval of the last accepted one.
     */
    private final ClickThrottle clickGuard = new ClickThrottle();

    public FunctionViewController(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns the cached view for the tag or builds one. The tag must match one of the cases
     * below, since nothing else assigns view.
     */
    private AbstractControlView createControlView(String tag) {
        AbstractControlView view = controlViews.get(tag);
        if (view == null) {

            switch (tag) {
                case "TIMING_FEED":
                    view = new TimingFeedControlView(activityRef.get());
                    break;

                case "LIGHT_CONTROL":
                    view = new GardenLightControlView(activityRef.get());
                    break;

                case "ALARM_WHISTLE":
                    view = new WhistleControlView(activityRef.get());
                    break;

                case "RECORD":
                    // RECORD is built by a factory that receives dataListener as it stands at
                    // creation time; the cached view is reused afterwards.
                    view = CloudPlanUtils.createRecordControlView(activityRef.get(), dataListener);
                    break;

                case "PTZ":
                    view = new PtzControlView(activityRef.get());
                    break;

                case "POSITION":
                    view = new AngleControlView(activityRef.get());
                    break;

                case "ACTIVE":
                    view = new DynamicControlView(activityRef.get());
                    break;

                case "ZOOM":
                    view = new ZoomControlView(activityRef.get());
                    break;

                case "VOICE_CHANGE":
                    view = new VoiceChangeControlView(activityRef.get());
                    break;

                case "TALK_MODE":
                    TalkModeControlView view1 = new TalkModeControlView(activityRef.get());
                    // The controller registers itself so that a talk-mode switch made in this view
                    // comes back through onTalkModeChanged.
                    view1.setTalkModeCallback(this);
                    view = view1;
                    break;

                case "FEED":
                    view = new FeedControlView(activityRef.get());
                    break;
            }

            // A new view gets the current camera, media and close listener before initView. A
            // cached view only gets onReuse, so a camera set later through setCamera does not
            // reach it here.
            view.setCamera(camera);
            view.setMedia(media);
            view.setOnCloseListener(this);
            view.initView();
            controlViews.put(tag, view);
        } else {
            view.onReuse();
        }
        return view;
    }

    /**
     * Reads the tag that openFunction or onClick stored on the shown control view; returns null
     * when nothing is shown or the child has no tag.
     */
    private String getFirstChildTag() {
        View childAt = contentContainer.getChildAt(0);
        if (childAt == null) {
            return null;
        }
        Object tag = childAt.getTag();
        if (tag == null) {
            return null;
        }
        return (String) tag;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onActivityDestroy() {
        for (AbstractControlView controlView : controlViews.values()) {
            controlView.onDestroy();
        }
        this.camera = null;
        this.media = null;
        controlViews.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivityResume() {
        for (AbstractControlView controlView : controlViews.values()) {
            controlView.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onActivityStart() {
        for (AbstractControlView value : controlViews.values()) {
            value.onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onActivityStop() {
        for (AbstractControlView controlView : controlViews.values()) {
            controlView.onStop();
        }
    }

    private void collapseSheet() {
        // Skips the call when the sheet is already collapsed, so closing twice does not set the
        // state again.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void loadFunctions() {
        // ACTIVE is added first and is always enabled, so the list holds at least that tile even
        // when there is no camera.
        addActiveFunction();

        addFunctions();
    }

    private void showView(View v) {
        if (contentLayoutParams == null) {
            contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayoutParams.height = sheetContainer.getHeight();
        }
        contentContainer.addView(v, contentLayoutParams);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void addActiveFunction() {
        items.add(new FunctionBean("ACTIVE", R.drawable.selector_entrance_active,
                activityRef.get().getString(R.string.alert_nav), true));
    }

    private void addFunctions() {
        // Without a camera, only ACTIVE is in the list.
        if (camera == null) {
            return;
        }
        // Holds !isShare(), which is true for a camera that is not shared; below, it is used only
        // for POSITION.
        boolean shared = !camera.isShare();
        // The condition reduces to "not shared, or the stored MASTER_CAMERA_HAS_CLOUD flag for
        // this deviceId", which defaults to false. A shared camera without that stored flag
        // therefore gets no record tile.
        items.add(new FunctionBean("RECORD", R.drawable.selector_entrance_record,
                activityRef.get().getString(R.string.play_tab_Replay),
                !camera.isShare() || camera.isShare() && PreferenceStore.getInstance(activityRef.get(),
                        "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + camera.deviceId, Boolean.FALSE)));

        items.add(new FunctionBean("PTZ", R.drawable.selector_entrance_console,
                activityRef.get().getString(R.string.play_tab_Console), camera.hasPtz()));

        // POSITION needs PTZ and a camera that is not shared, while the PTZ tile above needs only
        // hasPtz.
        items.add(new FunctionBean("POSITION", R.drawable.selector_entrance_position,
                activityRef.get().getString(R.string.play_tab_View), camera.hasPtz() && shared));

        items.add(new FunctionBean("LIGHT_CONTROL", R.drawable.selector_entrance_light_control,
                activityRef.get().getString(R.string.play_light_control), camera.capability.isSupportFloodlight()));

        items.add(new FunctionBean("ALARM_WHISTLE", R.drawable.selector_entrance_whistle,
                activityRef.get().getString(R.string.play_alarm_whistle), camera.capability.isSupportSiren()));

        // Enabled only for deviceType 5 or 6.
        items.add(new FunctionBean("VOICE_CHANGE", R.drawable.selector_entrance_voice_change,
                activityRef.get().getString(R.string.play_voice_change), camera.deviceType == 6 ||
                camera.deviceType == 5));

        items.add(new FunctionBean("ZOOM", R.drawable.selector_entrance_zoom,
                activityRef.get().getString(R.string.play_zoom), camera.isSupportZoom() || camera.isSupportFocus()));

        FunctionBean item = new FunctionBean("TALK_MODE", R.drawable.selector_entrance_talk_mode,
                activityRef.get().getString(R.string.play_talk_mode), camera.isSupportFullDuplex());
        items.add(item);

        // Mode 1 starts the tile with the tap icon; after that, onTalkModeChanged keeps the icon
        // in step.
        if (camera.getCurrentTalkMode() == 1) {
            item.setFunctionSrc(R.drawable.selector_entrance_talk_mode_tap);
        }

        // The three feeding tiles share isSupportFeeding, so they appear or vanish together.
        items.add(new FunctionBean("FEED", R.drawable.selector_entrance_feed,
                activityRef.get().getString(R.string.play_feed), camera.isSupportFeeding()));

        items.add(new FunctionBean("TIMING_FEED", R.drawable.selector_entrance_timing_feed,
                activityRef.get().getString(R.string.play_timing_feed), camera.isSupportFeeding()));

        items.add(new FunctionBean("FEED_RECORD", R.drawable.selector_entrance_feed_record,
                activityRef.get().getString(R.string.play_feed_record), camera.isSupportFeeding()));
    }


    private void showContentView(View v) {
        // Acts only when the sheet exists and is not expanded. While one control is open, a second
        // request is not shown, even though the caller has already run createControlView and
        // onShow for it.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {

            if (contentContainer.getChildCount() > 0) {
                // Clears any view still left in the container, for example after the sheet was
                // hidden rather than collapsed, a case where the callback below does no cleanup.
                contentContainer.removeAllViews();
            }
            // Posted, so the add and expand run on a later pass of the main thread's message queue
            // instead of inside the current click or call.
            sheetContainer.post(() -> showView(v));
        }
    }


    /**
     * Cleans up only on COLLAPSED. EXPANDED also sets shouldMinimise but has no branch, and other
     * states such as HIDDEN leave the content in place.
     */
    BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            Logger.debug("BottomSheetCallback", "onStateChanged:" + newState);

            boolean shouldMinimise = newState == BottomSheetBehavior.STATE_EXPANDED ||
                    newState == BottomSheetBehavior.STATE_COLLAPSED;
            if (shouldMinimise) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    String firstTag = getFirstChildTag();
                    // Keys are unique, so at most one cached view, the one on screen, gets
                    // onCollapse before the container is emptied.
                    for (Map.Entry<String, AbstractControlView> entry : controlViews.entrySet()) {
                        if (entry.getKey().equals(firstTag)) {
                            entry.getValue().onCollapse();
                        }
                    }
                    contentContainer.removeAllViews();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


    public void openFunction(@FuncTypeDef String tag) {
        // Same path as a tile click, but without the click throttle or the FEED_RECORD case, so
        // the tag must name a control view.
        AbstractControlView p = createControlView(tag);
        p.setTag(tag);
        p.onShow();
        Logger.debug("FunctionViewController", "-------contentView.addView()-p-v.getTag()--");
        showContentView(p);
    }

    @Override
    public void onClose() {
        // Control views call this through setOnCloseListener; the collapse then triggers the sheet
        // callback, which removes the view.
        collapseSheet();
    }

    @Override
    public void onTalkModeChanged(int talkMode) {
        // Forwards first, then swaps the TALK_MODE icon: mode 0 gives the normal icon, any other
        // mode the tap icon. This needs the adapter created by init, and the cell only redraws if
        // TALK_MODE was enabled at the last setData.
        if (talkModeListener != null) {
            talkModeListener.onTalkModeChanged(talkMode);
        }
        for (FunctionBean item : items) {
            if (!TextUtils.equals(item.getTag(), "TALK_MODE")) {
                continue;
            }
            if (talkMode == 0) {
                item.setFunctionSrc(R.drawable.selector_entrance_talk_mode);
            } else {
                item.setFunctionSrc(R.drawable.selector_entrance_talk_mode_tap);
            }
            adapter.refreshItemByTag("TALK_MODE");
            break;
        }
    }

    public void setDataListener(FunctionCallback dataListener) {
        this.dataListener = dataListener;
    }

    public void setTalkModeListener(PlaybackCallback talkModeListener) {
        this.talkModeListener = talkModeListener;
    }

    /**
     * 初始化view
     */
    public void init(ViewGroup sheetContainer, ViewGroup contentContainer) {
        // Must follow attach: camera is read below, and items should already be filled when
        // setData copies them.
        this.contentContainer = contentContainer;
        this.sheetContainer = sheetContainer;

        RecyclerView recyclerView = new RecyclerView(activityRef.get());
        recyclerView.setAdapter(adapter = new FunctionAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(activityRef.get(), 3));
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setListener(this);
        // The adapter copies only the enabled beans here. The shortage badge is then set on the
        // shared bean and its cell is refreshed.
        adapter.setData(items);

        if (camera.isFoodShortage()){
            setBadge("FEED", R.mipmap.icon_shortage_shadow_white);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);

        // With cloud service on, the top margin is 88dp instead of 8dp, which leaves room above
        // the grid for the child kept below.
        if (camera.isCloudInService()) {
            lp.setMargins(DensityUtils.dpToPx(activityRef.get(), 8), DensityUtils.dpToPx(activityRef.get(), 88),
                    DensityUtils.dpToPx(activityRef.get(), 8), DensityUtils.dpToPx(activityRef.get(), 8));
        } else {
            lp.setMargins(DensityUtils.dpToPx(activityRef.get(), 8), DensityUtils.dpToPx(activityRef.get(), 8),
                    DensityUtils.dpToPx(activityRef.get(), 8), DensityUtils.dpToPx(activityRef.get(), 8));
        }

        recyclerView.setLayoutParams(lp);

        // The container's first child is kept, and placed before the grid, only when cloud service
        // is on; every other existing child is removed.
        View find = sheetContainer.getChildAt(0);
        sheetContainer.removeAllViews();
        if (camera.isCloudInService()) {
            sheetContainer.addView(find);
        }
        sheetContainer.addView(recyclerView);

        // from() reads the behavior from contentContainer's CoordinatorLayout params and throws if
        // it has none. With a peek height of 0, the sheet starts hidden and appears only when
        // showView expands it.
        bottomSheetBehavior = BottomSheetBehavior.from(this.contentContainer);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
    }

    /**
     * 重新绑定
     */
    public void bindView(ViewGroup bottomSheetContainer, ViewGroup peepView) {
        //重新绑定的时候 隐藏折叠按钮
        peepView.setVisibility(View.GONE);

        // Control views come from the same per-tag cache, so a view bound here and one opened from
        // a tile for the same tag are the same object.
        CloudPlanUtils.bindControlViews(bottomSheetContainer, p -> createControlView(p));
    }

    public void updatePtzEnable(int enable) {
        // Value 2 disables both the PTZ and POSITION tiles; any other value restores the rules
        // from addFunctions. For example, a non-shared PTZ camera gets both tiles shown disabled
        // (clicks show the toast) with 2, and enabled again with 1. Only tiles that were enabled
        // at the last setData exist in the adapter, so a tile disabled at that point stays absent
        // until refresh.
        if (enable == 2) {
            for (FunctionBean item : items) {
                if (TextUtils.equals(item.getTag(), "POSITION")) {
                    item.setEnable(false);
                    adapter.refreshItemByTag("POSITION");
                }
                if (TextUtils.equals(item.getTag(), "PTZ")) {
                    item.setEnable(false);
                    adapter.refreshItemByTag("PTZ");
                }
            }
        } else {
            for (FunctionBean item : items) {
                if (TextUtils.equals(item.getTag(), "POSITION")) {
                    item.setEnable(camera.hasPtz() && !camera.isShare());
                    adapter.refreshItemByTag("POSITION");
                }
                if (TextUtils.equals(item.getTag(), "PTZ")) {
                    item.setEnable(camera.hasPtz());
                    adapter.refreshItemByTag("PTZ");
                }
            }
        }
    }

    public AbstractControlView getControlView(@FuncTypeDef String tag) {
        // Returns only a cached view: null for a tag that was never opened, or after the activity
        // is destroyed.
        return controlViews.get(tag);
    }

    @Override
    public void onClick(View v) {
        // Disabled tiles never reach this point, because their click handler only shows a toast.
        if (clickGuard.isWithinInterval()) return;
        clickGuard.markTime();
        String tag = (String) v.getTag();
        // FEED_RECORD opens FeedingRecordsActivity for this device instead of a control view,
        // which is why createControlView has no case for it.
        if ("FEED_RECORD".equals(tag)) {
            FeedingRecordsActivity.Companion.launch(activityRef.get(), camera.deviceId);
        } else {
            AbstractControlView p = createControlView(tag);
            p.setTag(tag);
            p.onShow();
            Logger.debug("FunctionViewController", "-------contentView.addView()--v.getTag()--");
            showContentView(p);
        }
    }

    /**
     * 绑定数据
     */
    public void attach(Camera camera, CustomMedia media, Lifecycle lifecycle, FunctionCallback dataListener) {
        // loadFunctions appends to items; refresh is the method that clears them before reloading.
        // The adapter is not updated here, since init hands items to it.
        this.camera = camera;
        this.media = media;
        lifecycle.addObserver(this);
        this.setDataListener(dataListener);
        loadFunctions();
    }

    /**
     * Rebuilds items and, once init has created the adapter, pushes them to it.
     */
    public void refresh() {
        items.clear();
        loadFunctions();
        if (adapter != null) {
            adapter.setData(items);
        }
    }

    public void setCamera(Camera camera) {
        // Replaces only the controller's camera. Items and cached control views are not updated
        // until refresh runs or a new view is built.
        this.camera = camera;
    }

    public void setMedia(CustomMedia player) {
        this.media = player;
        // Unlike setCamera, the new player also reaches every cached control view; views built
        // later get it in createControlView.
        for (AbstractControlView value : controlViews.values()) {
            value.setMedia(player);
        }
    }

    public void setBadge(String tag, @DrawableRes int badgeRes) {
        // Badges the first bean with this tag and redraws its cell, where 0 hides the badge. This
        // needs the adapter created by init.
        for (FunctionBean item : items) {
            if (TextUtils.equals(item.getTag(), tag)) {
                item.setBadgeSrc(badgeRes);
                adapter.refreshItemByTag(tag);
                break;
            }
        }
    }
}
