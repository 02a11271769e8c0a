/*
 * Lists a gateway's child devices and lets the user unbind them. initView reads the gateway id and
 * showDelete flag and builds the toolbar and adapter. initData then fills the shared cameras list
 * from the device cache using the gateway's slaves ids. The screen has a browse mode and a delete
 * mode, told apart by whether the right toolbar edit entry is VISIBLE. Opened with showDelete, it
 * stays in delete mode, and back or any header tap closes it. A confirmed unbind calls the server,
 * then removes the child from the gateway's slaves, the cache and the list, and posts a
 * DeviceRemovedEvent.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ToastUtils;

import app.dialog.BottomCommonDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.DeviceRemovedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter.GatewayChildSettingAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceCache;

public class SettingChildDevicesActivity extends BaseTittleActivity {
    @BindView(R.id.rv_gateway_child_setting)
    RecyclerView mRecycler;
    private GatewayChildSettingAdapter childAdapter;
    private DeviceApi deviceApi;
    private String deviceId;
    private BottomCommonDialog unbindDialog;
    private List<Camera> cameras;
    private boolean showDelete = false;
    private View editEntry;

    /**
     * Appends one cache lookup per slave id, in slave order, to cameras without clearing it first,
     * so it expects a single call on the fresh list from initData. setDevices is called again to
     * refresh the adapter; an empty or null slaves list leaves cameras empty.
     */
    private void loadChildren(){
        DeviceCache deviceCache = MainApplication.getInstance().getDeviceCache();
        Camera gateway = deviceCache.get(deviceId);
        List<String> childList = gateway.slaves;
        if (childList != null && childList.size() > 0){
            for (String id : childList) {
                Camera camera = deviceCache.get(id);
                cameras.add(camera);
            }
            childAdapter.setDevices(cameras);
        }
    }

    /**
     * The delete flag travels under the key "isShowDelete", which initView reads back.
     */
    public static void launch(Context from, String deviceId, boolean showDelete){
        Intent intent = new Intent(from, SettingChildDevicesActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isShowDelete", showDelete);
        from.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        deviceApi = new DeviceApi(this);
        // The list is handed to the adapter before loading, so the adapter and the activity share
        // one list that removeChild later edits directly.
        cameras = new ArrayList<>();
        childAdapter.setDevices(cameras);
        loadChildren();

        // With showDelete, delete mode starts at once and the edit entry is INVISIBLE. With no
        // children the entry becomes GONE in either mode, and an empty list is also what lets back
        // leave at once.
        if (showDelete) {
            getToolbar().setTittle(R.string.add_edit_child);
            childAdapter.setDeleteMode(true);
            editEntry.setVisibility(View.INVISIBLE);
        }
        if (cameras.size() == 0){
            editEntry.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        // Binding comes before mRecycler is used. The extras are read here, not in initData,
        // because the adapter constructor needs showDelete (it gets !showDelete).
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightImg(R.mipmap.ic_edit_dark);
        getToolbar().setTittle(R.string.set_child_device);
        editEntry = findViewById(R.id.rl_right);
        getToolbar().setOnHeaderClickListener(v -> onHeaderClick(v));
        if(getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            showDelete = getIntent().getBooleanExtra("isShowDelete",false);
        }
        childAdapter = new GatewayChildSettingAdapter(this, !showDelete,deviceId);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new TimezoneDecoration(this));
        mRecycler.setAdapter(childAdapter);

        childAdapter.setDeviceActionListener((sn,positon) -> showUnbindDialog(sn,positon));

    }

    /**
     * In browse mode (entry visible), or with an empty list, back leaves the screen. In delete
     * mode, back returns to browse mode instead.
     */
    @Override
    public void onBackPressed() {
        if (showDelete){
            super.onBackPressed();
        }else{
            if (editEntry.getVisibility() == View.VISIBLE || cameras.size() == 0){
                super.onBackPressed();
            }else{
                getToolbar().setTittle(R.string.set_child_device);
                childAdapter.setDeleteMode(false);
                editEntry.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * rl_left, the back-arrow area, acts like back and may finish; rl_right, the edit icon, enters
     * delete mode.
     */
    private void onHeaderClick(View v){
        switch (v.getId()){
            case R.id.rl_left:
                switchEditMode(true);
                break;
            case R.id.rl_right:
                switchEditMode(false);
                break;
            default:break;
        }
    }

    /**
     * With isEdit true this mirrors onBackPressed, but calls finish() where that calls super. With
     * false it switches the title, the adapter and the entry to delete mode.
     */
    private void switchEditMode(boolean isEdit){
        if (showDelete) {
            finish();
            return;
        }
        if (isEdit){
            if (editEntry.getVisibility() == View.VISIBLE || cameras.size() == 0){
                finish();
            }else{
                getToolbar().setTittle(R.string.set_child_device);
                childAdapter.setDeleteMode(false);
                editEntry.setVisibility(View.VISIBLE);
            }
        }else{
            getToolbar().setTittle(R.string.add_edit_child);
            childAdapter.setDeleteMode(true);
            editEntry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dialog is created once, on first use, with its texts and button styles; later calls only
     * reuse and show it.
     */
    private void showUnbindDialog(String sn,int position){
        if (unbindDialog == null) {
            unbindDialog = new BottomCommonDialog(this);
            unbindDialog.setTitle(getResources().getString(R.string.set_unbind_confirm));
            unbindDialog.setHint(getResources().getString(R.string.set_unbind_confirm_detail));
            unbindDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            unbindDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
        }
        // the dialog is reused, so bind it to the row tapped this time
        unbindDialog.setListener(() -> onUnbindConfirmed(sn,position));
        unbindDialog.show();
    }

    private void onUnbindConfirmed(String sn,int position){
        unbindDevice(sn,position);
    }

    /**
     * On failure the list is left untouched. On success the position captured when the row was
     * tapped is handed to removeChild.
     */
    private void unbindDevice(String sn,int position){
        progressDialogManager.show("LOADING", this);
        deviceApi.unbindChildDevice(deviceId,sn,"'", new ResultCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING",0);
                ToastUtils.show(getContentView(), msg);
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("LOADING",0);
                ToastUtils.show(getContentView(), R.string.set_resetting_Camera);
                removeChild(position);
            }
        });
    }

    /**
     * index must still match cameras. For example, with children [A,B,C], unbinding position 1
     * removes B by value from the gateway's slaves and drops B's cache entry. It then leaves
     * [A,C], redraws all rows and broadcasts B's id.
     */
    private void removeChild(int index){
        String sn = cameras.get(index).deviceId;
        MainApplication.getInstance().getDeviceCache().get(deviceId).slaves.remove(sn);
        MainApplication.getInstance().getDeviceCache().remove(sn);
        cameras.remove(index);
        childAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new DeviceRemovedEvent(sn));
    }

    @Override
    public void onClickView(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_child_devices;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
