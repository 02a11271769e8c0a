/*
 * Shows one cloud storage plan for purchase: a header with tier name, background, retention days
 * and camera limit, then year, quarter and month choices, each with its price. Arguments packed by
 * newInstance are read in onCreateView. onViewCreated then builds the header and period row and
 * preselects a period. Tapping a period updates the tick marks and price, stores the package and
 * reports it through OnPlanSelectedListener. The host can also read the current choice with
 * getSelectedPackage.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.common.ClickableTextBuilder;
import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean.CloudStoragePlan;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Price;

public class CloudBuyFragment extends WVFragment {

    private LinearLayout contentLayout;

    private TextView planNameView;

    private TextView daysView;

    private TextView cameraNumView;

    private LinearLayout planMethodContainer;

    private OnPlanSelectedListener planSelectedListener;

    private CloudStoragePlan cloudPlan;

    private List<RelativeLayout> planViews;

    private List<Package> packages;

    private Package selectedPackage;

    /**
     * Plan tier parsed from the plan's level string. Values 1, 2 and 3 pick the header background
     * and name; any other value leaves both as the layout defines them.
     */
    private int level = 1;

    /**
     * When true, updatePrice shows trial wording and ignores the package's own price.
     */
    private boolean isFree = false;

    private boolean isShowOff = false;

    /**
     * 0: IPC 1: Battery
     */
    private int type = 0;

    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * These three lists are filled in addPlanMethodView in the order year, quarterly, monthly.
     * Index 0, 1 and 2 in selectPeriod and updatePrice therefore mean those periods, and the lists
     * stay empty until that method runs.
     */
    private List<LinearLayout> periodLayouts = new ArrayList<>();

    private List<ImageView> periodIcons = new ArrayList<>();

    private List<TextView> periodTexts = new ArrayList<>();

    private List<TextView> tipViews = new ArrayList<>();

    /**
     * Assigned from the inflated period row in addPlanMethodView, so they are null before
     * bindPlanHeader has run.
     */
    TextView priceMonthView;

    TextView planTimeView;

    TextView planTipsView;

    TextView bestView;

    /**
     * Fills the price area for the package at pos, where 0 is yearly, 1 is quarterly and 2 is
     * monthly. For a paid plan it shows a per-month figure by dividing the package total by the
     * number of months in its period.
     */
    private void updatePrice(Package selectPlan, int pos) {
        // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift when the
        // period changes.
        bestView.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE);
        if (isFree) {
            // Only the CN variant's string takes a format argument, and it is given a fixed amount
            // rather than the package price.
            if (AppConfig.isJalvinexCn()) {
                priceMonthView.setText(String.format(getString(R.string.cloud_storage_free_trial_cn), "0.99"));
            } else {
                priceMonthView.setText(getString(R.string.cloud_storage_free_trial));
            }
            planTimeView.setText(getString(R.string.cloud_1_month_trail));
            planTipsView.setText(R.string.cloud_one_month_trial);
        } else {
            planTipsView.setVisibility(View.INVISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");
            Price price = selectPlan.price;
            // Yearly total over 12 months: currency "$" and curAmount "119.88" give 119.88 / 12 =
            // 9.99, shown as "$9.99". curAmount must parse as a number, or parseDouble throws.
            if (pos == 0) {//一年
                priceMonthView.setText(String.format("%s%s", price.currency, df.format(Double.parseDouble(price.curAmount) / 12)));
                planTimeView.setText(R.string.cloud_average_monthly);
            } else if (pos == 1) {//季度
                priceMonthView.setText(String.format("%s%s", price.currency, df.format(Double.parseDouble(price.curAmount) / 3)));
                planTimeView.setText(R.string.cloud_average_monthly);
            } else {//月
                priceMonthView.setText(String.format("%s%s", price.currency, df.format(Double.parseDouble(price.curAmount))));
                planTimeView.setText(getString(R.string.cloud_average_monthly));
            }
        }
    }

    /**
     * Inflates one row holding all three period options, records its parts in the period lists,
     * and adds the row to planMethodContainer.
     */
    private void addPlanMethodView() {
        // Inflated with no parent; its size and margin come from lp when it is added below.
        RelativeLayout layoutItem = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_plan_method_new, null);
        LinearLayout yearLayout = layoutItem.findViewById(R.id.ll_year);
        ImageView yearIcon = layoutItem.findViewById(R.id.iv_year);
        TextView yearText = layoutItem.findViewById(R.id.tv_year);
        LinearLayout quarterlyLayout = layoutItem.findViewById(R.id.ll_quarterly);
        ImageView quarterlyIcon = layoutItem.findViewById(R.id.iv_quarterly);
        TextView quarterlyText = layoutItem.findViewById(R.id.tv_quarterly);
        LinearLayout monthlyLayout = layoutItem.findViewById(R.id.ll_monthly);
        ImageView monthlyIcon = layoutItem.findViewById(R.id.iv_monthly);
        TextView monthlyText = layoutItem.findViewById(R.id.tv_monthly);
        periodLayouts.add(yearLayout);
        periodLayouts.add(quarterlyLayout);
        periodLayouts.add(monthlyLayout);
        periodIcons.add(yearIcon);
        periodIcons.add(quarterlyIcon);
        periodIcons.add(monthlyIcon);
        periodTexts.add(yearText);
        periodTexts.add(quarterlyText);
        periodTexts.add(monthlyText);
        bestView = layoutItem.findViewById(R.id.tv_best);
        priceMonthView = layoutItem.findViewById(R.id.tv_price_month);
        planTimeView = layoutItem.findViewById(R.id.tv_plan_time);
        planTipsView = layoutItem.findViewById(R.id.tv_plan_tips);
        // Each period the plan lacks is hidden with GONE. Each one present gets a click handler
        // that refreshes the marks and price, stores the package and notifies the listener.
        // setOnPlanSelectedListener must be called before any tap, because the listener is invoked
        // without a null check.
        if (cloudPlan.yearly != null) {
            yearLayout.setVisibility(View.VISIBLE);
            yearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPeriod(0);
                    updatePrice(cloudPlan.yearly, 0);
                    selectedPackage = cloudPlan.yearly;
                    planSelectedListener.onPlanSelected(cloudPlan, selectedPackage);
                }
            });
        } else {
            yearLayout.setVisibility(View.GONE);
        }
        if (cloudPlan.quarterly != null) {
            quarterlyLayout.setVisibility(View.VISIBLE);
            quarterlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPeriod(1);
                    updatePrice(cloudPlan.quarterly, 1);
                    selectedPackage = cloudPlan.quarterly;
                    planSelectedListener.onPlanSelected(cloudPlan, selectedPackage);
                }
            });
        } else {
            quarterlyLayout.setVisibility(View.GONE);
        }
        if (cloudPlan.monthly != null) {
            monthlyLayout.setVisibility(View.VISIBLE);
            monthlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPeriod(2);
                    updatePrice(cloudPlan.monthly, 2);
                    selectedPackage = cloudPlan.monthly;
                    planSelectedListener.onPlanSelected(cloudPlan, selectedPackage);
                }
            });
        } else {
            monthlyLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 8dp bottom margin, converted to pixels for the current screen density.
        lp.setMargins(0, 0, 0, DensityUtils.dpToPx(activity, 8));
        planMethodContainer.addView(layoutItem, lp);
    }

    /**
     * Preselects the longest period the plan offers, in the order yearly, then quarterly, then
     * monthly. The listener is not notified here, so a host wanting the initial choice reads
     * getSelectedPackage. If all three are null, selectedPackage and the price views stay
     * unchanged.
     */
    private void selectDefaultPlan() {
        if (cloudPlan.yearly != null) { // 默认选中年付套餐
            selectedPackage = cloudPlan.yearly;
            selectPeriod(0);
            updatePrice(cloudPlan.yearly, 0);
        } else {
            if (cloudPlan.quarterly != null) {
                selectedPackage = cloudPlan.quarterly;
                selectPeriod(1);
                updatePrice(cloudPlan.quarterly, 1);
            } else if (cloudPlan.monthly != null) {
                selectedPackage = cloudPlan.monthly;
                selectPeriod(2);
                updatePrice(cloudPlan.monthly, 2);
            }
        }
    }

    /**
     * Sets the header from level and type, formats the days and device-limit sentences, then
     * builds the period row.
     */
    private void bindPlanHeader() {
        switch (level) {
            case 1:
                contentLayout.setBackgroundResource(type == 0 ? R.mipmap.ic_cloudstorage_plan_bg_basic : R.mipmap.ic_cloudstorage_battery_plan_bg_basic);
                planNameView.setText(R.string.cloud_plan_basic);
                break;
            case 2:
                contentLayout.setBackgroundResource(type == 0 ? R.mipmap.ic_cloudstorage_plan_bg_extented : R.mipmap.ic_cloudstorage_battery_plan_bg_extended);
                planNameView.setText(R.string.cloud_plan_extended);
                break;
            case 3:
                contentLayout.setBackgroundResource(type == 0 ? R.mipmap.ic_cloudstorage_plan_bg_pro : R.mipmap.ic_cloudstorage_battery_plan_bg_pro);
                planNameView.setText(R.string.cloud_plan_pro);
                break;
        }
        // The plan's raw value is formatted into the sentence and also passed to
        // ClickableTextBuilder with white, for the occurrence of that value in the text.
        String cloudDaySource = String.format(activity.getString(R.string.cloud_storage), cloudPlan.cycleDays);
        daysView.setText(ClickableTextBuilder.build(cloudDaySource, cloudPlan.cycleDays, activity.getResources().getColor(R.color.white)));
        String cloudCameraSource = String.format(activity.getResources().getString(R.string.cloud_support), cloudPlan.limitDevices);
        cameraNumView.setText(ClickableTextBuilder.build(cloudCameraSource, cloudPlan.limitDevices, activity.getResources().getColor(R.color.white)));
        planViews = new ArrayList<>();
        packages = new ArrayList<>();
        // Must run before selectDefaultPlan, which needs the period lists and price views this
        // call fills.
        addPlanMethodView();
    }

    /**
     * Stores its inputs as fragment arguments under the keys that onCreateView reads back. Type
     * follows the 0 = IPC, 1 = battery convention.
     */
    public static WVFragment newInstance(boolean isFree, boolean isShowOff, CloudStoragePlan plan, int type) {
        CloudBuyFragment planBuyFragment = new CloudBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CloudStoragePlan", plan);
        bundle.putBoolean("isFree", isFree);
        bundle.putBoolean("isShowOff", isShowOff);
        bundle.putInt("type", type);
        planBuyFragment.setArguments(bundle);
        return planBuyFragment;
    }

    /**
     * Shows the selected tick and primary colour for the index given and the unselected look for
     * every other index. An index outside 0 to 2 leaves all three unselected.
     */
    private void selectPeriod(int selectPeriod) {
        for (int position = 0; position < periodIcons.size(); position++) {
            if (position == selectPeriod) {
                periodIcons.get(position).setImageResource(R.mipmap.ic_selected);
                periodTexts.get(position).setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                periodIcons.get(position).setImageResource(R.mipmap.ic_unselected);
                periodTexts.get(position).setTextColor(getResources().getColor(R.color.gray_first));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset to tier 1 before reading arguments, so a fragment created without arguments falls
        // back to the basic header.
        level = 1;
        if (getArguments() != null) {
            cloudPlan = (CloudStoragePlan) getArguments().getSerializable("CloudStoragePlan");
            isFree = getArguments().getBoolean("isFree");
            isShowOff = getArguments().getBoolean("isShowOff");
            type = getArguments().getInt("type", 0);
            // Requires the plan argument to be present with a numeric level string; otherwise
            // parseInt or the dereference throws.
            level = Integer.parseInt(cloudPlan.level);
        }
        return inflater.inflate(R.layout.fragment_cloud_buy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.ll_content);
        planNameView = view.findViewById(R.id.tv_plan_name);
        daysView = view.findViewById(R.id.tv_days);
        cameraNumView = view.findViewById(R.id.tv_camera_num);
        planMethodContainer = view.findViewById(R.id.ll_plan_method_content);
        // Order matters: the header call creates the period views that the default selection then
        // updates.
        bindPlanHeader();
        selectDefaultPlan();
    }

    /**
     * Null until a period has been preselected or tapped.
     */
    public Package getSelectedPackage() {
        return selectedPackage;
    }

    public CloudStoragePlan getCloudPlan() {
        return cloudPlan;
    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener listener) {
        this.planSelectedListener = listener;
    }

    public interface OnPlanSelectedListener {
        void onPlanSelected(CloudStoragePlan dataSet, Package selectedPackage);
    }
}
