/*
 * Shows a cloud plan's details in an embedded web fragment and offers cancelling its renewal. The
 * order arrives as a serializable Intent extra and is posted as a sticky EventBus event for the
 * page. It is returned as the activity result on back, with status "2" once a cancel has
 * succeeded. A refused or failed cancel leads to a notice dialog, then to a six-page help dialog
 * with a PayPal button. initView must run before initData, which uses orderService and
 * webContainer from it.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

import app.dialog.BottomCommonDialog;
import app.dialog.CancelSubscriptionFailDialog;
import app.dialog.CustomDialog;

import app.model.CloudOrderEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import locator.ServiceLocator;

import net.jalvinex.homeguardone.R;
import net.jalvinex.store.AliH5PayActivity;
import net.jalvinex.store.bean.AlipayEvent;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.customview.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.order.service.PlayerRouter;

public class CloudPlanSettingActivity extends BaseTittleActivity {
    private LinearLayout cancelItem;
    private TextView cancelText;
    private FrameLayout webContainer;

    private CustomDialog cancelTipDialog;
    private BottomCommonDialog cancelConfirmDialog;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private CloudStorageApi api;
    private CloudStorageOrderInfo orderInfo;

    private Fragment fragment;
    private PlayerRouter orderService;

    /**
     * Filled once by addHelpPages in initView. The same View objects are handed to
     * HelpPagerAdapter, which adds and removes them from the pager itself.
     */
    private final List<View> helpPages = new ArrayList<>();

    /**
     * Inflates six pages from the same layout. Each page's title is common_step formatted with "1"
     * to "6", and each gets its own step image.
     */
    private void addHelpPages() {
        LayoutInflater inflater = getLayoutInflater();
        View help1 = inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) help1.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "1"));
        ((ImageView) help1.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_1);

        View help2 = inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) help2.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "2"));
        ((ImageView) help2.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_2);

        View help3 = inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) help3.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "3"));
        ((ImageView) help3.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_3);

        View help4 = inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) help4.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "4"));
        ((ImageView) help4.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_4);

        View help5 = inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) help5.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "5"));
        ((ImageView) help5.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_5);

        View help6 = inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) help6.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "6"));
        ((ImageView) help6.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_6);
        // The order of these adds is the order of the pages in the pager.
        helpPages.add(help1);
        helpPages.add(help2);
        helpPages.add(help3);
        helpPages.add(help4);
        helpPages.add(help5);
        helpPages.add(help6);
    }

    private void showCancelConfirm() {
        // The dialog is built once and then reused, so its title is chosen from trialPeriod only
        // on the first call. orderInfo and its trialPeriod must be non-null here.
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new BottomCommonDialog(this);
            // trialPeriod "1" selects the free-trial wording; any other value selects the paid
            // wording.
            if (orderInfo.trialPeriod.equals("1")) {
                cancelConfirmDialog.setTitle(getResources().getString(R.string.cloud_cancel_plan_confirm_free));
            } else {
                cancelConfirmDialog.setTitle(getResources().getString(R.string.cloud_cancel_plan_confirm_used));
            }
            cancelConfirmDialog.setConfirmText(getString(R.string.common_ok));
            cancelConfirmDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            cancelConfirmDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            cancelConfirmDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    progressDialogManager.show("LOADING", CloudPlanSettingActivity.this);
                    api.cancelRenewal(orderInfo._id, new ResultCallback<UpdateBean>() {
                        @Override
                        public void onSuccess(UpdateBean updateBean) {
                            progressDialogManager.dismiss("LOADING", 0);
                            // Counts as cancelled only when value is non-empty and not "false".
                            // For example, "true" updates the row, while a null bean, "" or
                            // "false" shows the notice dialog.
                            if (updateBean != null && !TextUtils.isEmpty(updateBean.value) && !TextUtils.equals(updateBean.value, "false")) {
                                cancelText.setTextColor(getResources().getColor(R.color.gray_second));
                                cancelText.setText(R.string.cloud_plan_no_longer_subscribed);
                                // Recorded locally so that onBackPressed returns the order with
                                // its new status to the caller.
                                orderInfo.status = "2";
                            } else {
                                showCancelTip();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            progressDialogManager.dismiss("LOADING", 0);
                            // A failed request takes the same path as a refused cancel.
                            showCancelTip();
                        }
                    });
                }
            });
        }
        cancelConfirmDialog.show();
    }

    private void showCancelTip() {
        // A new notice dialog is made on every call; its continue action opens the help dialog.
        CancelSubscriptionFailDialog dialog = new CancelSubscriptionFailDialog(this);
        dialog.setListener(new CancelSubscriptionFailDialog.OnContinueListener() {
            @Override
            public void onContinue() {
                showCancelFailDialog();
            }
        });
        dialog.show();
    }

    private void showCancelFailDialog() {
        // Built once with the shared helpPages and reused. The isShowing check below keeps a
        // second show from stacking on top of it.
        if (cancelTipDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_plan_cancel_fail, null);
            ViewPager viewPager = view.findViewById(R.id.viewPager);
            CirclePageIndicator indicator = view.findViewById(R.id.indicator);
            indicator.setPageColor(ContextCompat.getColor(this, R.color.gray_line));
            viewPager.setAdapter(new HelpPagerAdapter(helpPages));
            indicator.setViewPager(viewPager);

            // The width 327 is passed as it stands. The dialog is non-cancelable, so it is meant
            // to be closed through the three registered buttons.
            cancelTipDialog = new CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setContentView2(view)
                    .setWidth(327)
                    .setClickListener(R.id.btn_i_know, dialogClickListener)
                    .setClickListener(R.id.iv_close, dialogClickListener)
                    .setClickListener(R.id.btn_paypal, dialogClickListener)
                    .build();
        }
        if (!cancelTipDialog.isShowing()) {
            cancelTipDialog.show();
        }
    }

    /**
     * As a field initializer this is set when the activity is constructed, before
     * showCancelFailDialog can read it.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                case R.id.btn_i_know:
                    if (cancelTipDialog != null && cancelTipDialog.isShowing()) {
                        cancelTipDialog.dismiss();
                    }
                    break;
                case R.id.btn_paypal:
                    if (cancelTipDialog != null && cancelTipDialog.isShowing()) {
                        cancelTipDialog.dismiss();
                    }
                    // Opens the PayPal sign-in page in CloudPlanPayActivity with the title
                    // "PayPal". Execution then falls into default, which only breaks.
                    CloudPlanPayActivity.start(CloudPlanSettingActivity.this, "PayPal", "https://www.paypal.com/c2/signin");
                default:
                   break;
            }

        }
    };

    /**
     * Delivered on the main thread while the activity is registered with EventBus. It opens
     * AliH5PayActivity with the event's url under "url", and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aliPay(AlipayEvent event) {
        if (event != null) {
            Intent intent = new Intent(this, AliH5PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", event.url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        api = new CloudStorageApi(this);
        // Registration is needed for aliPay to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // orderInfo is null when the extra is missing, and the sticky event below then carries
            // null.
            orderInfo = (CloudStorageOrderInfo) getIntent().getSerializableExtra("CloudStorageOrderInfo");
            // Creates the plan details page only once per instance and places it in web_content.
            // commitAllowingStateLoss lets the commit go through even after the state is saved.
            if (fragment == null) {
                fragment = orderService.createFragment(AppConfig.planDetailsUrl, false);
                webContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.web_content, fragment)
                        .commitAllowingStateLoss();
            }
            // Sends the order as a sticky event, so the page's getPlanInfo handler gets it even when
            // it registers later; orderInfo may be null if the extra is missing.
            EventBus.getDefault().postSticky(new CloudOrderEvent(orderInfo));
        }
    }

    @Override
    protected void initListener() {
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelConfirm();
            }
        });
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected void initView() {
        cancelItem = findViewById(R.id.item_cancel);
        cancelText = findViewById(R.id.tv_cancel);
        webContainer = findViewById(R.id.web_content);
        // Looked up here because initData calls createFragment on it.
        orderService = ServiceLocator.get(PlayerRouter.class);
        addHelpPages();
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the current orderInfo, changed or not, and finishes
        // instead of the default back handling.
        Intent intent = new Intent();
        intent.putExtra("CloudStorageOrderInfo", orderInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_setting;
    }

    @Override
    protected boolean hasTittle() {
        return false;
    }

    /**
     * Pages over the already-inflated help views; each view is also its own key object.
     */
    private class HelpPagerAdapter extends PagerAdapter {

        private final List<View> pages;
        public HelpPagerAdapter(List<View> views) {
            pages = views;
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity compare works because instantiateItem returns the page view itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at that position from the list, matching what instantiateItem
            // added.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page at child index 0 and returns that same view as the page key.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
    }
}
