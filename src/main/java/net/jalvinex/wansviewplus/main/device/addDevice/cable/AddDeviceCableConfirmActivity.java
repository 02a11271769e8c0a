/*
 * Shows one step of wired camera pairing, where the user confirms the device's light state. It
 * reads the bind flag and device type from the launching intent, selects the pairing model for
 * that type, and shows that model's cable image plus a tip text that depends on the brand build
 * and the type. For some brands a checkbox must be ticked before Next goes on to the discovery
 * screen. The no-flash link opens a troubleshooting screen with the current type. initData uses
 * view fields that initView assigns, so it depends on initView having run first.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.common.ImageLoader;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.ImageIdValue;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

public class AddDeviceCableConfirmActivity extends BaseTittleActivity {

    private Button nextButton;
    private TextView noFlashText;
    private TextView tipsText;
    private ImageView cameraImage;
    private AppCompatCheckBox agreeCheckBox;
    private LinearLayout chooseLayout;

    private boolean isBind;
    private int deviceType;

    /**
     * Puts the flag and type under the keys "isBind" and "type", which initData reads back.
     */
    public static void start(Context mContext,int type,boolean isBind){
        Intent i = new Intent(mContext, AddDeviceCableConfirmActivity.class);
        i.putExtra("isBind", isBind);
        i.putExtra("type",type);
        mContext.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_cable_confirm;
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
            // These brands pair type 9 devices the same way as type 1
            if ((AppConfig.isJalvinex() || AppConfig.isJalvinexCn() || AppConfig.isSeptekon()) && deviceType == 9){
                deviceType = 1;
            }

            // cableView is read right after selectModel, so the image belongs to the model for the
            // possibly remapped type.
            PairModelManager.getInstance(this).selectModel(deviceType);
            ImageIdValue lightView = PairModelManager.getInstance(this).cableView;
            // The choice row starts hidden, and only the four-brand branch below shows it again.
            chooseLayout.setVisibility(View.GONE);

            // Hugolog builds load the image through ImageLoader instead of setting the resource
            // directly, and types 11, 12 and 18 get the alternative tip.
            if (AppConfig.isHugolog()) {
                ImageLoader.getInstance().loadResourceData(this,lightView.getImageId(), cameraImage);
                if (deviceType == 11) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                } else if (deviceType == 12) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                } else if (deviceType == 18) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                }
            }else if (AppConfig.isSeptekon()) {
                ImageLoader.getInstance().loadImage(this,lightView.getImageId(), cameraImage);
                if (deviceType == 4) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                }
            }else {

                // This also runs for the brands below, so for type 4 the same tip is set twice.
                if (deviceType == 4 || deviceType == 42) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                }

                cameraImage.setImageResource(lightView.getImageId());
                // For these brands the agreement row is shown and Next starts gray, which signals
                // that it is disabled until the box is ticked.
                if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn() || AppConfig.isWansview() ||AppConfig.isFaleemi()) {
                    chooseLayout.setVisibility(View.VISIBLE);
                    nextButton.setText(R.string.common_next);
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_fill));
                    if (deviceType == 4) {
                        tipsText.setText(R.string.add_check_flash_other_tips);
                    } else if (deviceType == 41) {
                        tipsText.setText(R.string.add_check_flash_w_single_tips);
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        nextButton.setOnClickListener(this);
        noFlashText.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the look changes here, and onClickView checks isChecked on its own when
                // Next is tapped.
                nextButton.setBackground(ContextCompat.getDrawable(AddDeviceCableConfirmActivity.this,isChecked ? R.drawable.shape_blue_fill : R.drawable.shape_gray_fill));
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_cable_confirm_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        nextButton = findViewById(R.id.btn_next);
        noFlashText = findViewById(R.id.tv_no_flash);
        tipsText = findViewById(R.id.tv_two);
        cameraImage = findViewById(R.id.iv_camera);
        agreeCheckBox = findViewById(R.id.cb_check);
        chooseLayout = findViewById(R.id.ll_choose);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // This is the same brand set that shows the checkbox in initData, so other builds
                // never need the tick.
                if ((AppConfig.isJalvinex() || AppConfig.isJalvinexCn() || AppConfig.isWansview() ||AppConfig.isFaleemi()) && !agreeCheckBox.isChecked()) {
                    ToastUtils.show(R.string.add_need_choose);
                    return;
                }
                // Map variant types back to their base type for these brands
                if (AppConfig.isSeptekon() || AppConfig.isHomeguardLive()) {
                    // The field itself is overwritten, for example 44 becomes 42, so a later tap
                    // on the no-flash link passes the base type.
                    if (deviceType == 41) {
                        deviceType = 4;
                    }else if (deviceType == 43 || deviceType == 44){
                        deviceType = 42;
                    }
                }
                // Only the bind flag is passed on, and the device type is not.
                AddDeviceDiscoveryActivity.start(this,isBind);
                break;
            case R.id.tv_no_flash:
                // This passes deviceType as it stands now, which may have been remapped by an
                // earlier tap on Next.
                AddDeviceNotFlashActivity.start(this,deviceType);
                break;
        }
    }
}
