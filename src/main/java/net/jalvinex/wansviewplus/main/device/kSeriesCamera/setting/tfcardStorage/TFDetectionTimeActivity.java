/*
 * Lets the user choose when the storage-card camera records: either an all-day policy "1" or the
 * time periods of policies "2" and "3". The LocalStorBean arrives as an intent extra, and its
 * policies are edited in place. The all-time switch and the period items switch each other off
 * through syncSwitchState and onEnableChanged. On back press, the edited bean is returned as the
 * activity result, unless a period item reports a validation error.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.TimePeriodItem;
import net.jalvinex.wansviewplus.support.core.bean.LocalStorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;

public class TFDetectionTimeActivity extends BaseTittleActivity implements TimePeriodItem.OnEnableChangedListener {


    /**
     * Holds the bean's policy list, which every handler edits in place. It is handed back
     * unchanged in identity as the result in onBackPressed.
     */
    private LocalStorBean localStorBean;
    private SwitchCompat allTimeSwitch;
    /**
     * These views stay null until initData finds a policy numbered "2" or "3", so every use checks
     * for null first.
     */
    private TimePeriodItem policyTwoView, policyThreeView;
    private LinearLayout bodyLayout;
    public static String title = "";

    public static void start(Activity activity, LocalStorBean bean) {
        Intent intent = new Intent(activity, TFDetectionTimeActivity.class);
        // The extra key must match the one read in initData. The result comes back under the same
        // key, with request code 0.
        intent.putExtra("LocalStorBean",bean);
        activity.startActivityForResult(intent,0);
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detection_time;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_detection_time));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        allTimeSwitch = findViewById(R.id.item_all_time_switch);
        bodyLayout = findViewById(R.id.ll_body);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            localStorBean = (LocalStorBean) getIntent().getSerializableExtra("LocalStorBean");
            // If no title extra is passed, this is null, so the toolbar keeps the string set in
            // initView.
            title = getIntent().getStringExtra("title");
            // This runs before the period items exist, so only the all-time switch is updated
            // here.
            syncSwitchState();
        }
        if (!TextUtils.isEmpty(title))
            getToolbar().setTittle(title);
        List<Policy> arrPolicy = localStorBean.getPolicies();
        for (Policy policy : arrPolicy) {
            if (TextUtils.equals(policy.no, "2")) {
                policyTwoView = new TimePeriodItem(this, policy);
                policyTwoView.setListener(this);
                // Policy "2" is placed at child index 1 and policy "3" at index 2 of the body
                // layout.
                bodyLayout.addView(policyTwoView.getRootView(), 1);
            } else if (TextUtils.equals(policy.no, "3")) {
                policyThreeView = new TimePeriodItem(this, policy);
                policyThreeView.setListener(this);
                bodyLayout.addView(policyThreeView.getRootView(), 2);
            }
        }
    }

    @Override
    protected void initListener() {
        // A programmatic setChecked from onEnableChanged also passes through here, so it writes
        // enable 0 to policy "1" as well.
        allTimeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAllTimeChecked(buttonView,isChecked));
    }

    // Policy "1" is the all-day policy covering every weekday
    private void onAllTimeChecked(CompoundButton buttonView, boolean isChecked) {
        List<Policy> arrPolicy = localStorBean.getPolicies();
        for (Policy policy : arrPolicy) {
            if (TextUtils.equals(policy.no, "1")) {
                if (isChecked) {
                    policy.enable = 1;
                } else {
                    policy.enable = 0;
                }
                // Clearing first keeps the list at exactly the seven days 1 to 7, with no
                // duplicates, whichever way the switch moves.
                policy.weekDays.clear();
                for (int i = 1; i < 8; i++) {
                    policy.weekDays.add(i);
                }
                break;
            }
        }
        syncSwitchState();
    }

    private void syncSwitchState() {
        List<Policy> arrPolicy = localStorBean.getPolicies();
        for (Policy policy : arrPolicy) {
            if (TextUtils.equals(policy.no, "1")) {
                // An enabled all-day policy turns both period switches off, keeping the two modes
                // exclusive.
                if (policy.enable == 1) {
                    allTimeSwitch.setChecked(true);
                    if (policyTwoView != null) policyTwoView.setSwitchChecked(false);
                    if (policyThreeView != null) policyThreeView.setSwitchChecked(false);
                } else {
                    allTimeSwitch.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onEnableChanged(boolean enable) {
        // Only enabling a period matters. It unchecks the all-time switch, and through its
        // listener disables policy "1".
        if (enable) {
            allTimeSwitch.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Policy "2" is checked before policy "3". The first error found is shown and keeps the
        // user on this screen.
        if (policyTwoView != null && !TextUtils.isEmpty(policyTwoView.getValidationError())) {
            ToastUtils.show(policyTwoView.getValidationError());
            return;
        }
        if (policyThreeView != null && !TextUtils.isEmpty(policyThreeView.getValidationError())) {
            ToastUtils.show(policyThreeView.getValidationError());
            return;
        }
        Intent intent = new Intent();
        // The caller receives the same bean that was edited, with RESULT_OK.
        intent.putExtra("LocalStorBean",localStorBean);
        setResult(RESULT_OK,intent);
        finish();
    }
}
