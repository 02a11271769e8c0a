/*
 * Shows the user's cloud storage orders in a swipe-to-refresh list, or an empty-state panel
 * offering a trial, re-subscription or promotion when there are no orders. onViewCreated finds the
 * views, fills the empty panel, builds the list and adapter, starts the first load and then wires
 * the listeners. loadOrders queries the cache store and switches between list and empty panel,
 * posting a CloudBottomEvent that this fragment's own subscriber uses to show or hide the buy bar.
 * The last loaded order bean is kept in a field, and click handlers and onActivityResult read it
 * when they launch sub-screens with request codes 10, 11 and 12 and patch the adapter on return.
 */
package net.jalvinex.wansviewplus.main.cloud;

import cloudstorage.CloudPlanApi;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import events.CloudBottomEvent;
import app.model.DeviceChangedEvent;
import app.model.PurchaseSuccessEvent;
import app.model.BindResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.common.AnalyticsTracker;
import app.common.DateTimeUtils;
import app.common.DensityUtils;
import app.common.ToastUtils;
import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudStorageOrderAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudFragment extends WVFragment implements View.OnClickListener {

    private ImageView rightIcon, aboutIcon;
    private LinearLayout buyNewPlayLayout, emptyLayout;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView messageList;

    private CloudStorageOrderAdapter orderAdapter;
    /**
     * Replaced by each successful load; the click handlers and onActivityResult read its orders
     * and relDids.
     */
    private CloudStorageOrderBean orderBean;

    private ImageView imageView;
    private TextView introText;
    private TextView noteTitle;
    private TextView noteContent;
    private AppCompatButton buyButton, buyDirectButton;

    private CloudStoragePlanBean planBean;
    /**
     * Read from preferences by updateEmptyView and used by onClick to choose the trial path for
     * new users.
     */
    private boolean isNewUser;

    /**
     * True only when the last successful load returned an activity policy whose subject is
     * "PrimeDay".
     */
    private boolean isPrimeDayActive = false;
    private int discountPercent;
    private boolean loading = false;

    /**
     * The status codes 1, 2 and 3 and the page value 1 go unchanged to queryOrders; isLoadAll
     * comes from the caller, which passes false only for the first load.
     */
    private void loadOrders(boolean isLoadAll) {
        List<Integer> statuses = new ArrayList<>();
        statuses.add(1);
        statuses.add(2);
        statuses.add(3);

        MainApplication.getInstance().getCacheStore().queryOrders(statuses, 1, isLoadAll, new CloudPlanApi.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean orderBean) {
                // The spinner is stopped on both the success and the failure path, because
                // refreshOrders starts it before every load.
                refreshLayout.setRefreshing(false);
                // Example: a policy with subject "PrimeDay" and discountPercentage 20 leaves the
                // flag true and discountPercent 20. A policy with another subject resets the flag
                // to false. With no policy the flag is false and discountPercent keeps its old
                // value.
                isPrimeDayActive = orderBean.activityPolicy != null;
                if (isPrimeDayActive) {
                    if (TextUtils.equals(orderBean.activityPolicy.subject, "PrimeDay")) {
                        discountPercent = orderBean.activityPolicy.discountPercentage;
                    } else {
                        isPrimeDayActive = false;
                    }
                }

                // Stores the new-user flag under a key built from the login name, true only when
                // usedTrials is exactly "0". updateEmptyView reads the same key, so both key
                // formats must stay identical.
                PreferenceStore.getInstance(getActivity(), "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), TextUtils.equals(orderBean.usedTrials, "0"));
                // Stored before the branch so that later clicks and activity results work on these
                // orders.
                CloudFragment.this.orderBean = orderBean;
                if (CloudPlanApi.hasOrders(orderBean)) {
                    messageList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    // Delivered back to this fragment's onCloudBottomBuy, which shows the buy bar
                    // while orders exist.
                    EventBus.getDefault().post(new CloudBottomEvent(1, true));

                    orderAdapter.setOrders(orderBean);

                } else {
                    // Refreshed before the panel is shown so its text matches the flags just set
                    // above.
                    updateEmptyView();
                    messageList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                    EventBus.getDefault().post(new CloudBottomEvent(1, false));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failure shows the empty panel without refreshing its text or posting an event,
                // so the buy bar keeps its previous visibility.
                refreshLayout.setRefreshing(false);
                messageList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Turns the spinner on before the load; the callback turns it off again.
     */
    private void refreshOrders(boolean isLoadAll) {
        refreshLayout.setRefreshing(true);
        loadOrders(isLoadAll);
    }


    private void loadInitialOrders() {
        refreshOrders(false);
    }

    private void bindListeners() {
        buyNewPlayLayout.setOnClickListener(this);

        rightIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);
        introText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        // A swipe always asks for a full reload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders(true);
            }
        });

        orderAdapter.setOrderClickListener(new CloudStorageOrderAdapter.OrderClickListener() {
            @Override
            public void onOrderIdClick(String orderBeanId) {
                // Remaining slots are limitDevices minus the bound devices, with a null list
                // counting as zero. Example: limit "3" with 2 devices gives the extra 1 and the
                // screen opens. With 3 devices the result is 0, so a toast shows and nothing is
                // launched.
                Intent intent = new Intent(activity, CloudAddDeviceActivity.class);
                for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : orderBean.orders) {
                    if (TextUtils.equals(cloudStorageOrder._id, orderBeanId)) {
                        int limitDevices = Integer.parseInt(cloudStorageOrder.limitDevices);
                        intent.putExtra("limitDevices", limitDevices - (
                                cloudStorageOrder.devices == null ? 0 : cloudStorageOrder.devices.size()
                        ));
                        intent.putExtra("CloudStorageOrder", cloudStorageOrder);
                        if (limitDevices - (
                                cloudStorageOrder.devices == null ? 0 : cloudStorageOrder.devices.size()
                        ) <= 0) {
                            //reached the limitation of device num, cannot select
                            ToastUtils.show(String.format(getString(R.string.cloud_most_devices_added), limitDevices));
                            return;
                        }
                    }
                }

                // relDids is copied into an ArrayList so it can be sent as a string array extra.
                // The chosen devices come back under request code 11.
                intent.putExtra("deviceType", 0);
                intent.putStringArrayListExtra("devices", new ArrayList<String>(orderBean.relDids));

                startActivityForResult(intent, 11);
            }

            @Override
            public void onDeviceClick(CloudStorageOrderInfo bean) {
                // Replay opens only for a device found in the device cache; otherwise a toast is
                // shown.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(bean.device.did);
                if (camera == null) {
                    ToastUtils.show(R.string.play_error_invalid);
                } else {
                    DeviceDetailNewActivity.Companion.launchReplay(activity, bean.device.did, 1, false);
                }
            }

            @Override
            public void onHeadSettingClick(CloudStorageOrderInfo bean) {
                // The edited order header comes back under request code 12 and is passed to
                // replaceHead.
                Intent intent = new Intent(activity, CloudPlanSettingActivity.class);
                intent.putExtra("CloudStorageOrderInfo", bean);
                startActivityForResult(intent, 12);
            }

            @Override
            public void onDeviceSettingClick(CloudStorageOrderInfo bean) {
                // A device missing from the cache still opens its settings. A cached device with
                // refreshStatus 0 only shows a connecting toast. Any other status opens the
                // settings. The matching order is attached by id, and the extra is absent if no id
                // matches.
                String did = bean.device.did;
                Camera camera = MainApplication.getInstance().getDeviceCache().get(did);
                if (camera == null) {
                    Intent intent = new Intent(activity, GuardianProjectSetActivity.class);
                    intent.putExtra("deviceId", bean.device.did);
                    for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : orderBean.orders) {
                        if (TextUtils.equals(cloudStorageOrder._id, bean._id)) {
                            intent.putExtra("CloudStorageOrder", cloudStorageOrder);
                        }
                    }
                    startActivityForResult(intent, 10);
                } else if (camera.refreshStatus == 0) {
                    ToastUtils.show(refreshLayout, R.string.home_connecting);
                } else {
                    Intent intent = new Intent(activity, GuardianProjectSetActivity.class);
                    intent.putExtra("deviceId", bean.device.did);
                    for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : orderBean.orders) {
                        if (TextUtils.equals(cloudStorageOrder._id, bean._id)) {
                            intent.putExtra("CloudStorageOrder", cloudStorageOrder);
                        }
                    }
                    startActivityForResult(intent, 10);
                }
            }

            @Override
            public void onRenewClick(CloudStorageOrderInfo bean) {

            }
        });
    }

    /**
     * Chooses one of three texts for the empty panel: promotion, first trial, or expired plan. The
     * promotion branch changes the views only when planBean also carries a "PrimeDay" policy;
     * otherwise they keep their current text.
     */
    private void updateEmptyView() {
        isNewUser = PreferenceStore.getInstance(getActivity(), "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);

        if (isPrimeDayActive) {
            if (planBean != null && planBean.activityPolicy != null && TextUtils.equals(planBean.activityPolicy.subject, "PrimeDay")) {
                //prime day
                noteTitle.setText(R.string.cloud_primeday_title);

                String startDate = DateTimeUtils.formatMonthDay(planBean.activityPolicy.startDate);
                String endDate = DateTimeUtils.formatMonthDay(planBean.activityPolicy.endDate);

                // Example: discountPercent 20 becomes "20%" as the first format argument, followed
                // by the start and end month-day strings.
                noteContent.setText(String.format(getString(R.string.cloud_primeday_detail), discountPercent + "%", startDate, endDate));

                buyButton.setText(R.string.cloud_storage_re_subscribe);

                imageView.setImageResource(R.mipmap.ic_cloud_strage_prime_day);
            }
        } else if (isNewUser) {
            //新用户
            noteTitle.setText(R.string.cloud_storage_experience);
            noteContent.setText(R.string.cloud_storage_empty);
            buyButton.setText(R.string.cloud_storage_start_free);
            // The tag is true for new users and false for expired plans; the promotion branch
            // leaves it unchanged.
            introText.setTag(true);

            // With the CN configuration, new users see the trial price "0.99" in the button text,
            // and the direct-buy button is shown as well.
            if (AppConfig.isJalvinexCn()) {
                buyButton.setText(String.format(getString(R.string.cloud_storage_free_trial_cn), "0.99"));
                buyDirectButton.setVisibility(View.VISIBLE);
            }

        } else {
            //订阅已过期
            noteTitle.setText(R.string.cloud_storage_plan_expired);
            noteContent.setText(R.string.cloud_storage_empty);
            buyButton.setText(R.string.cloud_storage_re_subscribe);
            introText.setTag(false);
        }
        // Set in every branch, after the branch-specific texts.
        introText.setText(R.string.cloud_storage_learn_more);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public void setBuyButtonVisible(boolean visible) {
        buyNewPlayLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 is the guardian settings screen. Result 10 removes a device from an order and
        // result 11 marks it as changed. Both read extras from data, so data must be non-null.
        if (requestCode == 10) {
            if (resultCode == 10) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");
                orderAdapter.removeDevice(orderId, deviceId);
                // Dropping the id from relDids keeps the list sent to the add-device screen
                // current before the reload finishes.
                orderBean.relDids.remove(deviceId);

                refreshOrders(true);

                // Notifies other subscribers that the device set changed, with no specific device
                // attached.
                EventBus.getDefault().post(new DeviceChangedEvent(null));
            } else if (resultCode == 11) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");
                orderAdapter.notifyDeviceChanged(orderId, deviceId);
            }

        } else if (requestCode == 11 && resultCode == -1) {
            String orderId = data.getStringExtra("orderId");
            ArrayList<String> deviceIds = data.getStringArrayListExtra("devices");
            orderBean.relDids.addAll(deviceIds);
            orderAdapter.addDevices(orderId, deviceIds);
            refreshOrders(true);

            Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceIds.get(0));
            if (camera == null) {
                ToastUtils.show(R.string.device_unknow);
            } else if (camera.refreshStatus != 2) {
                ToastUtils.show(R.string.home_connecting);
            } else {
                Intent intent = new Intent(activity, GuardianProjectSetActivity.class);
                intent.putExtra("deviceId", deviceIds.get(0));
                for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : orderBean.orders) {
                    if (TextUtils.equals(cloudStorageOrder._id, orderId)) {
                        intent.putExtra("CloudStorageOrder", cloudStorageOrder);
                    }
                }
                startActivityForResult(intent, 10);
            }
        } else if (requestCode == 12 && resultCode == -1) {
            // The edited header replaces the matching header row without a reload.
            CloudStorageOrderInfo orderInfo = (CloudStorageOrderInfo) data.getSerializableExtra("CloudStorageOrderInfo");
            orderAdapter.replaceHead(orderInfo);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cloud_introduction:
                Intent introIntent = new Intent(activity, AboutCloudActivity.class);
                introIntent.putExtra("type", 0);
                startActivity(introIntent);
                break;
            // The buy button and the right icon share one path. For CN builds, new users go to the
            // trial confirmation and everyone else goes to the plan purchase screen. Each tap adds
            // 1 to the purchase-start analytics counter.
            case R.id.btn_cloud_buy:
            case R.id.iv_right: {
                EventBus.getDefault().post(new BindResultEvent(false));
                if (AppConfig.isJalvinexCn() && isNewUser) {
                    CloudPlanConfirmActivity.startTrial(activity, true);
                } else {
                    startActivity(new Intent(activity, CloudPlanBuyActivity.class));
                }
                AnalyticsTracker.getInstance(getActivity()).logIntEvent(AnalyticsTracker.cloudBuyStartNum, 1);
            }
            break;
            // Same purchase screen, with isDirect set so it can tell this entry apart from the
            // default one.
            case R.id.btn_cloud_buy_direct:
                EventBus.getDefault().post(new BindResultEvent(false));
                Intent purchaseIntent = new Intent(activity, CloudPlanBuyActivity.class);
                purchaseIntent.putExtra("isDirect", true);
                startActivity(purchaseIntent);
                break;
            // Opened from the buy bar that setBuyButtonVisible shows and hides.
            case R.id.ll_buy_new_play: {
                Intent intent = new Intent(activity, CloudPlanBuyActivity.class);
                intent.putExtra("type", 0);

                startActivity(intent);
            }
            break;
            case R.id.iv_cloud_about:
                Intent aboutIntent = new Intent(getContext(), CloudAboutActivity.class);
                aboutIntent.putExtra("type", 0);
                startActivity(aboutIntent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudBottomBuy(CloudBottomEvent cloudBottomEvent) {
        // The null check guards the direct call path; EventBus posts here always carry an event.
        if (cloudBottomEvent != null) {
            setBuyButtonVisible(cloudBottomEvent.isVisible());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistration in onDestroy, so the subscribers
        // stay active across view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is made clickable so it consumes touches instead of letting them reach views
        // beneath the fragment.
        View view = inflater.inflate(R.layout.fragment_cloud, null);
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanRefresh(PurchaseSuccessEvent event) {
        // A completed purchase reloads all orders so the new plan appears.
        refreshOrders(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rightIcon = view.findViewById(R.id.iv_right);
        aboutIcon = view.findViewById(R.id.iv_cloud_about);
        buyNewPlayLayout = view.findViewById(R.id.ll_buy_new_play);
        emptyLayout = view.findViewById(R.id.ll_cloud_none);
        imageView = view.findViewById(R.id.iv_image);
        introText = view.findViewById(R.id.tv_cloud_introduction);
        noteTitle = view.findViewById(R.id.tv_cloud_note_title);
        noteContent = view.findViewById(R.id.tv_cloud_note_content);
        buyButton = view.findViewById(R.id.btn_cloud_buy);
        buyDirectButton = view.findViewById(R.id.btn_cloud_buy_direct);

        // Runs before refreshLayout and the list are looked up; it only touches the empty-panel
        // views, which are already assigned above.
        updateEmptyView();

        refreshLayout = view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        messageList = view.findViewById(R.id.rv_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        // Adds an 8 dp top gap above every header row except the one at position 0. Example:
        // headers at positions 0 and 4 give a gap only above row 4. The null checks skip rows
        // before the adapter exists or has data.
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int position = messageList.getChildAdapterPosition(view);

                if (position == 0) {
                    return;
                }

                if (orderAdapter == null || orderAdapter.getItem(position) == null) {
                    return;
                }

                if (orderAdapter.getItem(position).isHead) {
                    outRect.set(0, DensityUtils.dpToPx(activity, 8), 0, 0);
                }
            }
        });

        orderAdapter = new CloudStorageOrderAdapter(activity, CloudStorageOrderAdapter.viewTypeNone);
        messageList.setAdapter(orderAdapter);
        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        // Each row fades in over 200 ms, and every next row starts 0.5 × 200 = 100 ms after the
        // previous one.
        LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        messageList.setLayoutAnimation(lac);

        introText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        buyDirectButton.setOnClickListener(this);

        // Hides the buy bar for other app configurations. A later load that finds orders posts a
        // visible event, and that event shows the bar again.
        if (!AppConfig.isWansview() && !AppConfig.isJalvinex()) {
            setBuyButtonVisible(false);
        }

        loadInitialOrders();

        // The adapter click listener needs orderAdapter, which was created above, so this call
        // must stay after it.
        bindListeners();
    }
}
