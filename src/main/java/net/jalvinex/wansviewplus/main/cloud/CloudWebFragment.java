/*
 * Shows the user's cloud storage plans in a pull-to-refresh list, or a web page built by the
 * PlayerRouter service when the account has no orders. Each load asks the application's cache
 * store for orders with statuses 1, 2 and 3. The callback stores the bean in orderBean, picks the
 * list or the web content, sets the server index and the bottom buy button, and posts a sticky
 * coupon-deadline event. Taps in the list open add-device, plan setting, guardian setting or
 * replay screens. Their results return through onActivityResult under request codes 10, 11 and 12,
 * which patch the adapter and orderBean and then reload.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import event.CouponsDeadlineEvent;
import app.model.PurchaseSuccessEvent;
import app.model.BindResultEvent;
import app.model.DeviceChangedEvent;

import app.order.service.PlayerRouter;

import locator.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.common.AnalyticsTracker;
import app.common.DateTimeUtils;
import app.common.DensityUtils;
import app.common.ToastUtils;

import cloudstorage.CloudPlanApi;

import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudStorageOrderAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.CloudGuideView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stays registered on the default EventBus from onCreate until onDestroy, so purchase events reach
 * it for the whole fragment lifetime, not just while its view exists.
 */
public class CloudWebFragment extends WVFragment implements View.OnClickListener {
    private LinearLayout buyNewPlayLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout webContent;
    private ImageView rightIcon;
    private ImageView aboutIcon;
    private TextView titleView;
    /**
     * Holds the last bean from a successful fetch. The click handlers and onActivityResult read
     * its orders and relDids, so it stays null until the first onSuccess arrives.
     */
    private CloudStorageOrderBean orderBean;

    private PlayerRouter cloudService;
    /**
     * Holds the web fragment shown in webContent when there are no orders. It is reused across
     * loads unless a load passes clear.
     */
    private Fragment contentFragment;
    private CloudStorageOrderAdapter orderAdapter;
    private CloudGuideView guideView;
    private FragmentManager childFragmentManager;

    /**
     * Recomputed on every fetch, and true only when the returned activity policy has the subject
     * "PrimeDay". showContent then picks the activity page over the other web pages.
     */
    private boolean activityPolicyValid = false;// 是否是活动时间
    private int discountPercentage;// 折扣活动

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, which lets onPlanRefresh receive
        // PurchaseSuccessEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.tv_tittle);
        rightIcon = view.findViewById(R.id.iv_right);
        aboutIcon = view.findViewById(R.id.iv_cloud_about);

        refreshLayout = view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        webContent = view.findViewById(R.id.web_content);
        buyNewPlayLayout = view.findViewById(R.id.ll_buy_new_play);

        recyclerView = view.findViewById(R.id.rv_message_list);
        childFragmentManager = getChildFragmentManager();

