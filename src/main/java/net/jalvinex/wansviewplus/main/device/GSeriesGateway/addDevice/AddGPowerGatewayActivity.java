/*
 * Shows the "power the gateway" step with an illustration and passes the device id and bind flag
 * it received on to AddGControlActivity when Next is pressed.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AddGPowerGatewayActivity extends BaseTittleActivity {
    private boolean isBind;
    private String deviceId;

    @BindView(R.id.iv_image_battery)
    ImageView mImage;


    @BindView(R.id.btn_power_gateway_next)
    Button mNext;

    @BindView(R.id.tv_no_flashing)
    TextView mNoFlashing;

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null){
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind",false);
        }
    }

    @Override
    protected void initView() {
        // Binding fills mImage, which the image load below writes into.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.add_power_gateway);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        ImageLoader.getInstance().loadResourceData(this,R.drawable.ic_gateway_power,mImage);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_gateway;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Only the Next button navigates; clicks on any other id, the no-flashing text included, do
     * nothing.
     */
    @OnClick({R.id.btn_power_gateway_next,R.id.tv_no_flashing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_power_gateway_next:
                AddGControlActivity.start(this,deviceId,isBind);
                break;
            default:
                break;
        }
    }
}
