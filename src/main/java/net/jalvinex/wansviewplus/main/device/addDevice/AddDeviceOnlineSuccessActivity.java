/*
 * Shown after a device comes online; it shows a success image for the device type and one button
 * that opens HomeActivity with argument 0. start stores the type under "type", and initData reads
 * it back with a default of 6. initData then selects that model in PairModelManager and takes the
 * image from successHintView for isJalvinex builds or from successView for all others.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

public class AddDeviceOnlineSuccessActivity extends BaseTittleActivity {
    private ImageView successImage;
    private Button okButton;  //成功
    /**
     * If getIntent() returns null, type keeps its default of 0, and selectModel(0) still runs.
     */
    private int type;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddDeviceOnlineSuccessActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private void goHome(View view) {
        HomeActivity.start(this, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 6);
        }
        // selectModel must run before either view is read, so the image matches this type.
        PairModelManager manager = PairModelManager.getInstance(this);
        manager.selectModel(type);
        if (AppConfig.isJalvinex()){
            // successImage is found in initView, so initView must already have run.
            successImage.setImageResource(manager.successHintView.getImageId());
        }else {
            successImage.setImageResource(manager.successView.getImageId());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.add_net_config_nav));

        successImage = findViewById(R.id.iv_success);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(v -> goHome(v));
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_online_success;
    }

}
