/*
 * Shows the users a camera is shared with and enforces how many users it may be shared with. The
 * limit comes from the cached cloud-storage orders when the screen's data is set up. The invite
 * list is fetched from the server on every resume, on swipe-to-refresh and after an invite dialog
 * is confirmed. Each load rewrites some invite statuses, then hands the list to the adapter. The
 * counters, the tips line and the share icon are then derived from that adapter list. Adapter
 * callbacks recompute the same values when a row is deleted or its status changes.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.InviteListAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.InviteSuccessDialog;

public class InviteListActivity extends BaseTittleActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InviteListAdapter adapter;
    private LinearLayout inviteLayout;
    private ImageView shareImage;
    private TextView canShareText,hasSharedText,shareTipsText;

    private String deviceId;
    /**
     * Share limit used by the click guard, the counters and the adapter; it starts at 3 and is
     * replaced by updateShareRule.
     */
    private int maxShareCount = 3;    // 最大分享数量

    /**
     * Launches the screen for one device; the id is read back under the same "deviceId" key in
     * initData.
     */
    public static void start(Context context,String deviceId){
        Intent intent = new Intent(context, InviteListActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // The id must be set before updateShareRule, which matches orders against it.
        deviceId = getIntent().getStringExtra("deviceId");
        updateShareRule();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.set_invite_family_member));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        shareImage = findViewById(R.id.iv_share);
        refreshLayout = findViewById(R.id.sfl_set_invite_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView = findViewById(R.id.rv_set_invite_recycle);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //load animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(200);
        // A 0.5 delay on a 200 ms fade starts each row's fade 100 ms after the previous row's.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(alphaAnimation,0.50f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(layoutAnimationController);

        adapter = new InviteListAdapter(this);
        adapter.setInviteListener(new InviteListAdapter.ItemChangeListener() {
            @Override
            public void onInviteDeleted(int pos) {
                // A deletion can free a slot, so the share icon goes back to its normal look once
                // the count is below the limit.
                if(getSharedUserCount() < maxShareCount){
                    shareImage.setImageResource(R.mipmap.ic_share);
                }
                // With no rows left, the tips line is hidden but keeps its space.
                if(adapter.getItemCount() <= 0){
                    shareTipsText.setVisibility(View.INVISIBLE);
                }
                hasSharedText.setText(String.format(getResources().getString(R.string.set_has_shared_users),getSharedUserCount()+""));
                // The remaining slots are clamped at zero, so a limit of 3 with 4 active shares
                // shows 0 rather than -1.
                canShareText.setText(String.format(getResources().getString(R.string.set_can_shared_users),(Math.max(maxShareCount-getSharedUserCount(),0))+""));
            }

            @Override
            public void onInviteStatusChanged(int pos, boolean isOpen) {
                // A status change can move a row into or out of the counted statuses, so the icon
                // is set both ways here.
                if(getSharedUserCount() >= maxShareCount){
                    shareImage.setImageResource(R.mipmap.ic_share_light);
                }else{
                    shareImage.setImageResource(R.mipmap.ic_share);
                }
                hasSharedText.setText(String.format(getResources().getString(R.string.set_has_shared_users),getSharedUserCount()+""));
                canShareText.setText(String.format(getResources().getString(R.string.set_can_shared_users),(Math.max(maxShareCount-getSharedUserCount(),0))+""));
            }
        });
        adapter.setDialogListener(new InviteSuccessDialog.InviteSuccessListener() {
            @Override
            public void onConfirm() {
                // Confirming the invite-success dialog reloads the list so the new invite shows
                // up.
                loadShareUsers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new TimezoneDecoration(this));
        recyclerView.setAdapter(adapter);

        inviteLayout = findViewById(R.id.ll_invite_share);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShareUsers();
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the limit the click only shows a toast, so no new share screen can be opened.
                if(getSharedUserCount() >= maxShareCount){
                    ToastUtils.show(R.string.set_share_num_max);
                    return;
                }
                ShareDeviceActivity.ShareDeviceLauncher.launch(InviteListActivity.this,deviceId);
            }
        });

        canShareText = findViewById(R.id.tv_can_shared_num);
        hasSharedText = findViewById(R.id.tv_has_shared_num);
        // Both counters show 0 until the first load completes.
        canShareText.setText(String.format(getResources().getString(R.string.set_can_shared_users),"0"));
        hasSharedText.setText(String.format(getResources().getString(R.string.set_has_shared_users),"0"));

        shareTipsText = findViewById(R.id.tv_share_info_tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which includes coming back from the share screen after inviting
        // someone.
        loadShareUsers();
    }

    /**
     * Picks the share limit and tips text from the cached cloud-storage order that covers this
     * device. It reads shareTipsText and adapter, so both must already be set when initData runs.
     */
    private void updateShareRule() {
        CloudStorageOrderBean cloudStorageOrderBean = MainApplication.getInstance().getCacheStore().getCloudStorageOrders();
        CloudStorageOrderBean.CloudStorageOrder order = null;
        if(cloudStorageOrderBean != null){
            for(CloudStorageOrderBean.CloudStorageOrder item:cloudStorageOrderBean.orders){
                for(CloudStorageDeviceBean deviceBean:item.devices){
                    if(TextUtils.equals(deviceBean.did,deviceId)){
                        order = item;
                        // This break leaves only the inner loop, so the outer loop keeps scanning
                        // and a later order that also lists the device replaces the earlier match.
                        break;
                    }
                }
            }
        }
        if(order != null){
            // An order with status "3" gets the fixed limit of 3 and red tips text. Any other
            // order uses its own devShareCount. For example, devShareCount 5 allows five active
            // shares.
            if(TextUtils.equals(order.status,"3")){
                maxShareCount = 3;
                shareTipsText.setText(R.string.set_share_rule);
                shareTipsText.setTextColor(ContextCompat.getColor(this,R.color.gesture_error_inner_red));
            }else{
                maxShareCount = order.devShareCount;
                shareTipsText.setText(R.string.set_share_rule_join_tips);
                shareTipsText.setTextColor(ContextCompat.getColor(this,R.color.gray_third));
            }
        } else {
            maxShareCount = 3;  // 无云套餐为3
            shareTipsText.setText(R.string.set_share_rule_join_tips);
            shareTipsText.setTextColor(ContextCompat.getColor(this,R.color.gray_third));
        }
        // The adapter receives the same limit the activity checks against.
        adapter.setMaxShareCount(maxShareCount);
    }

    /**
     * 获取分享的用户总数
     */
    private int getSharedUserCount(){
        List<ShareDeviceBean> list = adapter.getInvites();
        int count = 0;
        if(list == null) return count;
        for(ShareDeviceBean bean:list){
            if(TextUtils.equals(bean.sendStatus,"0") || TextUtils.equals(bean.sendStatus,"1")
            ){
                count += 1;
            }
        }
        return count;
    }

    /**
     * Same rule as getSharedUserCount, applied to a freshly loaded list before it reaches the
     * adapter.
     */
    private int countSharedUsers(List<ShareDeviceBean> list){
        int count = 0;
        if(list == null) return count;
        for(ShareDeviceBean bean:list){
            if(TextUtils.equals(bean.sendStatus,"0") || TextUtils.equals(bean.sendStatus,"1")
                    ){
                count += 1;
            }
        }
        return count;
    }

    private void loadShareUsers() {
        // The spinner is turned off in both callbacks. When deviceId is empty, no request is made
        // and the spinner is left running.
        refreshLayout.setRefreshing(true);
        UserApiUnit userApiUnit = new UserApiUnit(this);
        if(!TextUtils.isEmpty(deviceId)){
            userApiUnit.getDeviceShares(deviceId, new ResultCallback<List<ShareDeviceBean>>() {
                @Override
                public void onSuccess(List<ShareDeviceBean> data) {
                    refreshLayout.setRefreshing(false);
                    // A null result leaves the current list, counters and icon unchanged.
                    if(data == null) return;
                    if(data.size() > 0){
                        shareTipsText.setVisibility(View.VISIBLE);
                    }
                    for(ShareDeviceBean bean:data){
                        // optStatus 为 0 且 sendStatus 不为 3 时，sendStatus 改为 4
                        if(TextUtils.equals("0",bean.optStatus) && !TextUtils.equals(bean.sendStatus, "3")){
                            // An invite with optStatus "0" that is not in status "3" becomes "4",
                            // which drops it from the shared count. For example, optStatus "0"
                            // with sendStatus "1" is no longer counted.
                            bean.sendStatus = "4";
                        }
                    }
                    if(countSharedUsers(data) >= maxShareCount){
                        // Only the at-limit icon is set here; the normal icon is restored only by
                        // the adapter callbacks.
                        shareImage.setImageResource(R.mipmap.ic_share_light);
                    }
                    adapter.setInvites(data);
                    // The counters are read from the adapter, so setInvites must run first.
                    hasSharedText.setText(String.format(getResources().getString(R.string.set_has_shared_users),getSharedUserCount()+""));
                    canShareText.setText(String.format(getResources().getString(R.string.set_can_shared_users),(Math.max(maxShareCount-getSharedUserCount(),0))+""));
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    // A failed load keeps the previous list and counters.
                    refreshLayout.setRefreshing(false);
                }
            });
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
        return R.layout.activity_set_invite_list;
    }
}
