/*
 * Shows a device's cloud storage order read only from the launch intent: plan level, kept days and
 * whether it is active. Nothing is fetched or saved; every value comes from the
 * "CloudStorageOrder" and "deviceId" extras at initData.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage;

import android.text.TextUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.customview.TextViewItem;

/**
 * The cloud storage of one device (the "deviceId" extra) on its plan (the "CloudStorageOrder"
 * extra): which plan, how many days of recordings it keeps, and whether it is active.
 */
public class CloudStorageActivity extends BaseTittleActivity {

    private TextViewItem planItem;
    private TextViewItem daysItem;
    private TextViewItem stateItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_storage;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        planItem = findViewById(R.id.item_plan);
        daysItem = findViewById(R.id.item_days);
        stateItem = findViewById(R.id.item_state);
        getToolbar().setTittle(getString(R.string.cloud_storage_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void initData() {
        CloudStorageOrderBean.CloudStorageOrder order =
                (CloudStorageOrderBean.CloudStorageOrder) getIntent().getSerializableExtra("CloudStorageOrder");
        String deviceId = getIntent().getStringExtra("deviceId");
        planItem.setTitle(getString(R.string.cloud_plan_for_device));
        // The days row's title shows the device id, or an empty string when the extra is missing;
        // its status below carries the day count.
        daysItem.setTitle(deviceId == null ? "" : deviceId);
        // With no order, only the state row is set to inactive, and the plan and days statuses
        // stay blank.
        if (order == null) {
            stateItem.setTitle(getString(R.string.home_storage_inactive));
            return;
        }
        // Levels "1" to "3" pick a plan name; any other level, including null, leaves the plan
        // status blank.
        if (TextUtils.equals(order.level, "1")) {
            planItem.setStatus(getString(R.string.cloud_plan_basic_short));
        } else if (TextUtils.equals(order.level, "2")) {
            planItem.setStatus(getString(R.string.cloud_plan_extended_short));
        } else if (TextUtils.equals(order.level, "3")) {
            planItem.setStatus(getString(R.string.cloud_plan_pro_short));
        }
        // cycleDays is formatted into the cloud_days text, so that string must hold exactly one
        // placeholder matching its type.
        daysItem.setStatus(String.format(getString(R.string.cloud_days), order.cycleDays));
        // Status "1" or "2" alone is not enough: validTsEnd, compared with the clock in
        // milliseconds, must also be in the future. For example, status "2" with an end time an
        // hour ago shows expired.
        boolean active = (TextUtils.equals(order.status, "1") || TextUtils.equals(order.status, "2"))
                && order.validTsEnd > System.currentTimeMillis();
        stateItem.setTitle(getString(active ? R.string.home_storage_active : R.string.cloud_plan_expired));
    }
}
