/*
 * Shows the failure screen for wired pairing. It reads the bind flag and device type from the
 * intent, selects the pairing model for that type and shows the model's failure hint image. An
 * extra numbered tip appears on builds other than three brands and is hidden on those. One button
 * opens a diagnostics screen, and the other returns to mode selection with the same type and bind
 * flag so the user can retry.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceModeActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.ImageIdBox;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

public class AddDeviceCableFailActivity extends BaseTittleActivity {

    private Button knowButton;
    private Button reconnectButton;
    private ImageView failImage;
    private TextView failTipsText;

    private boolean isBind;
    private int deviceType;

    /**
     * The argument order differs from the confirm screen's start, where the bind flag comes after
     * the type, but the extra keys are the same.
     */
    public static void start(Context mContext,boolean isBind,int type){
        Intent i = new Intent(mContext, AddDeviceCableFailActivity.class);
        i.putExtra("isBind", isBind);
        i.putExtra("type",type);
        mContext.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_cable_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            isBind = getIntent().getBooleanExtra("isBind",false);
            // With no "type" extra the type defaults to 8.
            deviceType = getIntent().getIntExtra("type",8);

            PairModelManager.getInstance(this).selectModel(deviceType);
            // failureHintView is read after selectModel, so the image follows the selected type.
            ImageIdBox scanView = PairModelManager.getInstance(this).failureHintView;

            failImage.setImageResource(scanView.getImageId());
        }
    }

    @Override
    protected void initListener() {
        knowButton.setOnClickListener(this);
        reconnectButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_bind_fail_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        knowButton = findViewById(R.id.btn_know);
        reconnectButton = findViewById(R.id.btn_reconnect);
        failImage = findViewById(R.id.iv_fail);
        failTipsText = findViewById(R.id.tv_fail_tips);
        // On the remaining builds the tip text gets the prefix "3." so that it reads as the third
        // item of a list.
        if (!AppConfig.isJalvinexCn() && !AppConfig.isJalvinex() && !AppConfig.isWansview()){
            failTipsText.setText("3."+getResources().getString(R.string.add_not_flashing_tips_2));
        }else{
            failTipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()){
            case R.id.btn_know:
                DiagnosedActivity.start(this,4,"");
                break;
            case R.id.btn_reconnect:
                // This goes back to mode selection with null as the second argument and keeps the
                // original type and bind flag for the retry.
                AddDeviceModeActivity.start(this,null,deviceType,isBind);
                break;
        }
    }
}
