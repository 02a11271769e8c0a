/*
 * Edits the detection schedule of a MoveMonitorBean handed in by the caller. The all-day switch
 * drives policy "1"; policies "2" and "3" each get a TimePeriodItem added to the body layout.
 * Turning all day on switches both periods off, and enabling a period switches all day off. Back
 * checks each period for a validation error, then returns the edited bean as the result.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;

/**
 * Edits the weekly schedule of a MoveMonitorBean: policy "1" is all day, "2" and "3" are time
 * periods. Back returns the edited bean under "MoveMonitorBean" with request code 0.
 */
public class DetectionTimeActivity extends BaseTittleActivity implements TimePeriodItem.OnEnableChangedListener {

    private MoveMonitorBean moveMonitorBean;
    private SwitchCompat allTimeSwitch;
    private TimePeriodItem policyTwoView, policyThreeView;
    private LinearLayout bodyLayout;

    /**
     * Request code 0 is what DeviceSettingAlertActivity.onActivityResult checks for; a different
     * code would drop the result.
     */
    public static void start(String title, Activity activity, MoveMonitorBean bean) {
        Intent intent = new Intent(activity, DetectionTimeActivity.class);
        intent.putExtra("MoveMonitorBean", bean);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * No title, so the toolbar keeps the default detection-time title.
     */
    public static void startForResult(Activity activity, MoveMonitorBean bean) {
        start(null, activity, bean);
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
        // The bean and its policies list must be present; the loop below walks policies without a
        // null check.
        moveMonitorBean = (MoveMonitorBean) getIntent().getSerializableExtra("MoveMonitorBean");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            getToolbar().setTittle(title);
        }
        // Runs before the period views exist, so at this point it only sets the all-day switch.
        syncSwitchState();
        for (Policy policy : moveMonitorBean.policies) {
            if (TextUtils.equals(policy.no, "2")) {
                policyTwoView = new TimePeriodItem(this, policy);
                policyTwoView.setListener(this);
                // Index 1 puts period "2" right after the first child of the body layout.
                bodyLayout.addView(policyTwoView.getRootView(), 1);
            } else if (TextUtils.equals(policy.no, "3")) {
                policyThreeView = new TimePeriodItem(this, policy);
                policyThreeView.setListener(this);
                // Capping the index at the child count keeps addView in range when the layout
                // holds fewer than two children, for example when period "2" is missing.
                bodyLayout.addView(policyThreeView.getRootView(), Math.min(2, bodyLayout.getChildCount()));
            }
        }
    }

    @Override
    protected void initListener() {
        // Attached in initListener, so the switch state set during initData does not go through
        // onAllTimeChecked.
        allTimeSwitch.setOnCheckedChangeListener(this::onAllTimeChecked);
    }

    /**
     * Updates policy "1" in place; the bean later sent back holds this change.
     */
    private void onAllTimeChecked(CompoundButton buttonView, boolean isChecked) {
        for (Policy policy : moveMonitorBean.policies) {
            if (TextUtils.equals(policy.no, "1")) {
                policy.enable = isChecked ? 1 : 0;
                policy.weekDays.clear();
                // Days 1 to 7 replace the old list on both on and off, so the all-day policy
                // always covers the whole week.
                for (int i = 1; i < 8; i++) {
                    policy.weekDays.add(i);
                }
                break;
            }
        }
        syncSwitchState();
    }

    /** The all-day policy on turns both periods off. */
    private void syncSwitchState() {
        // Only policy "1" drives the switch; with it on, period switches already off are not
        // changed, since setSwitchChecked(false) runs only on the views that exist.
        for (Policy policy : moveMonitorBean.policies) {
            if (TextUtils.equals(policy.no, "1")) {
                allTimeSwitch.setChecked(policy.enable == 1);
                if (policy.enable == 1) {
                    if (policyTwoView != null) policyTwoView.setSwitchChecked(false);
                    if (policyThreeView != null) policyThreeView.setSwitchChecked(false);
                }
            }
        }
    }

    @Override
    public void onEnableChanged(boolean enable) {
        // Turning a period on clears the all-day switch; that change runs onAllTimeChecked(false),
        // which sets policy "1" to disabled. Turning a period off leaves all day as it is.
        if (enable) {
            allTimeSwitch.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Any non-empty validation error keeps the screen open with a toast and returns no result.
        if (policyTwoView != null && !TextUtils.isEmpty(policyTwoView.getValidationError())) {
            ToastUtils.show(policyTwoView.getValidationError());
            return;
        }
        if (policyThreeView != null && !TextUtils.isEmpty(policyThreeView.getValidationError())) {
            ToastUtils.show(policyThreeView.getValidationError());
            return;
        }
        // The bean was edited in place, so the result carries every change made on this screen.
        Intent intent = new Intent();
        intent.putExtra("MoveMonitorBean", moveMonitorBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
