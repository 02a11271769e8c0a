/*
 * Lets the user pick one of two child-device type cards for a gateway and asks the server to bind
 * a child to it. On a "success" reply it opens the camera-adding flow for the same id. The
 * launcher passes the gateway id and a showNote flag in the intent. initData reads them and uses
 * views that initView looked up, so it needs initView to have run first. The flag decides whether
 * the bind title and the no-thanks button show, and whether the toolbar back arrow is hidden; the
 * no-thanks button opens the home screen.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;

public class AddChildDeviceSelectActivity extends BaseTittleActivity {

    private CardView cardTypeOne, cardTypeTwo;
    private Button noThanksButton;
    private TextView bindTitle;
    private String deviceId;
    private int selectedType;

    /**
     * Both extras are read back in initData under these same keys; showNote falls back to false
     * when the extra is absent.
     */
    public static void launch(Context context, String deviceId, boolean showNote){
        Intent intent = new Intent(context, AddChildDeviceSelectActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("showNote", showNote);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        boolean showNote = getIntent().getBooleanExtra("showNote", false);

        // With the note shown, the back arrow becomes INVISIBLE (it keeps its layout space), so
        // the cards and the no-thanks button are the visible ways on. Otherwise the title and
        // button are GONE and take no space.
        if (showNote){
            bindTitle.setVisibility(View.VISIBLE);
            noThanksButton.setVisibility(View.VISIBLE);
            getToolbar().getLeftImage().setVisibility(View.INVISIBLE);
        }else{
            bindTitle.setVisibility(View.GONE);
            noThanksButton.setVisibility(View.GONE);
            getToolbar().getLeftImage().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        cardTypeOne.setOnClickListener(this);
        cardTypeTwo.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_select_device_type_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        cardTypeOne = findViewById(R.id.cv_b1);
        cardTypeTwo = findViewById(R.id.cv_b2);
        bindTitle = findViewById(R.id.tv_bind_title);
        noThanksButton = findViewById(R.id.btn_no_thanks);
    }

    @Override
    public void onClickView(View v) {
        // Both cards lead to the same bindAndNext request; they differ only in the value stored in
        // selectedType before it.
        switch (v.getId()) {
            case R.id.cv_b1:
                selectedType = 22;
                bindAndNext();
                break;
            case R.id.cv_b2:
                selectedType = 15;
                bindAndNext();
                break;
            case R.id.btn_no_thanks:
                startActivity(new Intent(this, HomeActivity.class));
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_child_device_select;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Shows the "wait" progress dialog, sends the binding request for deviceId and dismisses the
     * same dialog key on both outcomes. Only an exact "success" result string continues to
     * AddBCameraActivity, passing the gateway id, true and 22. Any other success payload shows the
     * generic error toast, and a failure shows the server's message.
     */
    private void bindAndNext(){
        progressDialogManager.show("wait", this);
        DeviceApi api = new DeviceApi(this);
        api.requestChildBinding(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialogManager.dismiss("wait",0);
                if (result.equals("success")) {
                    AddBCameraActivity.start(AddChildDeviceSelectActivity.this,deviceId, true,22);
                }else{
                    ToastUtils.show(getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
                progressDialogManager.dismiss("wait",0);
            }
        });
    }
}
