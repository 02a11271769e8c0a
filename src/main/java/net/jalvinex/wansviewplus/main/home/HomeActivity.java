/*
 * Runs the signed-in home screen: a bottom bar of four or five tabs, each backed by one fragment
 * that is added once and then shown or hidden. Its EventBus handlers switch tabs, toggle the
 * red-dot badges, start or stop the visitor-call service, refresh the session token and offer
 * share invites. Startup requests fetch cloud orders, which sync push topics and badges and then
 * lead to the store-URL and email-binding checks. It also fetches pending device shares and
 * support tips. Badge prompts are rate-limited by timestamps kept in the "ACCOUNT" preferences,
 * keyed by the login user name. The fragment list and the bar are built from the same store-tab
 * condition, so a tab index picks the same fragment in both.
 */
package net.jalvinex.wansviewplus.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import net.jalvinex.homeguardone.R;

import event.AlarmListEvent;
import event.AlarmUnreadEvent;
import events.AlertBadgeEvent;
import app.model.CallTimeoutEvent;
import event.CouponsDeadlineEvent;
import app.model.LabelBox;
import app.model.DeviceChangedEvent;
import app.model.LanguageChangedEvent;
import app.model.MessageEvent;
import app.model.MessageType;
import event.OrderRefreshEvent;
import event.RefreshEvent;
import event.ShareEvent;
import event.ShowPointEvent;
import event.TokenRefreshEvent;
import event.VisitorCallEvent;
import event.WindowChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.AnalyticsTracker;
import app.common.BiometricHelper;
import app.common.DateTimeUtils;
import app.common.LanguageHelper;
import app.common.ToastUtils;

import account.AccountManager;
import app.download.TaskDownloadManager;
import app.dialog.CloudFreeDialog;
import app.dialog.MergeAccountDialog;
import app.dialog.ShareDialog;
import app.dialog.ShareInviteDialog;
import app.dialog.SupportCenterDialog;

import cloudstorage.CloudPlanApi;

import crash.Logger;

import country.CountryCodeLoader;

import prefs.PreferenceStore;

import cloud.CloudPlanUtils;

