/*
 * Binds a list of cloud storage plans into cards. Each card offers a yearly option in the top row
 * and one short-term option, quarterly or monthly, in the bottom row. onBindViewHolder fills each
 * card from the plan's level, cycle days, device limit and package prices. When freeTrial is set,
 * it shows the trial label and strikes through the real price. Every created holder adds its two
 * radio buttons to the shared radioButtons list. A check on any of them goes through checkOnly,
 * which unchecks all the others across the list, and then passes the plan and a period string to
 * the PlanSelectListener.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.common.ClickableTextBuilder;
import app.common.ScreenUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Price;

public class CloudStoragePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Formats the yearly saving with exactly two decimals, e.g. a difference of 9.969 becomes
     * "9.97".
     */
    private DecimalFormat priceFormat;
    private Context context;
    /**
     * When true, each price row that is present shows the free-trial label and moves the real
     * price into the struck-through original field.
     */
    private boolean freeTrial;
    /**
     * Read by position in onBindViewHolder; getItemCount reports 0 if this is null.
     */
    private List<CloudStoragePlanBean.CloudStoragePlan> plans;

    private PlanSelectListener listener;

    /**
     * Holds the top and bottom buttons of every holder created so far, so checkOnly keeps one
     * button checked in the whole list, not just within one card.
     */
    private List<RadioButton> radioButtons;

    /**
     * Called only when a button becomes checked, never when one is unchecked.
     */
    public interface PlanSelectListener {
        /**
         * @param period [Annually,quarterly,monthly]
         */
        void onPlanSelected(CloudStoragePlanBean.CloudStoragePlan plan, String period);
    }

    /**
     * Construction appends both buttons to the adapter's radioButtons and forces the card width,
     * so the holder needs the list built by the adapter's constructor.
     */
    private class PlanViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout root;
        private CardView cardView;
        private LinearLayout content;
        private TextView planName, days, cameraNum, quarterly;
        private RadioButton topChoose, bottomChoose;
        private TextView topSave, topCurrent, bottomCurrent, topOriginal, bottomOriginal;

        private PlanViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.item_root);
            cardView = view.findViewById(R.id.cardView);
            content = view.findViewById(R.id.ll_content);
            planName = view.findViewById(R.id.tv_plan_name);
            days = view.findViewById(R.id.tv_days);
            cameraNum = view.findViewById(R.id.tv_camera_num);
            quarterly = view.findViewById(R.id.tv_quarterly);
            topChoose = view.findViewById(R.id.rb_top_choose);
            bottomChoose = view.findViewById(R.id.rb_bottom_choose);
            //原价与现价
            topSave = view.findViewById(R.id.tv_top_save);
            topCurrent = view.findViewById(R.id.tv_top_cur);
            bottomCurrent = view.findViewById(R.id.tv_bottom_cur);
            topOriginal = view.findViewById(R.id.tv_top_ori);
            bottomOriginal = view.findViewById(R.id.tv_bottom_ori);

            radioButtons.add(topChoose);
            radioButtons.add(bottomChoose);
            adjustWidth();
        }

        private void adjustWidth() {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Width is 78.6% of the screen, truncated to int: a 1080 px screen gives (int) 848.88
            // = 848 px. Height wraps content.
            root.setLayoutParams(new ConstraintLayout.LayoutParams((int) (screenWidth * 0.786),
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
        }
    }


    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    public CloudStoragePlanAdapter(Context context) {
        this.context = context;
        plans = new ArrayList<>();
        radioButtons = new ArrayList<>();
        priceFormat = new DecimalFormat("0.00");
    }

    /**
     * The period here depends only on whether plan.quarterly is null: "quarterly" when it is
     * present, "monthly" otherwise.
     */
    private void onShortTermChecked(CloudStoragePlanBean.CloudStoragePlan plan, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Runs before notifying so the selection is already exclusive. The setChecked(false)
            // calls it makes re-enter these handlers with isChecked false, and those calls do
            // nothing.
            checkOnly((RadioButton) buttonView);
            if (null != listener) {
                if (plan.quarterly == null) {
                    listener.onPlanSelected(plan, "monthly");
                } else {
                    listener.onPlanSelected(plan, "quarterly");
                }
            }
        }
    }

    private void onYearlyChecked(CloudStoragePlanBean.CloudStoragePlan plan, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkOnly((RadioButton) buttonView);
            if (listener != null) {
                listener.onPlanSelected(plan, "Annually");
            }
        }
    }

    /**
     * Compares by identity, so the exact view instance must be passed. An empty list leaves every
     * button unchanged.
     */
    private void checkOnly(RadioButton view) {
        if (radioButtons.size() > 0) {
            for (RadioButton rb : radioButtons) {
                if (view == rb) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudStoragePlanBean.CloudStoragePlan plan = plans.get(position);
        PlanViewHolder viewHolder = (PlanViewHolder) holder;
        //背景色
        viewHolder.content.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_basic);
        viewHolder.planName.setText(R.string.cloud_plan_basic);
        if (TextUtils.equals(plan.level, "2")) {
            viewHolder.content.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_extented);
            viewHolder.planName.setText(R.string.cloud_plan_extended);
        } else if (TextUtils.equals(plan.level, "3")) {
            viewHolder.content.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_pro);
            viewHolder.planName.setText(R.string.cloud_plan_pro);
        }

        //套餐详情
        String month = plan.cycleDays;
        // cycleDays is formatted into the sentence and also passed to ClickableTextBuilder with
        // white. The device-limit line below follows the same pattern.
        String str = String.format(context.getResources().getString(R.string.cloud_storage), month);
        viewHolder.days.setText(ClickableTextBuilder.build(str, month, context.getResources().getColor(R.color.white)));
        str = String.format(context.getResources().getString(R.string.cloud_support), plan.limitDevices);
        viewHolder.cameraNum.setText(ClickableTextBuilder.build(str, plan.limitDevices, context.getResources().getColor(R.color.white)));

        // Holds the short-term price scaled to a year. It stays 0 when the plan has neither a
        // quarterly nor a monthly package, and that blanks the saving text below.
        float freeTrialPrice = 0;
        //年套餐
        Package yearlyPackage = plan.yearly;
        if (yearlyPackage != null) {
            Price price = yearlyPackage.price;
            if (freeTrial) {
                viewHolder.topCurrent.setText(R.string.cloud_storage_free_trial);
                viewHolder.topOriginal.setVisibility(View.VISIBLE);
                viewHolder.topOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The price text is currency, curAmount and the unit joined as stored in Price,
                // with no reformatting.
                viewHolder.topOriginal.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_yearly));
            } else {
                viewHolder.topCurrent.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_yearly));
                viewHolder.topOriginal.setVisibility(View.GONE);
            }
        }
        //季套餐
        Package quarterlyPackage = plan.quarterly;
        if (quarterlyPackage != null) {
            Price price = quarterlyPackage.price;
            if (freeTrial) {
                viewHolder.bottomCurrent.setText(R.string.cloud_storage_free_trial);
                viewHolder.bottomOriginal.setVisibility(View.VISIBLE);
                viewHolder.bottomOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.bottomOriginal.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_quarterly));
            } else {
                viewHolder.bottomCurrent.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_quarterly));
                viewHolder.bottomOriginal.setVisibility(View.GONE);
            }
            viewHolder.quarterly.setText(R.string.cloud_storage_quarterly);
            // The quarterly price times 4 gives a yearly figure, e.g. "9.99" becomes 39.96. A
            // curAmount that is not a number throws NumberFormatException during bind.
            freeTrialPrice = Float.parseFloat(price.curAmount) * 4;
        }
        //月套餐
        Package monthlyPackage = plan.monthly;
        // Runs after the quarterly block and writes the same bottom views and freeTrialPrice, so
        // when both packages exist the monthly values replace the quarterly ones.
        if (monthlyPackage != null) {
            Price price = monthlyPackage.price;
            if (freeTrial) {
                viewHolder.bottomCurrent.setText(R.string.cloud_storage_free_trial);
                viewHolder.bottomOriginal.setVisibility(View.VISIBLE);
                viewHolder.bottomOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.bottomOriginal.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_monthly));
            } else {
                viewHolder.bottomCurrent.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_monthly));
                viewHolder.bottomOriginal.setVisibility(View.GONE);
            }
            viewHolder.quarterly.setText(R.string.cloud_storage_monthly);
            // The monthly price times 12, e.g. "2.99" gives 35.88.
            freeTrialPrice = Float.parseFloat(price.curAmount) * 12;
        }

        //每年节省金额（短期套餐价格折算一年 - 年套餐价格）
        if (freeTrialPrice == 0) {
            viewHolder.topSave.setText("");
        } else {
            String save = String.format(context.getResources().getString(R.string.cloud_storage_save_year)
                    , priceFormat.format(freeTrialPrice - Float.valueOf(plan.yearly.price.curAmount)));
            viewHolder.topSave.setText(save);
        }

        // Both listeners are replaced on every bind and capture the current plan, so a recycled
        // holder reports the plan at its new position.
        viewHolder.topChoose.setOnCheckedChangeListener((buttonView, isChecked) -> onYearlyChecked(plan, buttonView, isChecked));
        viewHolder.bottomChoose.setOnCheckedChangeListener((buttonView, isChecked) -> onShortTermChecked(plan, buttonView, isChecked));

        // Set after the listeners, so this default check of the first card's yearly option runs
        // onYearlyChecked. That unchecks every other button and notifies the listener with
        // "Annually". At other positions the buttons keep whatever checked state they already had.
        if (position == 0) {
            viewHolder.topChoose.setChecked(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached; PlanViewHolder then replaces
        // the root's params with its own width.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_plan, parent, false);
        return new PlanViewHolder(view);
    }
}
