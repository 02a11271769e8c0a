/*
 * Lets the user pick cameras to attach to a cloud storage order. initData reads the order, the
 * device limit and the order's current device ids from the intent, marks each valid cached camera
 * as selectable, shared or already in the plan, and hands the list to the adapter. The add button
 * and the adapter's selection callback both check the choice against the limit and send it with
 * CloudStorageApi.addDevices. The first chosen device's info is then refreshed, change events are
 * posted, and the order id and selection are returned as the result.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import event.CloudPlanChangedEvent;
import app.model.DeviceChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.CloudDeviceInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudDeviceListAdapter;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class CloudAddDeviceActivity extends BaseTittleActivity {

    private RelativeLayout buttonLayout;
    private RecyclerView recyclerView;
    private Button addButton;
    private LinearLayout emptyLayout;
    private TextView tipsView;

    /**
     * Serializable order read from the "CloudStorageOrder" extra; its _id is used for the API call
     * and in the result intent.
     */
    private CloudStorageOrderBean.CloudStorageOrder order;
    /**
     * Zero when the extra is absent, in which case any non-empty selection fails the limit check.
     */
    private int deviceLimit;
    private CloudDeviceListAdapter adapter;
    /**
     * Ids already attached to the order; when the extra is missing this is null, and no camera
     * gets status 3.
     */
    private List<String> devices;
    /**
     * Replaced by the adapter's selection on each submit and copied into the result intent on
     * success.
     */
    private List<String> selectedDevices = new ArrayList<>();

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if(getIntent() != null) {
            order = (CloudStorageOrderBean.CloudStorageOrder) getIntent().getSerializableExtra(
                    "CloudStorageOrder");
            deviceLimit = getIntent().getIntExtra("limitDevices", 0);
            devices = getIntent().getStringArrayListExtra("devices");
        }

        tipsView.setText(R.string.cloud_no_cameras_can_added);

        List<CloudDeviceInfo> deviceInfos = new ArrayList<>();
        for(Camera camera: application.getDeviceCache().getAllDevices()){

            // Cameras failing isVaild are left out of the list entirely.
            if (!camera.isVaild())continue;

            // status: 1 selectable, 2 shared device, 3 already in this plan
            CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo();
            cloudDeviceInfo.deviceId = camera.deviceId;
            cloudDeviceInfo.isSelected = false;
            cloudDeviceInfo.status = 1;
            // A shared camera that is also in the plan ends up as status 3, since the plan check
            // runs after this one.
            if(camera.isShare()){
                cloudDeviceInfo.status = 2;
            }

            if (devices != null) {
                for (String did : devices) {
                    if (TextUtils.equals(camera.deviceId, did)) {
                        cloudDeviceInfo.status = 3;
                        break;
                    }
                }
            }

            // Selectable items are pushed to the front, so they appear first but in reverse cache
            // order: cameras A, B and C, all selectable, end up as C, B, A, while other items are
            // appended in order.
            if(cloudDeviceInfo.status == 1){
                deviceInfos.add(0, cloudDeviceInfo);
            }
            else{
                deviceInfos.add(cloudDeviceInfo);
            }
        }
        adapter.setDevices(deviceInfos);
    }

    @Override
    protected void initListener() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as submit. For example, with deviceLimit 2, one or two ids proceed,
                // three show the too-many toast, and none shows the select prompt.
                selectedDevices = adapter.getSelectedDeviceIds();
                if(selectedDevices == null || selectedDevices.size() == 0){
                    ToastUtils.show(getContentView(), R.string.cloud_please_select);
                } else if(selectedDevices.size() > deviceLimit) {
                    ToastUtils.show(getContentView(), R.string.cloud_plan_add_device_too_much);
                } else {
                    addDevices(selectedDevices);
                }
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_add_to_plan_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        buttonLayout = (RelativeLayout) findViewById(R.id.rl_button);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_device_none);
        addButton = (Button) findViewById(R.id.btn_add);
        tipsView = (TextView) findViewById(R.id.tv_no_add_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CloudDeviceListAdapter(this);
        recyclerView.setAdapter(adapter);

        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Disabling change animations stops item updates, such as a toggled selection, from
        // cross-fading.
        simpleItemAnimator.setSupportsChangeAnimations(false);

        //set anim for recycleview fading effect
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        //create a animation controller
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        // The adapter's selection callback runs submit, which applies the same checks as the add
        // button.
        adapter.setSelectionListener(()-> submit());
    }

    private void submit() {
        List<String> devices = adapter.getSelectedDeviceIds();
        selectedDevices = devices;
        if(selectedDevices == null || selectedDevices.size() == 0){
            ToastUtils.show(getContentView(), R.string.cloud_please_select);
        } else if(selectedDevices.size() > deviceLimit) {
            ToastUtils.show(getContentView(), R.string.cloud_plan_add_device_too_much);
        } else {
            addDevices(selectedDevices);
        }
    }

    private void addDevices(final List<String> deviceIds) {
        // Dismissed in either callback of the request chain.
        progressDialogManager.show("LOADING", this);
        if(deviceIds != null && deviceIds.size() > 0) {
            CloudStorageApi api = new CloudStorageApi(this);
            api.addDevices(order._id, deviceIds, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Only the first id is refreshed, and the dialog stays up until that request
                    // finishes.
                    addDevice(deviceIds.get(0));
                }

                @Override
                public void onFail(int errCode, String errDesc) {
                    progressDialogManager.dismiss("LOADING", 0);
                    ToastUtils.show(getContentView(), errDesc);
                }
            });
        }
    }

    private void addDevice(String deviceId) {
        // Taken from the device cache, whose gateway URL addresses the info request.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        final DeviceApi api = new DeviceApi(this);
        api.getDeviceInfos(camera.getGatewayUrl(), Arrays.asList(deviceId),
                new ResultCallback<DevicesInfosBean>() {
                    @Override
                    public void onSuccess(DevicesInfosBean infosBean) {
                        progressDialogManager.dismiss("LOADING", 0);
                        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                        // Sticky, so subscribers that register later still receive the plan
                        // change.
                        EventBus.getDefault().postSticky(new CloudPlanChangedEvent());
                        Intent intent = new Intent();
                        intent.putExtra("orderId", order._id);
                        // Copied into an ArrayList because putStringArrayListExtra takes that
                        // type.
                        intent.putStringArrayListExtra("devices", new ArrayList<>(selectedDevices));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String errDesc) {
                        // On failure the screen stays open and no result is set, though the device
                        // change is still announced; by then the devices were already added to the
                        // order.
                        progressDialogManager.dismiss("LOADING", 0);
                        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_add_device;
    }
}