import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity;
import net.jalvinex.wansviewplus.main.alert.AlertFragment;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.mine.MineFragment;
import net.jalvinex.wansviewplus.main.mine.bind.BoundEmailActivity;
import net.jalvinex.wansviewplus.main.store.StoreFragment;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserSupportApi;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.CheckEmailBean;
import net.jalvinex.wansviewplus.support.core.bean.ShareResultBean;
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean;
import net.jalvinex.wansviewplus.support.core.bean.UserTipBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.service.VisitorCallService;
import net.jalvinex.wansviewplus.webrtc.WebRTCTrickleWorker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseTittleActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * The five fragment fields are compared by identity in onTabSelected() to choose the
     * transaction tag and the badge to hide. buildFragmentList() places them in tab order.
     */
    private DeviceFragment deviceFragment;
    private AlertFragment alertFragment;
    private WVFragment cloudFragment;
    private StoreFragment storeFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Index into fragments of the tab now shown. It is -1 until the first onTabSelected() call,
     * and that call then skips the hide step.
     */
    private int currentPosition = -1;
    private ShapeBadgeItem cloudBadge;
    private ShapeBadgeItem alertBadge;
    private ShapeBadgeItem meBadge;
    private ShapeBadgeItem storeBadge;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Tab index taken from the "position" extra of the latest onNewIntent() intent. It is -1 when
     * the extra is absent.
     */
    private int pendingPosition = -1;
    /**
     * Set by loadCloudOrders() before it calls checkBindEmail(), so the email check sees the value
     * from that same order response.
     */
    private boolean isNewUser = false;
    /**
     * Set when a session refresh fails with errNo 1008 or 1011 while a share is pending.
     * onDestroy() then re-posts pendingShare as a sticky event so a later subscriber can handle
     * it.
     */
    private boolean pendingShareRetry = false;
    private ShareEvent pendingShare;
    private UserApiUnit userApi;
    private ArrayList<Fragment> fragments;
    /**
     * Set by onShare() when a share token arrives. initData() reads it to skip the general
     * shared-device lookup.
     */
    private boolean launchedFromShare = false;
    /**
     * Makes onAlarmList() run checkAlarmList() only for the first AlarmListEvent this activity
     * receives.
     */
    private boolean firstAlarmCheck = true;
    /**
     * Set by checkCloudStoreUrl() when the web base URL differs from the stored one.
     * onTabSelected() then hides the cloud badge the first time the cloud fragment is added.
     */
    private boolean storeUrlChanged = false;
    private WebRTCTrickleWorker trickleWorker;
    /**
     * Non-null while a VisitorCallService started by this activity is running. It stops a second
     * service from starting until onVisitorCallEndEvent() clears it.
     */
    Intent visitorCallIntent;
    /**
     * The email dialog most recently shown by showCompleteEmailPrompt() or
     * showEmailActivationDialog(). onDeviceBindSuccess() dismisses it if it is still showing.
     */
    private MergeAccountDialog pendingDialog;

    /**
     * Puts the tab index in the "position" extra. In this class only onNewIntent() reads that
     * extra, so it selects a tab only when an existing instance receives the intent.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Marks the account as logged in before anything else runs.
        PreferenceStore.getInstance(this, "ACCOUNT").put("ISLOGIN", true);
        // EventBus delivers matching sticky events during register(). A pending ShareEvent
        // therefore reaches onShare() here and sets launchedFromShare before the check below. A
        // pending TokenRefreshEvent reaches onTokenRefresh() the same way.
        EventBus.getDefault().register(this);
        // All topics are dropped first, so only the subscriptions chosen below and by the order
        // sync remain.
        AppConfig.unsubscribeAllTopics();
        // Both notification switches are read per user and default to true, so a user with no
        // stored choice is subscribed to the notices and marketing topics.
        boolean isShowSystemShow = PreferenceStore.getInstance(this, "ACCOUNT").get(String.format("SYSTEM_MESSAGE_%1$s", AccountManager.getInstance().getLoginUserName()), true);
        boolean isShowMarketingMessageShow = PreferenceStore.getInstance(this, "ACCOUNT").get(String.format("MARKETING_MESSAGE_%1$s", AccountManager.getInstance().getLoginUserName()), true);
        if (isShowSystemShow) {
            AppConfig.subscribeTopics(AppConfig.noticesTopic);
        } else {
            AppConfig.unsubscribeTopics(AppConfig.noticesTopic);
        }
        if (isShowMarketingMessageShow) {
            AppConfig.subscribeTopics(AppConfig.marketingTopic);
        } else {
            AppConfig.unsubscribeTopics(AppConfig.marketingTopic);
        }

        // Starts the order query. Its success path also runs the store-URL check and, outside the
        // CN flavour, the email-binding check.
        loadCloudOrders();
        requestStoragePermission();
        promptTouchIdEnable();

        // Only fetch independent shares here if we weren't launched to accept a specific one
        if (!launchedFromShare) {
            loadShareDevices();
        }

        // Fetches user tips and support tips. Support-tip dialogs open on the top activity.
        loadUserTips();
    }

    @Override
    protected boolean hasTittle() {
        return false;
    }

    @Override
    protected void initView() {
        deviceFragment = new DeviceFragment();
        alertFragment = new AlertFragment();
        cloudFragment = CloudPlanUtils.createCloudFragment();
        storeFragment = new StoreFragment();
        mineFragment = new MineFragment();
        // The list must be built after every fragment field is assigned, because buildFragmentList
        // adds the fields by reference. Its order is the tab index order used by onTabSelected() and
        // selectTab.
        fragments = buildFragmentList();
        fragmentManager = getSupportFragmentManager();
        // Every resource here uses the fully qualified R of the app module.
        bottomNavigationBar = findViewById(net.jalvinex.homeguardone.R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // The selected position is captured before clearAll() and restored after initialise(), so a restored
        // selection above 0 is reselected without firing the listener.
        int currentSelectedPosition = bottomNavigationBar.getCurrentSelectedPosition();
        bottomNavigationBar.clearAll();

        // Every badge is created hidden (hide()). Each one is shown later by show() only when its own
        // check passes.
        cloudBadge = (ShapeBadgeItem) new ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL).setShapeColorResource(net.jalvinex.homeguardone.R.color.red_dot).setSizeInDp(this, 6, 6).setEdgeMarginInDp(this, 5).setHideOnSelect(false);
        cloudBadge.hide();
        alertBadge = (ShapeBadgeItem) new ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL).setShapeColorResource(net.jalvinex.homeguardone.R.color.red_dot).setSizeInDp(this, 6, 6).setEdgeMarginInDp(this, 5).setHideOnSelect(false);
        alertBadge.hide();
        meBadge = (ShapeBadgeItem) new ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL).setShapeColorResource(net.jalvinex.homeguardone.R.color.red_dot).setSizeInDp(this, 6, 6).setEdgeMarginInDp(this, 5).setHideOnSelect(false);
        meBadge.hide();
        storeBadge = (ShapeBadgeItem) new ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL).setShapeColorResource(net.jalvinex.homeguardone.R.color.red_dot).setSizeInDp(this, 6, 6).setEdgeMarginInDp(this, 5).setHideOnSelect(false);
        storeBadge.hide();
        // A phone login with no bound email, in the flavour that passes AppConfig.isJalvinex(),
        // gets the Me-tab dot if the last bind prompt is over seven days old.
        if (AccountManager.getInstance().isPhoneLogin() && !AccountManager.getInstance().hasEmail() && AppConfig.isJalvinex()) {
            showBindEmailPrompt(true);
        }
        BottomNavigationItem deviceItem = new BottomNavigationItem(net.jalvinex.homeguardone.R.mipmap.ic_device_color, getString(net.jalvinex.homeguardone.R.string.home_devices)).setInactiveIconResource(net.jalvinex.homeguardone.R.mipmap.ic_device_mid);
        bottomNavigationBar.addItem(deviceItem);
        BottomNavigationItem alertItem = new BottomNavigationItem(net.jalvinex.homeguardone.R.mipmap.ic_inbox_color, getString(net.jalvinex.homeguardone.R.string.alert_nav)).setInactiveIconResource(net.jalvinex.homeguardone.R.mipmap.ic_inbox_mid).setBadgeItem(alertBadge);
        bottomNavigationBar.addItem(alertItem);
        BottomNavigationItem cloudItem = new BottomNavigationItem(net.jalvinex.homeguardone.R.mipmap.ic_cloud_color, getString(net.jalvinex.homeguardone.R.string.cloud_nav)).setInactiveIconResource(net.jalvinex.homeguardone.R.mipmap.ic_cloud_mid).setBadgeItem(cloudBadge);
        bottomNavigationBar.addItem(cloudItem);
        // This condition must match the one in buildFragmentList(), or bar indexes and fragment
        // indexes would drift apart. Example: with the store tab, Me is index 4 in both; without
        // it, Me is index 3 in both.
        if (AppConfig.isSeptekon() && hasStoreUrl()) {
            BottomNavigationItem storeItem = new BottomNavigationItem(net.jalvinex.homeguardone.R.mipmap.ic_store_selected, getString(net.jalvinex.homeguardone.R.string.mall_nav)).setInactiveIconResource(net.jalvinex.homeguardone.R.mipmap.ic_store_normal).setBadgeItem(storeBadge);
            bottomNavigationBar.addItem(storeItem);
            // Shows the store badge when the store URL changed since the last launch, then saves
            // the new URL.
            updateStoreTab();
        }
        BottomNavigationItem meItem = new BottomNavigationItem(net.jalvinex.homeguardone.R.mipmap.ic_me_color, getString(net.jalvinex.homeguardone.R.string.me_nav)).setInactiveIconResource(net.jalvinex.homeguardone.R.mipmap.ic_me_mid).setBadgeItem(meBadge);
        bottomNavigationBar.addItem(meItem);
        // The library builds the tabs only on initialise(), which is why every addItem() call
        // comes first.
        bottomNavigationBar.setActiveColor(net.jalvinex.homeguardone.R.color.colorPrimary).setFirstSelectedPosition(0).initialise();
        if (currentSelectedPosition > 0) {
            bottomNavigationBar.selectTab(currentSelectedPosition, false);
        }
        // The device fragment is put in with replace() under the "devices" tag, outside onTabSelected().
        // currentPosition stays -1, so the first onTabSelected() call hides nothing.
        showDeviceFragment();
        // Marks every download task as stopped each time the view is built, recreate() included.
        TaskDownloadManager.getInstance().markAllStopped();
    }

    @Override
    protected int getLayoutId() {
        return net.jalvinex.homeguardone.R.layout.activity_home;
    }

    @Override
    protected void initListener() {
        // The listener is attached here, apart from initView(), so bar setup there does not route
        // through onTabSelected().
        bottomNavigationBar.setTabSelectedListener(this);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabSelected(int position) {
        // This guard drops calls that arrive before initView() built the list, and indexes past
        // the end. Example: index 4 when there is no store tab, where the list holds four
        // fragments.
        if (fragments == null || position >= fragments.size()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(position);
        // A fragment is added only once and is shown or hidden after that, so its state survives
        // tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // The default tag is the class's simple name; the known tabs get fixed tags instead.
            // The device fragment never reaches this branch, because showDeviceFragment() has
            // already added it.
            String logTag = fragment.getClass().getSimpleName();
            if (fragment == alertFragment) {
                logTag = "alert";
            } else if (fragment == cloudFragment) {
                // The cloud badge is cleared here only when the dot came from a changed store URL.
                // A dot from the buy-cloud prompt stays.
                if (storeUrlChanged) {
                    cloudBadge.hide();
                }
                logTag = "cloud";
            } else if (fragment == mineFragment) {
                logTag = "me";
            } else if (fragment == storeFragment) {
                // Adding the store fragment clears its new-URL badge.
                if (storeBadge != null) {
                    storeBadge.hide();
                }
                logTag = "store";
            }
            ft.add(R.id.content, fragment, logTag);
        }

        // Reselecting the current index hides nothing, so the fragment just shown stays visible.
        if (currentPosition != -1 && currentPosition != position) {
            Fragment currentFg = fragments.get(currentPosition);
            // The device fragment is told it is being hidden before the hide is queued in the same
            // transaction.
            if (currentFg == deviceFragment) {
                deviceFragment.onHide();
            }
            ft.hide(currentFg);
        }
        currentPosition = position;
        // The commit allows state loss, so a tab switch requested after onSaveInstanceState()
        // still commits instead of throwing.
        ft.commitAllowingStateLoss();
        // Logs the click for analytics only after the transaction is committed.
        reportTabSelected(position);
    }

    @Override
    public void onTabReselected(int position) {

    }

    public void selectTab(int position) {
        // The bound is hard-coded at 5 tabs. Without the store tab, index 4 passes here, and onTabSelected()
        // then drops it because of the list size.
        if (position < 0 || position >= 5) {
            return;
        }
        // Passing true makes the bar call onTabSelected(), so the fragment switch and the
        // analytics event both happen.
        bottomNavigationBar.selectTab(position, true);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePositionEvent(MessageEvent event) {
        if (event != null) {
            if (AppConfig.isSeptekon() && hasStoreUrl()) {
                if (event.start == 3) {
                    selectTab(event.start + 1);
                } else {
                    selectTab(event.start);
                }
            } else {
                selectTab(event.start);
            }
            // Posted sticky so a fragment that subscribes later still gets the sub-page selector.
            EventBus.getDefault().postSticky(new MessageType(event.end));
        }
    }

    @Subscribe
    public void onIsShowPoint(ShowPointEvent event) {
        if (event != null) {
            if (event.getType() == 0) {
                showBuyCloudPrompt(event.isShow);
            } else if (event.getType() == 1) {
                showBindEmailPrompt(event.isShow);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefresh(OrderRefreshEvent event) {
        loadCloudOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmList(AlarmListEvent event) {
        // The flag is cleared after the check, so later AlarmListEvents do nothing for this
        // activity's lifetime.
        if (firstAlarmCheck) {
            checkAlarmList();
            firstAlarmCheck = false;
        }
    }

    /** A push told of a new alert: the badge shows at once, whichever tab is open. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlertBadge(AlertBadgeEvent event) {
        // A positive count shows the dot directly. A count of 0 or less falls back to the
        // per-device unread check in onAlarmUnread().
        AlarmUnreadEvent unread = new AlarmUnreadEvent();
        unread.hasUnread = event.count > 0;
        onAlarmUnread(unread);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmUnread(AlarmUnreadEvent event) {
        // With no unread flag in the event, the dot is rebuilt from the alarm-count cache, using
        // the same camera filter as checkAlarmList(). Example: three cameras, one of type 8 and
        // one an invalid share, leaves one id; that camera's unread state alone decides the dot.
        if (!event.hasUnread) {
            List<String> selectedDeviceList = new ArrayList<>();
            List<Camera> cameraList = MainApplication.getInstance().getDeviceCache().getAllDevices();
            for (Camera camera : cameraList) {
                if (DeviceInfoDictionary.isSupport(camera.deviceMode)) {
                    // Type 8 cameras are skipped, and shared cameras count only while isVaild() is
                    // true.
                    if (camera.deviceType != 8 && (!camera.isShare() || camera.isVaild())) {
                        selectedDeviceList.add(camera.deviceId);
                    }
                }
            }
            boolean showRedDot = false;
            // The loop stops at the first device with unreads. An empty list leaves showRedDot
            // false, which hides the dot.
            for (String deviceId : selectedDeviceList) {
                showRedDot = MainApplication.getInstance().getAlarmCountCache().hasUnread(deviceId);
                if (showRedDot) {
                    break;
                }
            }
            if (showRedDot) {
                alertBadge.show();
            } else {
                alertBadge.hide();
            }
        } else {
            alertBadge.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangedEvent event) {
        // Rebuilding the activity re-reads every string and re-runs initView(), so the tab labels
        // pick up the new language.
        recreate();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1800 ms send the task to the back instead of finishing. Example: a
        // press at t = 0 shows the toast, and a press at t = 1500 moves the task back. A press at
        // t = 2000 instead shows the toast again and restarts the window.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 1800) {
            lastBackPressTime = currentTime;
            ToastUtils.show(getContentView(), net.jalvinex.homeguardone.R.string.app_exit_twice);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onRestart() {
        // The language is re-applied before super.onRestart(), so the restarted screen uses the
        // current locale.
        LanguageHelper.selectAutoLanguage(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means the sticky share re-post below does not come back to this
        // instance.
        EventBus.getDefault().unregister(this);
        if (pendingShareRetry)
            EventBus.getDefault().postSticky(pendingShare);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindSuccess(LabelBox event) {
        // An open email dialog is dismissed on every bind event, including a null event.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (event == null) {
            return;
        }
        // event.label is used as the device id for the cache lookup. Unknown devices and type 8
        // devices get no trial offer.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(event.label);
        if (camera == null || camera.deviceType == 8) {
            return;
        }
        List<Integer> statuses = new ArrayList<>();
        statuses.add(1);
        statuses.add(2);
        statuses.add(3);
        // The same statuses are queried as in loadCloudOrders(), but with false as the third
        // argument. The trial dialog appears only while usedTrials is "0".
        MainApplication.getInstance().getCacheStore().queryOrders(statuses, 1, false, new CloudPlanApi.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean data) {
                if (TextUtils.equals(data.usedTrials, "0")) {
                    // The dialog is told it is a bind case when the response has no
                    // activityPolicy.
                    showTrialDialog(data.activityPolicy == null);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    private void showTrialDialog(boolean isBind) {
        CloudFreeDialog cloudFreeDialog = new CloudFreeDialog(this, isBind);
        // Confirming the trial dialog jumps to the cloud tab.
        cloudFreeDialog.setListener(() -> selectCloudTab());
        cloudFreeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorCallEndEvent(CallTimeoutEvent event) {
        Logger.info("onVisitorCallEndEvent()");
        String did = event.text;
        // Stopping the service and clearing the intent lets the next visitor call start a fresh
        // service.
        if (visitorCallIntent != null) {
            stopService(visitorCallIntent);
            visitorCallIntent = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorCallEvent(VisitorCallEvent event) {
        Logger.info("onEvVisitorCall()");
        String deviceId = event.deviceId;
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera == null) {
            return;
        }
        // Any open BatteryPlayActivity, matched by simple class name, suppresses the call
        // entirely.
        List<Activity> activities = MainApplication.getInstance().getActivityList();
        for (Activity activity : activities) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), BatteryPlayActivity.class.getSimpleName())) {
                return;
            }
        }
        // isOnline() and isOffline() are checked separately. A camera that is not online posts a
        // DeviceChangedEvent, but returns only when it is offline.
        if (!camera.isOnline()) {
            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
        }
        if (camera.isOffline()) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !MainApplication.getInstance().isForeground()) {
            // Only one service is started until onVisitorCallEndEvent() clears visitorCallIntent.
            // A second call while it runs is dropped.
            if (visitorCallIntent == null) {
                visitorCallIntent = new Intent(this, VisitorCallService.class);
                visitorCallIntent.putExtra("did", deviceId);
                startForegroundService(visitorCallIntent);
            }
        } else {
            DeviceDetailNewActivity.start(this, deviceId, 0, true, false, true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTokenRefresh(TokenRefreshEvent event) {
        if (TextUtils.isEmpty(event.token)) {
            // The UserApiUnit is created lazily and shared with loadShareDevices() and
            // checkBindEmail().
            if (userApi == null) userApi = new UserApiUnit(this);
            userApi.refreshSession(new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFail(int errNo, String error) {
                    // Only these two error codes mark a pending share for re-posting in
                    // onDestroy(). Other failures are ignored.
                    if (errNo == 1008 || errNo == 1011) {
                        if (pendingShare != null)
                            pendingShareRetry = true;
                    }
                }
            });
        } else {
            MainApplication.getInstance().updateToken(true, event.token);
        }
        TokenRefreshEvent stickyEvent = EventBus.getDefault().getStickyEvent(TokenRefreshEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // pendingPosition is overwritten on every new intent, so a missing extra resets it to -1.
        pendingPosition = intent.getIntExtra("position", -1);
        // A "Restart" extra wins over any position: the app restarts and this instance finishes
        // without selecting a tab.
        if (intent.getBooleanExtra("Restart", false)) {
            restartApp();
            finish();
            return;
        }
        if (pendingPosition != -1) {
            selectTab(pendingPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowChange(WindowChangeEvent event) {
        // State 0 connects every battery camera through the SDK manager, and any other state
        // disconnects them; this applies only in the flavour that passes AppConfig.isJalvinex().
        // State 1 also re-fetches pending shares.
        List<Camera> devices = MainApplication.getInstance().getDeviceCache().getDevices();
        for (Camera camera : devices) {
            if (camera.isBatteryCamera() && AppConfig.isJalvinex()) {
                if (event.state == 0) {
                    MainApplication.getInstance().getSdkManager().connect(camera.deviceId);
                } else {
                    MainApplication.getInstance().getSdkManager().disconnect(camera.deviceId);
                }
            }
        }
        if (event.state == 1) {
            loadShareDevices();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShare(ShareEvent event) {
        // Events without a token are not offered, but the sticky copy is removed either way so the
        // invite dialog appears once.
        if (!TextUtils.isEmpty(event.keyToken)) {
            pendingShare = event;
            launchedFromShare = true;
            showShareDialog(event.keyToken, event.nickName, event.label);
        }
        ShareEvent stickyShareEvent = EventBus.getDefault().getStickyEvent(ShareEvent.class);
        if (stickyShareEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyShareEvent);
        }
    }

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        // The main service and the SDK are set up before the base onMyCreate(). The trickle worker
        // follows this activity's lifecycle as an observer, only for config version 1 in the
        // flavour that passes AppConfig.isSeptekon().
        application.bindMainService();
        application.getSdkManager().init();

        if (AppConfig.configVersion == 1 && AppConfig.isSeptekon()) {
            trickleWorker = new WebRTCTrickleWorker(new WeakReference<>(this));
            getLifecycle().addObserver(trickleWorker);
        }
        super.onMyCreate(savedInstanceState);
    }

    /**
     * Public hook for showing or hiding the Me-tab dot from outside the activity.
     */
    public void setMeTabDot(boolean isShow) {
        if (isShow) {
            meBadge.show();
        } else {
            meBadge.hide();
        }
    }

    private void loadCloudOrders() {
        List<Integer> statuses = new ArrayList<>();
        statuses.add(1);
        statuses.add(2);
        statuses.add(3);

        // Statuses 1, 2 and 3 are requested with 1 and true as the next arguments. A null response
        // counts as a non-new user and clears the cloud prompt; it skips the topic sync and the
        // coupon logic.
        MainApplication.getInstance().getCacheStore().queryOrders(statuses, 1, true, new CloudPlanApi.OrderCallback() {
            private void showMeBadge() {
                meBadge.show();
            }

            @Override
            public void onSuccess(CloudStorageOrderBean data) {
                if (data == null) {
                    PreferenceStore.getInstance(HomeActivity.this, "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);
                    isNewUser = false;
                    showBuyCloudPrompt(false);
                } else {
                    // A usedTrials value of "0" marks a new cloud user. It subscribes the no-sale
                    // topic, drops the active and expired topics and raises the cloud badge.
                    // syncOrderTopics() below may still adjust topics from the order list.
                    if (TextUtils.equals(data.usedTrials, "0")) {
                        isNewUser = true;
                        PreferenceStore.getInstance(HomeActivity.this, "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), true);
                        AppConfig.subscribeTopics(AppConfig.noSaleTopic);
                        AppConfig.unsubscribeTopics(AppConfig.expiredPayTopic, AppConfig.expiredTrialTopic, AppConfig.inUsePayTopic, AppConfig.inUseTrialTopic);

                        showBuyCloudPrompt(true);
                    } else {
                        isNewUser = false;
                        showBuyCloudPrompt(false);
                    }
                    syncOrderTopics(data);
                    if (!TextUtils.isEmpty(data.couponsDeadline)) {
                        // The deadline is compared as a string against today's formatDay() value.
                        // The check holds only while both use the same format that sorts by date;
                        // on or before the deadline, the sticky CouponsDeadlineEvent is posted.
                        String today = DateTimeUtils.formatDay(System.currentTimeMillis());
                        if (today.compareTo(data.couponsDeadline) <= 0) {
                            EventBus.getDefault().postSticky(new CouponsDeadlineEvent(data.couponsDeadline));
                            // The Me dot appears 500 ms later, and only when the deadline differs
                            // from the one stored as last seen.
                            if (!TextUtils.equals(PreferenceStore.getLastCouponsDeadline(HomeActivity.this), data.couponsDeadline)) {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> showMeBadge(), 500);
                            }
                        }
                    } else {
                        setMeTabDot(false);
                        // No deadline clears the Me dot and posts an empty deadline, so sticky
                        // subscribers drop any old coupon state.
                        EventBus.getDefault().postSticky(new CouponsDeadlineEvent(""));
                    }
                }
                // These checks run after every successful response, including a null one.
                checkCloudStoreUrl();
                if (!AppConfig.isJalvinexCn())
                    checkBindEmail();
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                // On failure every order topic is dropped, cancelTopic included.
                AppConfig.unsubscribeTopics(AppConfig.noSaleTopic, AppConfig.expiredPayTopic, AppConfig.expiredTrialTopic, AppConfig.inUsePayTopic, AppConfig.inUseTrialTopic, AppConfig.cancelTopic);
            }
        });
    }

    // Subscribes to the push topic of the most relevant order state and drops the other order topics
    private void syncOrderTopics(CloudStorageOrderBean data) {
        boolean orderInUse = false;
        boolean orderInUsePay = false;
        boolean orderInUseTrial = false;
        boolean orderUnSubscribe = false;
        boolean orderClosed = false;
        boolean orderExpiredPay = false;
        boolean orderExpiredTrial = false;

        // Each status sets its flags, and the later chain keeps one winner: in use beats
        // unsubscribed, which beats closed, and pay beats trial within each. Example: one order
        // with status "1" and trialPeriod "1", plus one with "3" and "0", subscribes
        // inUseTrialTopic and drops expiredPayTopic. An empty order list changes no topic and
        // stores false.
        for (CloudStorageOrderBean.CloudStorageOrder order : data.orders) {
            switch (order.status) {
                case "1":
                    orderInUse = true;
                    if (order.trialPeriod.equals("1")) {
                        orderInUseTrial = true;
                    } else if (order.trialPeriod.equals("0")) {
                        orderInUsePay = true;
                    }
                    break;
                case "2":
                    orderUnSubscribe = true;
                    break;
                case "3":
                    orderClosed = true;
                    if (order.trialPeriod.equals("1")) {
                        orderExpiredTrial = true;
                    } else if (order.trialPeriod.equals("0")) {
                        orderExpiredPay = true;
                    }
                    break;
            }
        }
        // The settings' cloud-storage row and the record downloads follow an order in use.
        PreferenceStore.getInstance(this, "ACCOUNT").put(String.format("ACCOUNT_HAS_CLOUD_%1$s", AccountManager.getInstance().getLoginUserName()), orderInUse);

        // A status "1" order whose trialPeriod is neither "0" nor "1" sets orderInUse only, so no
        // topic changes and the later branches are skipped.
        if (orderInUse) {
            if (orderInUsePay) {
                AppConfig.subscribeTopics(AppConfig.inUsePayTopic);
                AppConfig.unsubscribeTopics(AppConfig.expiredPayTopic, AppConfig.expiredTrialTopic, AppConfig.noSaleTopic, AppConfig.inUseTrialTopic, AppConfig.cancelTopic);
            } else if (orderInUseTrial) {
                AppConfig.subscribeTopics(AppConfig.inUseTrialTopic);
                AppConfig.unsubscribeTopics(AppConfig.expiredPayTopic, AppConfig.expiredTrialTopic, AppConfig.noSaleTopic, AppConfig.inUsePayTopic, AppConfig.cancelTopic);
            }
        } else if (orderUnSubscribe) {
            AppConfig.subscribeTopics(AppConfig.cancelTopic);
            AppConfig.unsubscribeTopics(AppConfig.expiredPayTopic, AppConfig.expiredTrialTopic, AppConfig.noSaleTopic, AppConfig.inUsePayTopic, AppConfig.inUseTrialTopic);
        } else if (orderClosed) {
            if (orderExpiredPay) {
                AppConfig.subscribeTopics(AppConfig.expiredPayTopic);
                AppConfig.unsubscribeTopics(AppConfig.inUsePayTopic, AppConfig.expiredTrialTopic, AppConfig.noSaleTopic, AppConfig.inUseTrialTopic, AppConfig.cancelTopic);
            } else if (orderExpiredTrial) {
                AppConfig.subscribeTopics(AppConfig.expiredTrialTopic);
                AppConfig.unsubscribeTopics(AppConfig.inUsePayTopic, AppConfig.expiredPayTopic, AppConfig.noSaleTopic, AppConfig.inUseTrialTopic, AppConfig.cancelTopic);
            }
        }
    }

    private void loadShareDevices() {
        if (userApi == null) {
            userApi = new UserApiUnit(this);
        }
        userApi.getSharedDevices(new ResultCallback<List<ShareDeviceBean>>() {
            @Override
            public void onSuccess(List<ShareDeviceBean> data) {
                // Each share whose rcvStatus is "0" opens its own invite dialog, so several
                // pending shares stack several dialogs.
                for (ShareDeviceBean share : data) {
                    if (TextUtils.equals(share.rcvStatus, "0")) {
                        showSharedDeviceDialog(share);
                    }
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
            }
        });
    }

    private void loadUserTips() {
        // An empty registration time skips the tip request and also the support tips below it.
        String regTime = AccountManager.getInstance().getRegTime();
        if (TextUtils.isEmpty(regTime)) {
            return;
        }
        CloudStorageApi cloudApi = new CloudStorageApi(this);
        // regTime must parse as a long, or Long.parseLong throws NumberFormatException. The end
        // value is the current time in milliseconds.
        long start = Long.parseLong(regTime);
        long end = Long.parseLong(String.valueOf(System.currentTimeMillis()));
        cloudApi.getUserTips(start, end, new ResultCallback<List<UserTipBean.userTip>>() {
            @Override
            public void onSuccess(List<UserTipBean.userTip> data) {
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
            }
        });

        // Support-center tips are fetched only in the flavour that passes AppConfig.isSeptekon().
        if (!AppConfig.isSeptekon()) {
            return;
        }
        UserSupportApi userSupportApi = new UserSupportApi(this);
        userSupportApi.fetchNotifyTips(new ResultCallback<List<UserSupportTipBean>>() {
            @Override
            public void onSuccess(List<UserSupportTipBean> data) {
                // The top activity is looked up for each tip, so every dialog opens on whatever
                // screen is in front at that moment.
                for (UserSupportTipBean tip : data) {
                    Activity activity = MainApplication.getInstance().getTopActivity();
                    SupportCenterDialog dialog = new SupportCenterDialog(activity, tip);
                    dialog.show();

                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {

            }
        });
    }

    private void checkAlarmList() {
        // A set removes duplicate EMC URLs across cameras. The filter matches onAlarmUnread():
        // supported modes, not type 8, and shares only while valid.
        Set<String> emcUrlList = new HashSet<>();
        List<Camera> camList = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : camList) {
            if (DeviceInfoDictionary.isSupport(camera.deviceMode)) {
                if (camera.deviceType != 8) {
                    if (camera.isShare()) {
                        if (!camera.isVaild()) {
                            continue;
                        }
                    }
                    // A qualifying camera with an empty EMC URL ends the method, so no alarm
                    // request is made for any camera.
                    if (TextUtils.isEmpty(camera.getDevEmcUrl())) return;
                    emcUrlList.add(camera.getDevEmcUrl());
                }
            }
        }
        CloudApi cloudApi = new CloudApi(this);
        cloudApi.getAlarms(emcUrlList, new ResultCallback<List<AlarmBean>>() {
            @Override
            public void onFail(int errno, String error) {
            }

            @Override
            public void onSuccess(List<AlarmBean> data) {
                // Any alarms returned post an AlarmUnreadEvent; its hasUnread defaults to false,
                // so onAlarmUnread() rebuilds the dot from the per-device cache.
                if (data != null && data.size() > 0) {
                    EventBus.getDefault().post(new AlarmUnreadEvent());
                }
            }
        });
    }

    /**
     * Order is device, alert, cloud, optional store, then Me. Cloud is therefore always index 2,
     * which selectCloudTab() relies on.
     */
    private ArrayList<Fragment> buildFragmentList() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(deviceFragment);
        list.add(alertFragment);
        list.add(cloudFragment);
        if (AppConfig.isSeptekon() && hasStoreUrl()) {
            list.add(storeFragment);
        }
        list.add(mineFragment);
        return list;
    }

    private String getStoreUrl() {
        // AppConfig.mallUrl holds region=url pairs split by ";". Example: "A=u1;B" maps A to u1
        // and B to "". Region A returns u1, and region B returns "", which hides the store tab. A
        // region missing from the map falls back to the "O1" entry, or null if there is none.
        String region = AccountManager.getInstance().getRecentAccount().getRegion();
        if (TextUtils.isEmpty(region)) {
            return "";
        }
        if (TextUtils.isEmpty(AppConfig.mallUrl)) {
            return "";
        }
        String[] mallUrlList = AppConfig.mallUrl.split(";");
        Map<String, String> mallUrlMap = new ArrayMap<>();
        for (String mallUrlTemp : mallUrlList) {
            String[] regionMallTemp = mallUrlTemp.split("=");
            if (regionMallTemp.length == 2) {
                mallUrlMap.put(regionMallTemp[0], regionMallTemp[1]);
            } else {
                mallUrlMap.put(regionMallTemp[0], "");
            }
        }
        String url = mallUrlMap.get(region);
        boolean isContainsKey = mallUrlMap.containsKey(region);
        if (TextUtils.isEmpty(url) && !isContainsKey) {
            return mallUrlMap.get("O1");
        }
        return url;
    }

    private void checkBindEmail() {
        // Accounts with an email, or signed in by email, get the bind prompt cleared instead.
        // Phone logins get the complete-email dialog when the recent account has no email.
        // Third-party logins check the email of their first linked account.
        if (!AccountManager.getInstance().hasEmail() && !AccountManager.getInstance().isEmailLogin()) {
            if (userApi == null) {
                userApi = new UserApiUnit(this);
            }
            if (AccountManager.getInstance().isPhoneLogin()) {
                String bindEmail = AccountManager.getInstance().getRecentAccount().getEmail();
                if (TextUtils.isEmpty(bindEmail)) {
                    showCompleteEmailPrompt();
                }
            } else if (AccountManager.getInstance().isThirdLogin()) {
                // Only the first third-party account is read, and an empty email there skips the
                // server check.
                String thirdEmail = ((ThirdAccountInfo) AccountManager.getInstance().getRecentAccount().getThirdAccounts().get(0)).getEmail();
                if (TextUtils.isEmpty(thirdEmail)) {
                    return;
                }
                userApi.checkEmail(thirdEmail, new ResultCallback<CheckEmailBean>() {

                    @Override
                    public void onSuccess(CheckEmailBean data) {
                        // An existing email account combined with no devices, for a new cloud
                        // user, offers activation. An email with no account offers the
                        // complete-email dialog and the bind dot.
                        if (data.emailAccount.isAccount == 1 && data.curAccount.hasDevice == 0 && isNewUser) {
                            showEmailActivationDialog();
                        } else if (data.emailAccount.isAccount == 0) {
                            showCompleteEmailPrompt();
                            if (!AppConfig.isJalvinexCn())
                                showBindEmailPrompt(true);
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String errorMsg) {
                    }
                });
            }
        } else {
            showBindEmailPrompt(false);
        }
    }

    private void showSharedDeviceDialog(ShareDeviceBean share) {
        // Each call makes a new dialog, one per pending share.
        ShareInviteDialog shareInviteDialog = new ShareInviteDialog(this, share);
        shareInviteDialog.show();
    }

    private boolean isCompleteEmailExpired() {
        // 604800000 ms is seven days. With no stored time the default 0 makes this true, so the
        // first prompt always shows.
        long preSaveTime = PreferenceStore.getInstance(this, "ACCOUNT").get(String.format("ON_CLICK_COMPLETE_EMAIL_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), 0L);
        long nowTime = System.currentTimeMillis();
        return (nowTime - preSaveTime) > 604800000L;
    }

    private void updateStoreTab() {
        // The saved URL is keyed by login user name, so each user gets the new-store badge once
        // per URL change.
        String preUrl = String.format("SAVE_MALL_URL_%1$s", AccountManager.getInstance().getLoginUserName());
        String savePreUrl = PreferenceStore.getInstance(this, "ACCOUNT").get(preUrl, "");
        String newUrl = getStoreUrl();
        if (storeBadge != null) {
            if (TextUtils.equals(newUrl, savePreUrl)) {
                storeBadge.hide();
            } else {
                storeBadge.show();
            }
        }
        Logger.debug("isShowSPTStore:", "是否显示:" + TextUtils.equals(newUrl, savePreUrl));
        // The new URL is saved whether or not the badge showed, so the next launch with the same
        // URL keeps the badge hidden.
        PreferenceStore.getInstance(this, "ACCOUNT").put(preUrl, newUrl);
    }

    private boolean hasStoreUrl() {
        // getStoreUrl() is re-evaluated on every call, reading the recent account's region and
        // AppConfig.mallUrl.
        return !TextUtils.isEmpty(getStoreUrl());
    }

    private void showShareDialog(String keyToken, String nickName, String label) {
        ShareDialog shareDialog = new ShareDialog(this, nickName, label);
        // The token is accepted only if the user confirms. Dismissing the dialog leaves the share
        // unaccepted.
        shareDialog.setCallback(() -> acceptShare(keyToken));
        shareDialog.show();
    }

    private void acceptShare(String keyToken) {
        // The local userApi hides the shared field, so each accept uses its own API unit.
        progressDialogManager.show("LOADING", this);
        UserApiUnit userApi = new UserApiUnit(this);
        userApi.acceptShareInvite(keyToken, new ResultCallback<ShareResultBean>() {

            @Override
            public void onSuccess(ShareResultBean data) {
                progressDialogManager.dismiss("LOADING", 0);
                // RefreshEvent lets other subscribers reload after the share is accepted.
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(getContentView(), errorMsg);
            }
        });
    }

    private void activateEmail() {
        progressDialogManager.show("wait", this);
        // The master email is bound with an empty second argument. On success, the email and a
        // "from_bind" marker are passed to the success screen.
        String email = AccountManager.getInstance().getMasterEmail();
        UserApiUnit userApi = new UserApiUnit(this);
        userApi.bindEmail(email, "", new ResultCallback<Object>() {
            @Override
            public void onFail(int errorNo, String errorMsg) {
                progressDialogManager.dismiss("wait", -1);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("wait", -1);
                Intent intent = new Intent(HomeActivity.this, ActiveSuccessActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("from", "from_bind");
                startActivity(intent);
            }
        });
    }

    private void showCompleteEmailPrompt() {
        // Shown at most once per seven days: the time is saved as soon as the dialog shows, not
        // when the user answers.
        if (!isCompleteEmailExpired()) {
            return;
        }
        if (!AccountManager.getInstance().hasEmail()) {
            // The dialog opens on the top activity when there is one, otherwise on this activity.
            // The empty string is its email argument.
            pendingDialog = new MergeAccountDialog(MainApplication.getInstance().getTopActivity() == null ? this : MainApplication.getInstance().getTopActivity(), "");
            pendingDialog.setListener(new MergeAccountDialog.MergeAccountListener() {
                @Override
                public void onConfirm() {
                    BoundEmailActivity.Companion.start(HomeActivity.this, false);
                }

                @Override
                public void onCancel() {
                }
            });
            pendingDialog.show();
            saveCompleteEmailTime();
        }
    }

    private void showEmailActivationDialog() {
        if (!AccountManager.getInstance().hasEmail()) {
            // Same dialog as the complete-email prompt, but given the master email; confirming
            // starts activateEmail().
            pendingDialog = new MergeAccountDialog(MainApplication.getInstance().getTopActivity() == null ? this : MainApplication.getInstance().getTopActivity(), AccountManager.getInstance().getMasterEmail());
            pendingDialog.setListener(new MergeAccountDialog.MergeAccountListener() {
                @Override
                public void onConfirm() {
                    activateEmail();
                }

                @Override
                public void onCancel() {
                }
            });
            pendingDialog.show();
        }
    }

    private void showBindEmailPrompt(boolean isStart) {
        // Email logins never show this dot.
        if (AccountManager.getInstance().isEmailLogin()) {
            meBadge.hide();
            return;
        }
        long preSaveTime = PreferenceStore.getInstance(this, "ACCOUNT").get(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), 0L);
        long nowTime = System.currentTimeMillis();
        // isStart shows the Me dot once the last stored time is over seven days old. Example: a
        // stored 0 shows the dot. Otherwise the stored time is refreshed only if it had expired,
        // and the dot is hidden, so it stays off for the next seven days.
        if (isStart) {
            if ((nowTime - preSaveTime) > 604800000L) {
                meBadge.show();
            } else {
                meBadge.hide();
            }
        } else {
            if ((nowTime - preSaveTime) > 604800000L) {
                PreferenceStore.getInstance(this, "ACCOUNT").put(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), System.currentTimeMillis());
            }
            meBadge.hide();
        }
    }

    private void saveCompleteEmailTime() {
        // Stamps the complete-email prompt so isCompleteEmailExpired() stays false for seven days.
        PreferenceStore.getInstance(this, "ACCOUNT").put(String.format("ON_CLICK_COMPLETE_EMAIL_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), System.currentTimeMillis());
    }

    private void requestStoragePermission() {
        // Granting loads the bundled assets. A permanent denial opens the app's system settings.
        // In flavours other than those passing AppConfig.isJalvinexCn() or AppConfig.isJalvinex(),
        // any denial finishes the activity.
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                MainApplication.assetsHelper.load();
            }

            @Override
            public void onDenied(boolean never) {
                if (never) {
                    toAppDetailSetting();
                }
                if (!AppConfig.isJalvinexCn() && !AppConfig.isJalvinex())
                    finish();
            }
        });
    }

    private void showDeviceFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace() clears whatever sits in the content container before the device fragment goes
        // in, under the "devices" tag.
        ft.replace(R.id.content, deviceFragment, "devices");
        ft.commitAllowingStateLoss();
    }

    private void promptTouchIdEnable() {
        BiometricHelper helper = BiometricHelper.INSTANCE;
        if (helper.canUseBiometric(this)) {
            // The prompt appears only when biometrics are usable and this user has not been asked
            // before. Cancel just closes the dialog.
            if (helper.isFirstAskBiometric(this, AccountManager.getInstance().getLoginUserName())) {
                new MaterialAlertDialogBuilder(this)
                        .setTitle(net.jalvinex.homeguardone.R.string.touch_id_enable_title)
                        .setPositiveButton(net.jalvinex.homeguardone.R.string.common_confirm, (d, w) -> onTouchIdConfirmed(d, w))
                        .setNegativeButton(net.jalvinex.homeguardone.R.string.common_cancel, null)
                        .show();
            }
        }
    }

    private void onTouchIdConfirmed(DialogInterface dialog, int which) {
        // Confirming turns on biometric login for the current login user name.
        BiometricHelper.INSTANCE.setBiometricEnabled(this, AccountManager.getInstance().getLoginUserName(), true);
    }

    private void checkCloudStoreUrl() {
        // An empty web base URL skips the check and leaves the stored URL as it was.
        String url = AppConfig.getWebBaseUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String preUrl = PreferenceStore.getInstance(this, "APP").get("CLOUD_STORE_URL", "");
        if (!TextUtils.equals(url, preUrl)) {
            storeUrlChanged = true;
            // The cloud badge is shown 500 ms later. The URL is stored at once, so the same URL
            // does not trigger the badge again on the next call.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    cloudBadge.show();
                }
            }, 500);
        }
        PreferenceStore.getInstance(this, "APP").put("CLOUD_STORE_URL", url);
    }

    private void showBuyCloudPrompt(boolean isStart) {
        // Mirrors showBindEmailPrompt() for the cloud badge, except that isStart only shows the
        // dot and never hides it.
        long preSaveTime = PreferenceStore.getInstance(this, "ACCOUNT").get(String.format("ON_CLICK_BUY_CLOUD_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), 0L);
        long nowTime = System.currentTimeMillis();
        if (isStart) {
            if ((nowTime - preSaveTime) > 604800000L) {
                cloudBadge.show();
            }
        } else {
            if ((nowTime - preSaveTime) > 604800000L) {
                PreferenceStore.getInstance(this, "ACCOUNT").put(String.format("ON_CLICK_BUY_CLOUD_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), System.currentTimeMillis());
            }
            cloudBadge.hide();
        }
    }

    private void selectCloudTab() {
        // Index 2 is the cloud tab whether or not the store tab exists.
        selectTab(2);
    }

    private void reportTabSelected(int index) {
        // Only indexes 0 to 3 are logged, with fixed counters; any other index logs nothing.
        if (index == 0) {
            AnalyticsTracker.getInstance(this).logIntEvent(AnalyticsTracker.deviceClickNum, 1);
        } else if (index == 1) {
            AnalyticsTracker.getInstance(this).logIntEvent(AnalyticsTracker.alertClickNum, 1);
        } else if (index == 2) {
            AnalyticsTracker.getInstance(this).logIntEvent(AnalyticsTracker.cloudClickNum, 1);
        } else if (index == 3) {
            AnalyticsTracker.getInstance(this).logIntEvent(AnalyticsTracker.mineClickNum, 1);
        }
    }
}
