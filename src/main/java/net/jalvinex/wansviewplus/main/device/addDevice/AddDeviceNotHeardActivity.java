/*
 * Shows the soft-AP pairing fallback for when the device was not heard, with an image chosen by
 * device type and a button to continue. startPairing packs the token, device id, type and bind
 * flag into the intent, and initData reads them back and takes the image from PairModelManager's
 * softWayView. Tapping the button goes to AddDeviceControlActivity when a device id was given;
 * otherwise it asks for camera permission and opens the QR scanner. The tip text has a link that
 * closes this screen, and some builds add a third line linking to a contact screen.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.common.ClickableTextBuilder;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.mine.CustomerServiceActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

public class AddDeviceNotHeardActivity extends BaseTittleActivity {
    private ImageView softImage;
    private Button selectButton;
    private TextView softTips;
    private TextView softTipsThree;
    /**
     * A null or empty id sends the button to the QR scanner instead of the control screen.
     */
    private String deviceId;
    private String token;
    private int deviceType;
    /**
     * Read from the "isBind" extra, default false, and passed unchanged to whichever screen comes
     * next.
     */
    private boolean bindFlag;

    /**
     * Each extra is read back in initData under the same key; the device type travels under
     * "type".
     */
    public static void startPairing(Context context, String token, String deviceId, int deviceType,boolean isBind) {
        Intent intent = new Intent(context, AddDeviceNotHeardActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("isBind", isBind);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The views used below are found in initView, so initView must already have run.
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            token = getIntent().getStringExtra("token");
            bindFlag = getIntent().getBooleanExtra("isBind",false);
            deviceType = getIntent().getIntExtra("type",6);
            PairModelManager manager = PairModelManager.getInstance(this);
            manager.selectModel(deviceType);
            // Both branches set the same softWayView image; isJalvinex builds also retitle the
            // screen for type 11.
            if (AppConfig.isJalvinex()){
                softImage.setImageResource(manager.softWayView.getImageId());
                if (deviceType ==11){
                    getToolbar().setTittle(getResources().getString(R.string.add_not_seen_title));
                }
            }else {
                softImage.setImageResource(manager.softWayView.getImageId());
            }
        }else  softImage.setImageResource(R.mipmap.ic_pair_way_soft_q);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.add_not_heard_title));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        softImage = findViewById(R.id.iv_soft);
        selectButton = findViewById(R.id.btn_soft_select);
        softTips = findViewById(R.id.tv_soft_tips);
        softTipsThree = findViewById(R.id.tv_soft_tips_3);
        selectButton.setOnClickListener(this);
        // The movement method makes the span tappable; tapping the matched phrase finishes this
        // screen.
        softTips.setMovementMethod(LinkMovementMethod.getInstance());
        softTips.setText(ClickableTextBuilder.build(getResources().getString(R.string.add_soft_ap_tips), getResources().getString(R.string.add_soft_ap_tips_match),
                getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        finish();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }));

        // These three brands hide the third tip; other builds show "3." plus the tip text, with a
        // link to a contact screen.
        if (AppConfig.isJalvinexCn() ||AppConfig.isJalvinex()|| AppConfig.isSeptekon()){
            softTipsThree.setVisibility(View.GONE);
        }else {
            String firstMenu =  getResources().getString(R.string.add_not_flashing_tips_2);
            softTipsThree.setMovementMethod(LinkMovementMethod.getInstance());
            softTipsThree.setText(ClickableTextBuilder.build(String.format("%s.%s","3", firstMenu), getResources().getString(R.string.add_not_flashing_tips_2_match),
                    getResources().getColor(R.color.colorPrimary),
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (view instanceof TextView) {
                                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                            }
                            Intent intent = null;
                            if (AppConfig.isJalvinex()){
                                intent = new Intent(AddDeviceNotHeardActivity.this, CustomerServiceActivity.class);
                            }else {
                                intent = new Intent(AddDeviceNotHeardActivity.this, ContactActivity.class);
                            }
                            startActivity(intent);

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    }));
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the button check.
        super.onClick(v);
        if (v == selectButton) {
            // Without a device id, a QR code must be scanned first, after camera permission. With
            // an id, the flow goes straight to the control screen.
            if (TextUtils.isEmpty(deviceId ))
                requestCameraPermission();
            else{
                AddDeviceControlActivity.start(this,this.deviceId,this.deviceType,this.bindFlag);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_not_heard;
    }

    /**
     * When permission is granted, CaptureActivity opens with the device type and bind flag. When
     * it is denied, a toast is shown, and the app's settings page opens when openSettings is true.
     */
    private void requestCameraPermission() {
        checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                CaptureActivity.start(AddDeviceNotHeardActivity.this, deviceType, bindFlag);
            }

            @Override
            public void onDenied(boolean openSettings) {
                Toast.makeText(AddDeviceNotHeardActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                if (openSettings) {
                    toAppDetailSetting();
                }
            }
        });
    }
}
