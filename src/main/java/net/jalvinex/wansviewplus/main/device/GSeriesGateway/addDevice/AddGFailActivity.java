/*
 * Shows a titled "Problems with settings" screen with a back arrow, reuses one hint string as the
 * third numbered item, and routes its two buttons to a single click handler.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AddGFailActivity extends BaseTittleActivity {

    @BindView(R.id.btn_know)
    Button nKnow;
    @BindView(R.id.btn_reconnect)
    Button nReconnect;
    @BindView(R.id.tv_three)
    TextView mThree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problems_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle("Problems with settings");
        getToolbar().setLeftImg(R.mipmap.ic_back);
        // replace swaps every occurrence, so "2. Check…" becomes "3. Check…".
        String replace = getResources().getString(R.string.add_fail_problems_2).replace("2.", "3.");
        mThree.setText(replace);

    }

    /**
     * One handler serves both buttons and tells them apart by view id.
     */
    @OnClick({R.id.btn_know, R.id.btn_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_know:
                break;
            case R.id.btn_reconnect:
                break;
        }
    }

}
