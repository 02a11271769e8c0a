/*
 * Screen explaining cloud storage, with a terms link and a buy button that starts out hidden. Taps
 * go through onClickView. The buy path either closes this screen or opens the plan purchase
 * screen, and then posts a BindResultEvent.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.BindResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;

public class AboutCloudActivity extends BaseTittleActivity{

    @BindView(R.id.tv_terms_cloud)
    TextView mTermsCloud;
    @BindView(R.id.btn_buy)
    TextView mBuy;

    boolean free =false;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        free=intent.getBooleanExtra("isFree",false);

        // These views are dereferenced here but filled only by ButterKnife.bind in initView.
        mBuy.setVisibility(View.GONE);
        mBuy.setOnClickListener(this);
        mTermsCloud.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.cloud_explain);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_cloud;
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()){
            case R.id.tv_terms_cloud:
                TermsActivity.start(this, 2, false);
                break;
            case R.id.btn_buy:
                // The last entry of the application's activity list is taken as the topmost
                // activity.
                List<?> locals = MainApplication.getInstance().getActivityList();
                Activity top = (Activity) locals.get(locals.size()-1);
                // When the last listed activity is CloudPlanBuyActivity, only this screen is
                // closed; otherwise the purchase screen is started before this one finishes.
                if(TextUtils.equals(top.getClass().getSimpleName(),"CloudPlanBuyActivity")){
                    finish();
                }
                else{
                    Intent buyIntent =new Intent(this,CloudPlanBuyActivity.class);
                    startActivity(buyIntent);
                    finish();
                }
                // Posted on both paths, after finish has been requested.
                EventBus.getDefault().post(new BindResultEvent(false));
                break;
        }
    }
}