        // This only sets the starting state. Every successful fetch sets the button again, based
        // on whether there are orders.
        if (!AppConfig.isWansview() && !AppConfig.isJalvinex()){
            setBuyNewPlayVisible(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Adds an 8 dp top gap above every header item except the one at position 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int currentPos = recyclerView.getChildAdapterPosition(view);
                // orderAdapter is assigned only after this decoration is added, so a pass that
                // runs before then leaves the offsets at zero.
                if (currentPos == 0 || orderAdapter == null || orderAdapter.getItem(currentPos) == null) {
                    return;
                }
                if (orderAdapter.getItem(currentPos).isHead) {
                    outRect.set(0, DensityUtils.dpToPx(activity, 8), 0, 0);
                }
            }
        });

        orderAdapter = new CloudStorageOrderAdapter(activity, CloudStorageOrderAdapter.viewTypeNone);
        recyclerView.setAdapter(orderAdapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200);
        // A delay of 0.5 of the 200 ms fade starts each child 100 ms after the one before it.
        LayoutAnimationController lac = new LayoutAnimationController(anim, 0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);

        recyclerView.setLayoutAnimation(lac);

        cloudService = ServiceLocator.get(PlayerRouter.class);

        // The first load passes false and later loads pass true. The same flag reaches showContent
        // as clear, so only reloads rebuild an existing web fragment. bindListeners must run after
        // the adapter exists, because it installs the adapter's click listener.
        loadOrdersWithRefresh(false);
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_web, null);
        // A clickable root consumes taps, so they do not fall through to views behind the
        // fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. After a purchase it reloads with true, which also rebuilds the
     * web fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanRefresh(PurchaseSuccessEvent event) {
        loadOrdersWithRefresh(true);
    }

    private void bindListeners() {
        buyNewPlayLayout.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(() -> {
            onSwipeRefresh();
        });

        orderAdapter.setOrderClickListener(new CloudStorageOrderAdapter.OrderClickListener() {
            @Override
            public void onOrderIdClick(String orderId) {
                Intent addDevice = new Intent(activity, CloudAddDeviceActivity.class);
                // Finds the tapped order and computes its free slots as limitDevices minus the
                // bound devices, where a null list counts as zero. For example, limit "3" with 3
                // devices gives 0, so a toast with 3 is shown and nothing starts; with 1 device, 2
                // is passed on.
                for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                    if (TextUtils.equals(order._id, orderId)) {
                        int limitDevices = Integer.parseInt(order.limitDevices);
                        addDevice.putExtra("limitDevices", limitDevices - (order.devices == null ? 0 : order.devices.size()));
                        addDevice.putExtra("CloudStorageOrder", order);
                        if (limitDevices - (order.devices == null ? 0 : order.devices.size()) <= 0) {
                            ToastUtils.show(String.format(getString(R.string.cloud_most_devices_added), limitDevices));
                            return;
                        }
                    }
                }

                // Every device id already bound to any order goes along in relDids. The result
                // comes back under request code 11.
                addDevice.putExtra("deviceType", 0);
                addDevice.putStringArrayListExtra("devices", new ArrayList<>(orderBean.relDids));
                startActivityForResult(addDevice, 11);
            }

            @Override
            public void onDeviceClick(CloudStorageOrderInfo cloudStorageOrderInfo) {
                // go to camera
                String cid = cloudStorageOrderInfo.device.did;
                // Replay opens only for a camera found in the application's device cache; an
                // unknown id just shows a toast.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(cid);
                if (camera == null) {
                    ToastUtils.show(R.string.play_error_invalid);
                } else {
                    DeviceDetailNewActivity.Companion.launchReplay(activity, cloudStorageOrderInfo.device.did, 1, false);
                }
            }

            @Override
            public void onRenewClick(CloudStorageOrderInfo cloudStorageOrderInfo) {
            }

            @Override
            public void onHeadSettingClick(CloudStorageOrderInfo cloudStorageOrderInfo) {
                // The result comes back under request code 12, where the returned info replaces
                // the header through replaceHead.
                Intent planSet = new Intent(activity, CloudPlanSettingActivity.class);
                planSet.putExtra("CloudStorageOrderInfo", cloudStorageOrderInfo);
                startActivityForResult(planSet, 12);
            }

            @Override
            public void onDeviceSettingClick(CloudStorageOrderInfo cloudStorageOrderInfo) {
                String deviceId = cloudStorageOrderInfo.device.did;
                // A camera missing from the cache opens the settings at once. A cached camera with
                // refreshStatus 0 only gets a connecting toast; any other status opens the
                // settings. Both paths use request code 10.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                if (camera == null) {
                    Intent guardianProjectSet = new Intent(activity, GuardianProjectSetActivity.class);
                    guardianProjectSet.putExtra("deviceId", cloudStorageOrderInfo.device.did);
                    // Attaches the order whose _id matches this info. If none matches, no order
                    // extra is sent; if several match, the last one wins.
                    for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                        if (TextUtils.equals(order._id, cloudStorageOrderInfo._id)) {
                            guardianProjectSet.putExtra("CloudStorageOrder", order);
                        }
                    }
                    startActivityForResult(guardianProjectSet, 10);
                } else {
                    if (camera.refreshStatus == 0) {
                        ToastUtils.show(refreshLayout, R.string.home_connecting);
                    } else {
                        Intent guardianProjectSet = new Intent(activity, GuardianProjectSetActivity.class);
                        guardianProjectSet.putExtra("deviceId", cloudStorageOrderInfo.device.did);
                        for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                            if (TextUtils.equals(order._id, cloudStorageOrderInfo._id)) {
                                guardianProjectSet.putExtra("CloudStorageOrder", order);
                            }
                        }
                        startActivityForResult(guardianProjectSet, 10);
                    }
                }
            }
        });
    }

    private void onSwipeRefresh() {
        loadOrdersWithRefresh(true);
    }

    private void fetchOrders(final boolean isNeedCache) {
        List<Integer> status = new ArrayList<>();
        status.add(1);
        status.add(2);
        status.add(3);

        // The second argument, isNeedCache, is passed straight through to the cache store. Both
        // callbacks end the refresh spinner started by loadOrdersWithRefresh.
        MainApplication.getInstance().getCacheStore().queryOrders(status, 1, isNeedCache, new CloudPlanApi.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean bean) {
                refreshLayout.setRefreshing(false);

                // Reset on every fetch, so a missing or non-"PrimeDay" policy turns the flag off.
                // discountPercentage then keeps its previous value.
                activityPolicyValid = bean.activityPolicy != null;
                if (activityPolicyValid) {
                    if (TextUtils.equals(bean.activityPolicy.subject, "PrimeDay")) {
                        discountPercentage = bean.activityPolicy.discountPercentage;
                    } else {
                        activityPolicyValid = false;
                    }

                }

                // The user counts as new when usedTrials is "0". The flag is stored per login name
                // and must be written before showContent, which reads it back to choose a web
                // page.
                boolean isNewUser = TextUtils.equals("0", bean.usedTrials);
                PreferenceStore.getInstance(getActivity(), "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), isNewUser);

                // Set before showContent and before any later tap, because the click handlers and
                // onActivityResult look up orders and relDids here.
                orderBean = bean;
                if (CloudPlanApi.hasOrders(bean)) {
                    MainApplication.getInstance().setServerIndex(1);
                    showContent(true, isNeedCache, bean);
                    setBuyNewPlayVisible(true);
                } else {
                    MainApplication.getInstance().setServerIndex(2);
                    showContent(false, isNeedCache, bean);
                    setBuyNewPlayVisible(false);
                }

                // 优惠劵即将过期的文案展示
                if (!TextUtils.isEmpty(bean.couponsDeadline)) {
                    String today = DateTimeUtils.formatDay(System.currentTimeMillis());
                    // The dates are compared as strings. Today sorting at or before the deadline
                    // counts as not yet expired, which matches date order only when both strings
                    // share the same zero-padded layout.
                    if (today.compareTo(bean.couponsDeadline) <= 0) {
                        // The event is sticky, so subscribers that register later still receive
                        // the current deadline.
                        EventBus.getDefault().postSticky(new CouponsDeadlineEvent(bean.couponsDeadline));
                        // The dot on the Me tab is raised only when this deadline differs from the
                        // last one stored. The cast assumes the host activity is HomeActivity, and
                        // the null check covers a callback arriving after detach.
                        if (!TextUtils.equals(PreferenceStore.getLastCouponsDeadline(getActivity()), bean.couponsDeadline)) {
                            if (getActivity() != null) {
                                ((HomeActivity) getActivity()).setMeTabDot(true);
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).setMeTabDot(false);
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        ((HomeActivity) getActivity()).setMeTabDot(false);
                    }
                    // The empty deadline replaces any earlier sticky event, so later subscribers
                    // see that no coupon is pending.
                    EventBus.getDefault().postSticky(new CouponsDeadlineEvent(""));
                }
            }

            @Override
            public void onFail(int code, String message) {
                refreshLayout.setRefreshing(false);
                ToastUtils.show(getView(), message);
            }
        });
    }

    private void showGuideIfNeeded() {
        // The guide is shown at most once per login name, keyed by ACCOUNT_CLOUD_GUIDE_SHOW_ plus
        // the user name.
        boolean showed = PreferenceStore.getInstance(getActivity(), "ACCOUNT")
                .get(String.format("ACCOUNT_CLOUD_GUIDE_SHOW_%1$s", AccountManager.getInstance().getLoginUserName()), Boolean.FALSE);
        if (!showed) {
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int[] titleLocation = new int[2];
                            titleView.getLocationOnScreen(titleLocation);

                            // findViewHolderForAdapterPosition returns null for positions that are
                            // not laid out, so only an on-screen footer is measured. The listener
                            // stays attached and retries on each layout until a footer qualifies.
                            for (int i = 0; i < orderAdapter.getItemCount(); i++) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                if (viewHolder instanceof CloudStorageOrderAdapter.FootHolder) {
                                    int[] btnLocation = new int[2];
                                    viewHolder.itemView.getLocationOnScreen(btnLocation);
                                    // The footer must sit more than 48 dp below the title's top.
                                    // For example, with the title at y 100 and 48 dp being 144 px,
                                    // a footer at y 600 qualifies, and the guide is drawn with an
                                    // offset of 500.
                                    if (btnLocation[1] > titleLocation[1] + DensityUtils.dpToPx(activity, 48)) {
                                        PreferenceStore.getInstance(getActivity(), "ACCOUNT")
                                                .put(String.format("ACCOUNT_CLOUD_GUIDE_SHOW_%1$s", AccountManager.getInstance().getLoginUserName()), Boolean.TRUE);
                                        // The flag is saved and the listener removed before the
                                        // guide shows, so later layouts cannot show it again.
                                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        if (guideView == null) {
                                            guideView = new CloudGuideView(activity);
                                        }

                                        // Over the whole window: the screen's own root is a vertical LinearLayout, where the
                                        // guide would take the height from the home screen.
                                        guideView.show((ViewGroup) activity.findViewById(android.R.id.content), 0, btnLocation[1] - titleLocation[1]);
                                        return;
                                    }
                                }
                            }
                        }
                    };
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    private void loadOrdersWithRefresh(boolean isNeedCache) {
        // Starts the spinner itself, so a first load or a code-driven reload looks the same as a
        // swipe.
        refreshLayout.setRefreshing(true);
        fetchOrders(isNeedCache);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_buy_new_play) {
            // Opens the plan purchase page, posts BindResultEvent(false) and counts one purchase
            // start in analytics.
            cloudService.open(getActivity(), AppConfig.buyPlanListUrl, null, false, false, false);
            EventBus.getDefault().post(new BindResultEvent(false));
            AnalyticsTracker.getInstance(getActivity()).logIntEvent(AnalyticsTracker.cloudBuyStartNum, 1);
        } else if (v.getId() == R.id.iv_right) {
            startActivity(new Intent(getActivity(), CloudPlanHistoryActivity.class));
        } else if (v.getId() == R.id.iv_cloud_about) {
            cloudService.open(getActivity(), AppConfig.introductionUrl, null, false, false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // Result 10 from the guardian settings means the device was unbound. It is removed
            // from the adapter and relDids right away, then a full reload and a DeviceChangedEvent
            // follow. Result 11 only redraws that device's entry.
            if (resultCode == 10) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");
                orderAdapter.removeDevice(orderId, deviceId);
                orderBean.relDids.remove(deviceId);
                loadOrdersWithRefresh(true);

                EventBus.getDefault().post(new DeviceChangedEvent(null));
            } else if (resultCode == 11) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");
                orderAdapter.notifyDeviceChanged(orderId, deviceId);
            }
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                String orderId = data.getStringExtra("orderId");
                List<String> deviceIds = data.getStringArrayListExtra("devices");
                // The new ids are shown at once and then confirmed by a reload. Only the first id
                // is then opened in the guardian settings, and only when its cached camera has
                // refreshStatus 2.
                orderBean.relDids.addAll(deviceIds);
                orderAdapter.addDevices(orderId, deviceIds);
                loadOrdersWithRefresh(true);

                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceIds.get(0));
                if (camera == null) {
                    ToastUtils.show(R.string.device_unknow);
                } else {
                    if (camera.refreshStatus != 2) {
                        ToastUtils.show(R.string.home_connecting);
                    } else {
                        Intent guardianProjectSet = new Intent(activity, GuardianProjectSetActivity.class);
                        guardianProjectSet.putExtra("deviceId", deviceIds.get(0));
                        for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                            if (TextUtils.equals(order._id, orderId)) {
                                guardianProjectSet.putExtra("CloudStorageOrder", order);
                            }
                        }

                        startActivityForResult(guardianProjectSet, 10);
                    }
                }

            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                CloudStorageOrderInfo cloudStorageOrderInfo = (CloudStorageOrderInfo) data.getSerializableExtra("CloudStorageOrderInfo");
                orderAdapter.replaceHead(cloudStorageOrderInfo);
            }
        }
    }

    // 切换中间内容展示
    private void showContent(boolean showInstead, boolean clear, CloudStorageOrderBean bean) {
        // When showInstead is true the order list is shown, bound to bean, and the one-time guide
        // is checked.
        if (showInstead) {
            webContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            orderAdapter.setOrders(bean);
            showGuideIfNeeded();
        } else {
            webContent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // The web page is picked in priority order: the activity page, then the new-user page,
            // then the expired page.
            if (contentFragment == null || clear) {
                boolean isCloudNewUser = PreferenceStore.getInstance(getActivity(), "ACCOUNT")
                        .get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), Boolean.FALSE);
                if (activityPolicyValid) {
                    contentFragment = cloudService.createFragment(AppConfig.activityIpcUrl, false);
                } else if (isCloudNewUser) {
                    contentFragment = cloudService.createFragment(AppConfig.infoIpcUrl, false);
                } else {
                    contentFragment = cloudService.createFragment(AppConfig.infoExpiredUrl, false);
                }
                // commitAllowingStateLoss lets this run from the asynchronous fetch callback even
                // after the host has saved its state.
                childFragmentManager.beginTransaction().replace(R.id.web_content, contentFragment).commitAllowingStateLoss();
            }
        }
    }

    // 底部按钮隐藏展示
    public void setBuyNewPlayVisible(boolean visible) {
        buyNewPlayLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
