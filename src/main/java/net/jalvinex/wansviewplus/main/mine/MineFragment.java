/*
 * Builds the signed-in user's "me" tab: account name, portrait, device count, red dots for unread
 * system messages, a new coupon and an email-binding reminder, plus rows that open other screens.
 * onViewCreated finds the views, creates the logout dialog, wires every listener through
 * bindListeners and then calls loadUserInfo, which also creates the UserApiUnit that logout and
 * removeDevices use later. Cloud replies arrive through ResultCallback and update the refresh
 * spinner and the dots. EventBus events, registered in onCreate and unregistered in onDestroy,
 * bring coupon and message changes. Every tap passes one shared ClickThrottle first, so rapid
 * repeated taps are dropped.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import event.CouponEvent;
import event.SystemMsgEvent;

import crash.ClickThrottle;

import account.AccountManager;

import app.common.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;
import net.jalvinex.wansviewplus.main.mine.security.SecurityActivity;
import net.jalvinex.wansviewplus.main.mine.setting.GeneralSettingActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.main.test.TestActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgStatusBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.DialogManager;
import app.dialog.LogoutDialog;

import cloud.CloudPlanUtils;

public class MineFragment extends WVFragment implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout accountLayout;
    private TextView accountText;
    private ImageView portraitView;
    private TextView countText;
    private LinearLayout videoLayout;
    private LinearLayout photoLayout;
    private LinearLayout msgLayout;
    private LinearLayout couponLayout;
    private RelativeLayout securityLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout diagnosisLayout;

    //test
    private RelativeLayout testLayout;

    private View dotView;
    private View emailDotView;
    private View couponDotView;

    private UserApiUnit apiUnit;
    private LogoutDialog logoutDialog;
    /**
     * Key for the logout progress dialog in DialogManager; show and both dismiss calls must use
     * this same key to close the dialog they opened.
     */
    private static String logoutKey = "LOGOUT";
    /**
     * Latest coupon code from onCoupon; a coupon-row tap saves it as the last seen code so the
     * same code does not show the dot again.
     */
    private String couponCode;

    /**
     * One throttle shared by every row, so a tap on any row also blocks a quick tap on a different
     * row.
     */
    private ClickThrottle clickLimiter = new ClickThrottle();

    /**
     * Does nothing while the fragment has no context, for example after it is detached.
     */
    private void openCoupon() {
        if (getContext() != null) {
            CloudPlanUtils.openWebPage(getContext(), AppConfig.couponsUrl, getString(R.string.me_coupon), true);
        }
    }

    /**
     * Shows the keyed progress dialog, sends the device requests and then the logout request; the
     * dialog is dismissed on both outcomes and the error text is toasted on failure. apiUnit is
     * created in loadUserInfo, which onViewCreated runs before the logout row can be tapped.
     */
    private void logout() {
        DialogManager.getInstance().show(logoutKey, activity);

        // Device requests go out before the logout call, and their results are not awaited.
        removeDevices();

        apiUnit.logout(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                DialogManager.getInstance().dismiss(logoutKey, 0);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                DialogManager.getInstance().dismiss(logoutKey, 0);
                ToastUtils.show(refreshLayout, errMsg);
            }
        });
    }

    /**
     * Walks the cached device list and skips null entries. Shared devices go to registerDevice and
     * the user's own devices to updateDeviceRegistration with "remove". Both callbacks are empty,
     * so a failed removal is silent.
     */
    private void removeDevices() {
        List<Camera> cameraList = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : cameraList) {
            if (camera == null) continue;
            if (camera.isShare()) {
                // 处理分享设备
                apiUnit.registerDevice(camera.deviceId);
            } else {
                // 处理我的设备
                apiUnit.updateDeviceRegistration("remove", camera.deviceId, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }
                });
            }
        }
    }

    /**
     * The reminder dot shows only when all four checks pass: the AppConfig flavour check, a phone
     * or third-party login, no email on the account, and more than a week since the saved click
     * time. onResume calls this, so the dot is checked again each time the tab comes back.
     */
    private void refreshEmailBindTip() {
        if (!AppConfig.isWansview()) {
            emailDotView.setVisibility(View.GONE);
            return;
        }
        if (!AccountManager.getInstance().isPhoneLogin() && !AccountManager.getInstance().isThirdLogin()) {
            emailDotView.setVisibility(View.GONE);
            return;
        }
        if (AccountManager.getInstance().hasEmail()) {
            emailDotView.setVisibility(View.GONE);
            return;
        }
        // The key is built per user, so user "abc" reads "ON_CLICK_BIND_EMAIL_TIME_abc". The
        // default 0 means no saved time, which always passes the age test below.
        long lastClickTime = PreferenceStore.getInstance(getActivity(), "ACCOUNT").get(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", AccountManager.getInstance().getLoginUserName()), 0L);
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int. A click
        // 8 days ago gives 691,200,000, which is larger, so the dot shows; a click 2 days ago
        // gives 172,800,000, so it stays hidden.
        if (System.currentTimeMillis() - lastClickTime > 7 * 24 * 60 * 60 * 1000) {
            emailDotView.setVisibility(View.VISIBLE);
        } else {
            emailDotView.setVisibility(View.GONE);
        }
    }

    /**
     * Both outcomes stop the spinner that loadUserInfo started. A status of exactly 1 shows the
     * unread dot and any other value hides it; a failed request leaves the dot as it was.
     */
    private void loadMsgStatus() {
        new CloudApi(activity).getSystemMsgStatus(new ResultCallback<SystemMsgStatusBean>() {
            @Override
            public void onSuccess(SystemMsgStatusBean bean) {
                refreshLayout.setRefreshing(false);
                if (bean.status == 1) {
                    //有未读
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    //没有未读
                    dotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Starts the spinner; loadMsgStatus at the end stops it. Each call builds a fresh UserApiUnit,
     * and pull-to-refresh reaches here too. The email row is only ever hidden here, never shown
     * again.
     */
    private void loadUserInfo() {
        refreshLayout.setRefreshing(true);

        apiUnit = new UserApiUnit(activity);
        String userName = AccountManager.getInstance().getLoginUserName();
        int count = MainApplication.getInstance().getDeviceCache().getCounts();
        accountText.setText(AccountManager.getInstance().getAccountName());
        if (AccountManager.getInstance().isThirdLogin()) {
            // A third-party user name starting with "G" gets one portrait and any other name gets
            // the second one.
            if (userName.startsWith("G")) {
                portraitView.setImageResource(R.mipmap.ic_me_portrait_google);
            } else {
                portraitView.setImageResource(R.mipmap.ic_me_portrait_wechat);
            }
        } else if (AccountManager.getInstance().isPhoneLogin()) {
            portraitView.setImageResource(R.mipmap.ic_me_portrait);
        } else {
            portraitView.setImageResource(R.mipmap.ic_me_portrait);
        }
        // Only exactly 1 uses the singular string; 0 or 3 use the plural. The count is passed as a
        // string for the format placeholder.
        if (count == 1) {
            countText.setText(String.format(getResources().getString(R.string.me_device_camera), "" + count));
        } else {
            countText.setText(String.format(getResources().getString(R.string.me_device_cameras), "" + count));
        }
        if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) {
            emailLayout.setVisibility(View.GONE);
        }
        if (AppConfig.isSeptekon()) {
            emailLayout.setVisibility(View.GONE);
        }
        loadMsgStatus();
    }

    /**
     * Needs every view field and logoutDialog to be set first, which is why onViewCreated calls it
     * after finding them. Pull-to-refresh reruns loadUserInfo, and confirming the dialog runs
     * logout.
     */
    private void bindListeners() {
        accountLayout.setOnClickListener(this);

        videoLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);

        securityLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);

        diagnosisLayout.setOnClickListener(this);

        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        testLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserInfo();
            }
        });

        logoutDialog.setListener(new LogoutDialog.LogoutListener() {
            @Override
            public void onConfirm() {
                logout();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap inside the interval returns before markTime, so dropped taps do not restart the
        // window.
        if (clickLimiter.isWithinInterval()) return;
        clickLimiter.markTime();

        Intent meIntent = null;
        switch (view.getId()) {
            // Copies the account name to the clipboard under the label "username"; the success
            // toast is shown just before the copy.
            case R.id.ll_account:
                ToastUtils.show(R.string.set_copy_success);
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("username", AccountManager.getInstance().getAccountName());
                cm.setPrimaryClip(mClipData);
                break;
            case R.id.ll_video:
                // The video row passes 0 and the photo row passes 1 to the same history screen.
                LocalHistoryActivity.start(activity, 0);
                break;
            case R.id.ll_photo:
                LocalHistoryActivity.start(activity, 1);
                break;
            // Clears the coupon dot on both the home tab and this row, then saves couponCode as
            // seen. The cast needs the host activity to be HomeActivity.
            case R.id.ll_coupon:
                openCoupon();
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).setMeTabDot(false);
                }
                couponDotView.setVisibility(View.GONE);
                PreferenceStore.setLastCouponCode(getActivity(), couponCode);
                break;
            case R.id.ll_msg:
                meIntent = new Intent(activity, SystemMsgActivity.class);
                startActivity(meIntent);
                break;
            case R.id.rl_security:
                meIntent = new Intent(activity, SecurityActivity.class);
                startActivity(meIntent);
                break;
            case R.id.rl_about:
                meIntent = new Intent(activity, AboutActivity.class);
                startActivity(meIntent);
                break;
            case R.id.rl_logout:
                // The check stops a second show of a dialog that is already open.
                if (!logoutDialog.isShowing())
                    logoutDialog.show();
                break;
            case R.id.rl_test:
                meIntent = new Intent(activity, TestActivity.class);
                startActivity(meIntent);
                break;
            // One AppConfig flavour opens SupportCenterActivity; all others open FAQActivity.
            case R.id.rl_faq:
                if (AppConfig.isSeptekon()) {
                    meIntent = new Intent(activity, SupportCenterActivity.class);
                } else {
                    meIntent = new Intent(activity, FAQActivity.class);
                }
                startActivity(meIntent);
                break;
            case R.id.rl_email:
                if (AppConfig.isWansview()) {
                    meIntent = new Intent(activity, CustomerServiceActivity.class);
                } else {
                    meIntent = new Intent(activity, ContactActivity.class);
                }
                startActivity(meIntent);
                break;
            case R.id.rl_setting:
                meIntent = new Intent(activity, GeneralSettingActivity.class);
                startActivity(meIntent);
                break;
            // The diagnosis row passes 3 and an empty string to DiagnosedActivity.start.
            case R.id.item_diagnosis:
                DiagnosedActivity.start(activity, 3, "");
                break;
            default:
                break;
        }
    }

    /**
     * Sticky delivery hands over the last posted CouponEvent even if it was posted before this
     * fragment registered. An empty code hides the row and its dot. A non-empty code shows the row
     * after 500 ms. The event is then removed from the sticky store so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCoupon(CouponEvent event) {
        if (TextUtils.isEmpty(event.code)) {
            couponCode = event.code;
            // Registration happens in onCreate, before the views exist, so an early sticky
            // delivery can find these fields still null.
            if (couponLayout != null) {
                couponLayout.setVisibility(View.GONE);
                couponDotView.setVisibility(View.GONE);
            }
            return;
        } else {
            couponCode = event.code;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                couponLayout.setVisibility(View.VISIBLE);
                // With "A" saved and event code "B" the dot turns on; with "A" in both, the dot is
                // left as it is.
                if (!TextUtils.equals(PreferenceStore.getLastCouponCode(getActivity()), couponCode)) {
                    couponDotView.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
        CouponEvent stickyEvent = EventBus.getDefault().getStickyEvent(CouponEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, not in onViewCreated, lets a pending sticky coupon arrive
        // before the views are built, which the null check in onCoupon handles.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A clickable root takes taps on empty areas instead of letting them pass to views behind
        // the fragment.
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate so the bus holds no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshEmailBindTip();
    }

    /**
     * A non-sticky subscriber that reloads the unread status and also removes any stored sticky
     * SystemMsgEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysMsg(SystemMsgEvent event) {
        loadMsgStatus();
        SystemMsgEvent stickyEvent = EventBus.getDefault().getStickyEvent(SystemMsgEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dotView = view.findViewById(R.id.view_dot);
        emailDotView = view.findViewById(R.id.view_red_shape);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        accountText = view.findViewById(R.id.tv_account);
        accountLayout = view.findViewById(R.id.ll_account);
        portraitView = view.findViewById(R.id.iv_portrait);
        countText = view.findViewById(R.id.tv_count);
        videoLayout = view.findViewById(R.id.ll_video);
        photoLayout = view.findViewById(R.id.ll_photo);
        couponLayout = view.findViewById(R.id.ll_coupon);
        couponDotView = view.findViewById(R.id.view_dot_coupon);
        // Stays hidden until onCoupon receives a non-empty code.
        couponLayout.setVisibility(View.GONE);
        msgLayout = view.findViewById(R.id.ll_msg);
        securityLayout = view.findViewById(R.id.rl_security);
        faqLayout = view.findViewById(R.id.rl_faq);

        diagnosisLayout = view.findViewById(R.id.item_diagnosis);

        aboutLayout = view.findViewById(R.id.rl_about);
        logoutLayout = view.findViewById(R.id.rl_logout);
        testLayout = view.findViewById(R.id.rl_test);
        emailLayout = view.findViewById(R.id.rl_email);
        settingLayout = view.findViewById(R.id.rl_setting);

        if (AppConfig.isSeptekon()) {
            ((TextView) view.findViewById(R.id.tv_faq)).setText(getString(R.string.me_help_center));
        }

        // The test row shows only in non-release builds.
        if (AppConfig.isReleaseBuild()) {
            testLayout.setVisibility(View.GONE);
        } else {
            testLayout.setVisibility(View.VISIBLE);
        }

        // Must exist before bindListeners, which sets its confirm listener.
        logoutDialog = new LogoutDialog(activity);

        bindListeners();
        loadUserInfo();
    }
}
