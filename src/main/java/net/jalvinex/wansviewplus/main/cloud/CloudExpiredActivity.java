/*
 * Screen shown when a cloud storage subscription has run out. It reads the plan, package, price
 * policy and trial flag from the launching intent. It shows a notice whose support address opens
 * the device's mail composer. The renew button hands the same four values to
 * CloudPlanConfirmActivity.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.ClickableTextBuilder;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean.ActivityPolicy;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean.CloudStoragePlan;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;

public class CloudExpiredActivity extends BaseTittleActivity {

    private CloudStoragePlan cloudPlan;

    private ActivityPolicy activityPolicy;

    private Package planPackage;

    /**
     * Taken from the "trial" extra and false when that extra is absent.
     */
    private boolean isTrial;

    private Button renewButton;

    private TextView subscriptionText;

    @Override
    protected void initData() {
        super.initData();
        // Each serializable extra is null when the launching intent did not supply it, and is
        // passed on unchanged to the confirm screen.
        cloudPlan = (CloudStoragePlan) getIntent().getSerializableExtra("itemInfo");
        planPackage = (Package) getIntent().getSerializableExtra("plan");
        activityPolicy = (ActivityPolicy) getIntent().getSerializableExtra("pricePolicy");
        isTrial = getIntent().getBooleanExtra("trial", false);
        // subscriptionText is assigned in initView, so this method relies on initView having run
        // earlier.
        String subContent = String.format(getResources().getString(R.string.cloud_storage_renew_explain_4), "support@vendor.example");
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        subscriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        subscriptionText.setText(ClickableTextBuilder.build(subContent, "support@vendor.example", getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    ((TextView)widget).setHighlightColor(Color.TRANSPARENT);
                }
                // ACTION_SENDTO with a mailto URI targets only mail apps and fills in the
                // recipient.
                Uri uri = Uri.parse("mailto:" + "support@vendor.example");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the address in the paint's link colour, without the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }));
    }

    @Override
    protected void initListener() {
        super.initListener();
        renewButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.cloud_storage_renew_subscription));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        renewButton = findViewById(R.id.btn_renew_subscription);
        subscriptionText = findViewById(R.id.tv_subscription);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == renewButton) {
            // The final argument 0 is passed to CloudPlanConfirmActivity.start as given.
            CloudPlanConfirmActivity.start(this, cloudPlan, planPackage, activityPolicy, isTrial, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_expired;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
