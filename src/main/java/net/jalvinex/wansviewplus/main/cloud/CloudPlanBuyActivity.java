/*
 * Lets the user pick a purchasable plan and package, then forwards the choice to
 * CloudPlanConfirmActivity. Intent extras choose between cloud storage (type 0) and a second
 * product category (type 1). loadPlans fetches the plans through the application's cache store and
 * works out trial eligibility and any discount policy. showPlans then builds one CloudBuyFragment
 * per level in a ViewPager. The radio-button tabs and the pager keep each other in sync. Page
 * changes, and package picks reported by the fragments, both update selectedPlan and
 * selectedPackage and redraw the price bar with updatePriceText. These two fields must be set
 * before the confirm button is tapped.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.common.AnalyticsTracker;
import app.common.DensityUtils;
import app.dialog.DialogManager;

import cloudstorage.CloudPlanApi;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;

public class CloudPlanBuyActivity extends BaseTittleActivity {

    private int purchaseType = 0; // 0: 云存储 , 1: 门铃电池
    /**
     * Starts false. loadPlans sets it from the trial count, the direct-entry flag and the activity
     * policy. It is passed to every fragment, to the about screen and to the confirm screen.
     */
    private boolean trialEligible = false;
    /**
     * True when the plan response carries an activityPolicy. It turns on the discount label and
     * the struck-through original price.
     */
    private boolean hasActivityPolicy = false;
    private FrameLayout backLayout;
    private FrameLayout shareLayout;
    private FrameLayout settingLayout;
    private TextView titleText;
    private ImageView shareIcon;
    private ImageView settingIcon;
    private LinearLayout emptyLayout;
    private RelativeLayout planLayout;
    private RadioGroup contentGroup;
    private RadioButton basicButton;
    private RadioButton extendedButton;
    private RadioButton proButton;
    private ViewPager viewPager;
    private FrameLayout refreshLayout;
    private ConstraintLayout bottomLayout;
    private TextView priceTipsText;
    private TextView offText;
    private TextView monthPriceText;
    private TextView totalPriceText;
    private TextView yearPriceText;
    private Button confirmButton;
    private TextView typeText;

    /**
     * Together with selectedPlan, this is the current choice shown in the price bar and handed to
     * the confirm screen. It is first set in showPlans from the level "1" plan's yearly package.
     */
    private net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package selectedPackage;
    private CloudStoragePlanBean.CloudStoragePlan selectedPlan;
    private ViewPagerAdapter pagerAdapter;
    private CloudStoragePlanBean.ActivityPolicy activityPolicy;
    /**
     * Read from the "isDirect" extra. It only matters when AppConfig.isJalvinexCn() is true, where
     * it removes trial eligibility.
     */
    private boolean isDirect = false;

    @Override
    protected boolean hasTittle() {
        // No base title bar is used; initView wires up the screen's own back, share and setting
        // views instead.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_buy;
    }

    @Override
    protected void initData() {
        purchaseType = getIntent().getIntExtra("type", 0);
        isDirect = getIntent().getBooleanExtra("isDirect", false);
        loadPlans(false);
    }

    /**
     * refresh is false on the first load and true from the fl_refresh tap. It is passed to the
     * cache store's getCloudStoragePlans. Type 1 requests category 3 and swaps the heading text;
     * any other type requests category 1. An empty or null plan list, or a failure, shows the
     * empty layout in place of the plan layout.
     */
    private void loadPlans(boolean refresh) {
        int productCategory = 1;
        if (purchaseType == 1) {
            productCategory = 3; // 3: 门铃电池
            typeText.setText(R.string.cloud_pick_battery);
        } else {
            productCategory = 1;
        }
        DialogManager.getInstance().show("LOADING", CloudPlanBuyActivity.this);
        MainApplication.getInstance().getCacheStore().getCloudStoragePlans(productCategory, refresh, new CloudPlanApi.CloudPlanCallback() {
            @Override
            public void onSuccess(CloudStoragePlanBean planBean) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                if (planBean.plans != null && planBean.plans.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    planLayout.setVisibility(View.VISIBLE);
                    // The trial rule is applied in this order. First, trial is eligible only if no
                    // trials were used and this is a cloud-storage purchase. Next, a direct entry
                    // on the isJalvinexCn config removes it. Last, any activity policy overrides
                    // both with its combineWithTrial flag. For example, usedTrials = 1 with a
                    // policy whose combineWithTrial is true ends up eligible.
                    trialEligible = (planBean.usedTrials == 0) && purchaseType == 0;
                    if (AppConfig.isJalvinexCn()){
                        if (isDirect) {
                            trialEligible = false;
                        }
                    }
                    hasActivityPolicy = planBean.activityPolicy != null;
                    if (hasActivityPolicy) {
                        trialEligible = planBean.activityPolicy.combineWithTrial;
                    }
                    activityPolicy = planBean.activityPolicy;
                    offText.setVisibility(hasActivityPolicy ? View.VISIBLE : View.GONE);
                    if (hasActivityPolicy) {
                        // The percentage gets a "%" sign appended before it is passed to the
                        // format string; for example, discountPercentage 20 becomes "20%".
                        offText.setText(String.format(getString(R.string.cloud_persent_off), planBean.activityPolicy.discountPercentage + "%"));
                    }
                    showPlans(planBean);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    planLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                emptyLayout.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For each level 1 to 3, the first plan whose level parses to that number gets a fragment; a
     * non-numeric level throws NumberFormatException. labels always gets "1", "2" and "3",
     * whatever plans were found. The level "1" plan sets the initial selection to its yearly
     * package and draws the price bar.
     */
    private void showPlans(CloudStoragePlanBean planBean) {
        List<String> labels = new ArrayList<>();
        List<WVFragment> fragments = new ArrayList<>();
        for (int level = 1; level < 4; level++) {
            labels.add(String.valueOf(level));
            for (CloudStoragePlanBean.CloudStoragePlan plan : planBean.plans) {
                if (Integer.parseInt(plan.level) == level) {
                    fragments.add(CloudBuyFragment.newInstance(trialEligible, hasActivityPolicy, plan, purchaseType));
                    if (TextUtils.equals(plan.level, "1")) {
                        selectedPlan = plan;
                        selectedPackage = plan.yearly;
                        updatePriceText();
                    }
                    break;
                }
            }
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), labels, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The lambda is attached after the adapter is set. It routes each fragment's package picks
        // into onPackageSelected, so the price bar follows the fragment's choice.
        for (WVFragment fragment : fragments) {
            ((CloudBuyFragment) fragment).setOnPlanSelectedListener((plan, pkg) -> onPackageSelected(plan, pkg));
        }
    }

    @Override
    protected void initListener() {
        backLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        contentGroup.setOnCheckedChangeListener((group, checkedId) -> onPlanTabChecked(group, checkedId));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the tab that matches the page. The isChecked guard stops a repeated call
                // into onPlanTabChecked.
                if (position == 0) {
                    if (!basicButton.isChecked())
                        basicButton.setChecked(true);
                } else if (position == 1) {
                    if (!extendedButton.isChecked())
                        extendedButton.setChecked(true);
                } else if (position == 2) {
                    if (!proButton.isChecked())
                        proButton.setChecked(true);
                }
                // Reads the plan and package from the page's fragment instance. This works because
                // getItem returns the same fragment objects that showPlans created.
                selectedPlan = ((CloudBuyFragment) pagerAdapter.getItem(position)).getCloudPlan();
                selectedPackage = ((CloudBuyFragment) pagerAdapter.getItem(position)).getSelectedPackage();
                updatePriceText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Highlights the checked tab in the primary color and greys out the other two. It moves the
     * pager only if it is on another page, so a tab change that came from a swipe does not call
     * setCurrentItem again.
     */
    private void onPlanTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_basic:
                basicButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                extendedButton.setTextColor(getResources().getColor(R.color.gray_second));
                proButton.setTextColor(getResources().getColor(R.color.gray_second));
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0);
                break;
            case R.id.btn_extended:
                basicButton.setTextColor(getResources().getColor(R.color.gray_second));
                extendedButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                proButton.setTextColor(getResources().getColor(R.color.gray_second));
                if (viewPager.getCurrentItem() != 1)
                    viewPager.setCurrentItem(1);
                break;
            case R.id.btn_pro:
                basicButton.setTextColor(getResources().getColor(R.color.gray_second));
                extendedButton.setTextColor(getResources().getColor(R.color.gray_second));
                proButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                if (viewPager.getCurrentItem() != 2)
                    viewPager.setCurrentItem(2);
                break;
        }
    }

    private void onPackageSelected(CloudStoragePlanBean.CloudStoragePlan plan, net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package pkg) {
        selectedPlan = plan;
        selectedPackage = pkg;
        updatePriceText();
    }

    /**
     * Holds the fragment list built in showPlans and returns the same instances from getItem. The
     * page count comes from titles, not from fragments.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;
        private List<WVFragment> fragments;

        public ViewPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<WVFragment> fragments) {
            super(fragmentManager);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public WVFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        shareLayout = (FrameLayout) findViewById(R.id.fl_share);
        settingLayout = (FrameLayout) findViewById(R.id.fl_setting);
        // fl_back is looked up a second time here, giving the same view as the earlier assignment.
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_cloud_plan_none);
        planLayout = (RelativeLayout) findViewById(R.id.rl_cloud_plan);
        contentGroup = (RadioGroup) findViewById(R.id.rg_content);
        basicButton = (RadioButton) findViewById(R.id.btn_basic);
        extendedButton = (RadioButton) findViewById(R.id.btn_extended);
        proButton = (RadioButton) findViewById(R.id.btn_pro);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        refreshLayout = (FrameLayout) findViewById(R.id.fl_refresh);
        bottomLayout = (ConstraintLayout) findViewById(R.id.rl_bottom);
        priceTipsText = (TextView) findViewById(R.id.tv_plan_price_tips);
        offText = (TextView) findViewById(R.id.tv_plan_off);
        monthPriceText = (TextView) findViewById(R.id.tv_plan_price_month);
        yearPriceText = (TextView) findViewById(R.id.tv_plan_price_year);
        totalPriceText = (TextView) findViewById(R.id.tv_plan_price_total);
        confirmButton = (Button) findViewById(R.id.btn_cloud_buy_confirm);
        typeText = (TextView) findViewById(R.id.tv_type);

        titleText.setText(R.string.cloud_purchase_cloud_nav);
        shareIcon.setVisibility(View.GONE);
        settingIcon.setImageResource(R.mipmap.ic_know_more);
        // With three pages, a limit of 2 keeps every fragment's view alive from any position, so
        // each page keeps its selected package while the user moves between pages.
        viewPager.setOffscreenPageLimit(2);
        // An 8 dp elevation is converted to pixels for this device's density.
        ViewCompat.setElevation(bottomLayout, DensityUtils.dpToPx(this, 8));
    }

    /**
     * The unit is compared in lower case, so "Yearly" also matches. curAmount is parsed as a float
     * and split across the period's months with two decimals. For example, yearly "119.88" gives
     * "9.99 x 12", quarterly "29.97" gives "9.99x3", and monthly "5" gives "5.00x1". An unmatched
     * unit leaves all three texts unchanged.
     */
    private void updatePriceText() {
        DecimalFormat df = new DecimalFormat("0.00");
        if (TextUtils.equals(selectedPackage.unit.toLowerCase(), "yearly")) {
            String month = df.format((Float.parseFloat(selectedPackage.price.curAmount)) / 12);
            monthPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s x 12", month)));
            yearPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.curAmount, getString(R.string.cloud_plan_unit_yearly))));
            if (hasActivityPolicy) {
                // With a policy, the original amount is shown with a strike-through. setFlags
                // replaces the paint's existing flags with the strike-through flag alone.
                totalPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.oriAmount, getString(R.string.cloud_plan_unit_yearly))));
                totalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (TextUtils.equals(selectedPackage.unit.toLowerCase(), "quarterly")) {
            String month = df.format((Float.parseFloat(selectedPackage.price.curAmount)) / 3);
            monthPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%sx3", month)));
            yearPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.curAmount, getString(R.string.cloud_plan_unit_quarterly))));
            if (hasActivityPolicy) {
                totalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                totalPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.oriAmount, getString(R.string.cloud_plan_unit_quarterly))));
            }
        } else if (TextUtils.equals(selectedPackage.unit.toLowerCase(), "monthly")) {
            String month = df.format((Float.parseFloat(selectedPackage.price.curAmount)) / 1);
            monthPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%sx1", month)));
            yearPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.curAmount, getString(R.string.cloud_plan_unit_monthly))));
            if (hasActivityPolicy) {
                totalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                totalPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.oriAmount, getString(R.string.cloud_plan_unit_monthly))));
            }
        }
    }

    /**
     * fl_setting opens CloudAboutActivity with the trial flag and purchase type. The confirm
     * button passes the current selection, the policy and the trial flag on, then logs one confirm
     * event. fl_refresh reloads with refresh set to true.
     */
    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                this.onBackPressed();
                break;
            case R.id.fl_setting:
                Intent intent = new Intent(CloudPlanBuyActivity.this, CloudAboutActivity.class);
                intent.putExtra("isFree", trialEligible);
                intent.putExtra("type", purchaseType);
                CloudPlanBuyActivity.this.startActivity(intent);
                break;
            case R.id.btn_cloud_buy_confirm:
                CloudPlanConfirmActivity.start(CloudPlanBuyActivity.this, selectedPlan, selectedPackage, activityPolicy, trialEligible, purchaseType);
                AnalyticsTracker.getInstance(this).logIntEvent(AnalyticsTracker.cloudBuyConfirmNum, 1);
                break;
            case R.id.fl_refresh:
                loadPlans(true);
                break;

        }
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }
}
