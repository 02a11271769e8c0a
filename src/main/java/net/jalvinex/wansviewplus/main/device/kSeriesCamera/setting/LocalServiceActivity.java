/*
 * Shows the local-service menu for one camera: ONVIF, local account and RTSP rows. The camera is
 * looked up in the application's device cache by the id passed in the intent. On every resume, row
 * visibility and the ONVIF on/off label are recomputed from the camera's capability, the cached
 * model capability and its ONVIF config. The screen closes if the camera was not found. Taps open
 * the matching settings screen for the same device id.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.OnvifConfigBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class LocalServiceActivity extends BaseTittleActivity {

    private RelativeLayout onIfItem;
    private RelativeLayout accountItem;
    private RelativeLayout rtspItem;
    private String deviceId;
    private Camera camera;
    private TextView onIfNameText;

    @Override
    protected void initData() {
        super.initData();
        if(getIntent() != null){
            deviceId=getIntent().getStringExtra("deviceId");
            // The cached Camera object itself is kept, so onResume sees whatever values that
            // object holds each time the screen returns.
            camera= MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity is the listener for all three rows; onClickView tells them apart by
        // comparing view identity.
        onIfItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        rtspItem.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.set_local_application);
        onIfItem = findViewById(R.id.item_on_if);
        accountItem = findViewById(R.id.item_account);
        rtspItem = findViewById(R.id.item_rtsp);
        onIfNameText = (TextView) findViewById(R.id.tv_on_if_name);
    }
    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v == onIfItem) {
            // ONVIF and local-account settings share one screen, selected by the mode constant
            // passed along with the id.
            OnIfSettingActivity.start(LocalServiceActivity.this, deviceId,OnIfSettingActivity.onvifMode);
        }else if (v == accountItem) {
            OnIfSettingActivity.start(LocalServiceActivity.this, deviceId,OnIfSettingActivity.localAccountMode);
        }else if (v == rtspItem) {
            RTSPServiceSetActivity.start(LocalServiceActivity.this, deviceId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(camera != null){
            // When the camera has no capability data, both rows keep their layout visibility and
            // the ONVIF label is left unset.
            CapabilityBean capabilityBean = camera.capability;
            if(capabilityBean!=null){
                CapabilityBean capability = MainApplication.getInstance().getCapabilityCache()
                        .getCapability(camera.deviceMode);
                // The ONVIF row needs the flag set to 1 both on this camera and on the cached
                // capability for its model. A missing model entry hides the row.
                if(capabilityBean.onvif == 1 && capability != null && capability.onvif == 1){
                    onIfItem.setVisibility(View.VISIBLE);
                    OnvifConfigBean onvifConfigBean = camera.onvifConfig;
                    // A missing ONVIF config is shown as off.
                    if(onvifConfigBean != null && onvifConfigBean.enable()){
                        onIfNameText.setText(R.string.set_on);
                    }else{
                        onIfNameText.setText(R.string.set_off);
                    }
                }else{
                    onIfItem.setVisibility(View.GONE);
                }

                // RTSP visibility depends only on the camera's own capability, not on the model
                // cache.
                if(capabilityBean.localRtsp == 1){
                    rtspItem.setVisibility(View.VISIBLE);
                }else{
                    rtspItem.setVisibility(View.GONE);
                }
            }
        }else{
            // Without a cached camera there is nothing to show, so the screen closes.
            finish();
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_service;
    }

    /**
     * Starts the screen for one device; initData reads the id back under the same "deviceId" key.
     */
    public static void start(Context context,String deviceId){
        Intent intent = new Intent(context, LocalServiceActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }
}
