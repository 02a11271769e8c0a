/*
 * Shows the pairing-instruction step before Wi-Fi setup. start puts the id, type and bind flag
 * into the Intent, initData picks a picture and texts for each type, and onClickView chooses the
 * next page. Type 55 is handled differently throughout: it gets its own title and texts, goes on
 * to AddBConfirmPowerActivity, and shows a need-pair link only while the device is unbound, which
 * opens a NeedPairDialog. initData writes to views found in initView, so initView must run first.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ClickableTextBuilder;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiSettingActivity;

import app.dialog.NeedPairDialog;

public class AddDeviceCameraPairActivity extends BaseTittleActivity {

    private TextView tv_one, tv_three, tv_no_flash;
    private ImageView iv_camera;
    private Button btn;
    //true是已经配过网的，false是没配网
    private boolean isBind;
    private String deviceId;
    private int deviceType;

    /**
     * A new dialog is created on each call and is not kept in a field.
     */
    private void showPairTipDialog() {
        NeedPairDialog dialog = new NeedPairDialog(this);
        dialog.show();
    }

    public static void start(Context context, String id, int type, boolean isBind) {
        Intent starter = new Intent(context, AddDeviceCameraPairActivity.class);
        starter.putExtra("deviceId", id);
        starter.putExtra("type", type);
        starter.putExtra("isBind", isBind);
        context.startActivity(starter);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_camera_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {

            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceId = getIntent().getStringExtra("deviceId");
            // If the type extra is missing it becomes 6, which shows the ic_pair_power_k picture.
            deviceType = getIntent().getIntExtra("type", 6);
            // Most branches only swap the picture. Types 11, 12 and 18 also replace the heading
            // with the shared other-device tip.
            if (deviceType == 6) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_k, iv_camera);
            } else if (deviceType == 8) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_q, iv_camera);
            } else if (deviceType == 9) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_q5, iv_camera);
            }else if (deviceType == 7) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_k5, iv_camera);
            }else if (deviceType == 11) {
                tv_one.setText(R.string.add_check_flash_other_tips);
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_w4, iv_camera);
            } else if (deviceType == 12) {
                tv_one.setText(R.string.add_check_flash_other_tips);
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_w5, iv_camera);
            }else if (deviceType == 18) {
                tv_one.setText(R.string.add_check_flash_other_tips);
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_w6, iv_camera);
            } else if (deviceType == 10) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_q6, iv_camera);
            } else if (deviceType == 13) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_w9, iv_camera);
            }else if (deviceType == 17) {
                ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_wifi_b3, iv_camera);
                tv_one.setText(R.string.add_single_battery_pair);
                String tips = getResources().getString(R.string.add_single_battery_pair_tips);
                String clickTag = getResources().getString(R.string.add_red_blue_LEDs);
                // LinkMovementMethod is needed for taps on the clickable LED span to reach its
                // handler. Without it the text still appears but does not react to taps.
                tv_three.setMovementMethod(LinkMovementMethod.getInstance());
                // Builds the tips text with the LED phrase made clickable and shown in gray_first.
                tv_three.setText(ClickableTextBuilder.build(tips,
                        clickTag, getResources().getColor(R.color.gray_first)));
            } else if (deviceType == 55) {
                getToolbar().setTittle(getResources().getString(R.string.add_single_battery_power));
                iv_camera.setImageResource(R.mipmap.ic_pair_ding_dong_power_on_d_5);
                // Puts the bell-ringer word into the placeholder of the power-on confirmation
                // text.
                tv_one.setText(String.format(getString(R.string.add_confirm_camera_power_on),getString(R.string.common_bell_ringer)));
                tv_three.setText(R.string.add_confrim_ring_power_on_detail);
                btn.setText(R.string.common_next);
                // An unbound type 55 device turns the link into a need-pair prompt. A bound one
                // hides the link with GONE, which also removes its space.
                if (!isBind) {
                    tv_no_flash.setVisibility(View.VISIBLE);
                    tv_no_flash.setText(R.string.add_need_pair);
                } else {
                    tv_no_flash.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        btn.setOnClickListener(this);
        tv_no_flash.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_camera_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        btn = (Button) findViewById(R.id.btn_flash);
        tv_no_flash = (TextView) findViewById(R.id.tv_no_flash);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_three = (TextView) findViewById(R.id.tv_three);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);

    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_flash:
                // Only type 55 goes to the power confirmation page. Every other type continues to
                // Wi-Fi setting with the same id, type and bind flag.
                if (deviceType == 55) {
                    AddBConfirmPowerActivity.launch(this, deviceId, deviceType, isBind);
                } else {
                    AddDeviceWifiSettingActivity.start(this, deviceId, deviceType, isBind);
                }

                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_no_flash:
                // The dialog opens only for unbound type 55, which is the only case where initData
                // relabels the link. Bound type 55 has the link hidden, so in practice the else
                // branch serves the other types and opens the no-flash help.
                if (!isBind && deviceType == 55) {
                    showPairTipDialog();
                } else {
                    AddDeviceNotFlashActivity.start(this, deviceType);
                }
                break;
        }
    }

}
