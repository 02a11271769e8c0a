/*
 * Explains how to put the gateway into Wi-Fi configuration mode and then moves to the hotspot
 * step. With a known device id the button goes straight to AddGHotspotActivity. Without one, it
 * opens the QR scanner and takes the device id from the scanner's result.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import crash.Logger;

import app.common.ClickableTextBuilder;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

public class AddGWifiConfigurationModeActivity extends BaseTittleActivity {
    private boolean isBind;
    private String deviceId;

    @BindView(R.id.iv_image_gateway)
    ImageView mImage;

    @BindView(R.id.btn_wifi_mode_heard_voice)
    Button mHeardVoice;


    @BindView(R.id.textView5)
    TextView mNote;

    @BindView(R.id.tv_no_vice_prompt)
    TextView mNoVicePrompt;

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
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.add_wifi_config_mode);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_t1,mImage);

        // The tip string, the LED phrase and a gray color are passed to ClickableTextBuilder, and
        // its result replaces the note text.
        CharSequence noteText = ClickableTextBuilder.build(getResources().getString(R.string.add_long_press_tips),
                getResources().getString(R.string.add_red_blue_LEDs), ContextCompat.getColor(this,R.color.gray_first));
        mNote.setText(noteText);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_configuration_mode;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. The scanned id is used only for this one launch and is not
        // stored in deviceId, so the next click scans again.
        if (resultCode == RESULT_CANCELED && data != null) {
            String deviceid = data.getStringExtra("deviceId");

            Logger.info("deviceID"+deviceid);
            if (deviceid != null){
                AddGHotspotActivity.start(this , deviceid,isBind);
            }
        }
    }

    @OnClick({R.id.btn_wifi_mode_heard_voice,R.id.tv_no_vice_prompt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wifi_mode_heard_voice:
                // A device id passed in by the previous screen skips scanning.
                if (deviceId != null){
                    AddGHotspotActivity.start(this,deviceId,isBind);
                }else {
                    openCameraScanner();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 调用相机扫描二维码
     */
    private void openCameraScanner() {
        checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // Request code 1 comes back through onActivityResult above.
                CaptureActivity.start(AddGWifiConfigurationModeActivity.this, 1);
            }

            @Override
            public void onDenied(boolean neverAsk) {
                Toast.makeText(AddGWifiConfigurationModeActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                if (neverAsk) {
                    toAppDetailSetting();
                }
            }
        });
    }
}
