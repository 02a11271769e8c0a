/*
 * Shows the signed-in user's cloud storage orders in a list with pull-to-refresh, and lets each
 * order be opened or deleted. initView binds the views and must run before initData, which builds
 * the adapter and starts the first load. initListener in turn uses that adapter, so it must run
 * after initData. Loading goes through the application's cache store, while deleting goes through
 * a confirmation dialog and then CloudStorageApi. A successful delete removes the row from the
 * adapter directly instead of reloading.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.ToastUtils;

import app.dialog.BottomCommonDialog;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudHistoryAdapter;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cloudstorage.CloudPlanApi;

public class CloudPlanHistoryActivity extends BaseTittleActivity {
    private LinearLayout emptyView;
    private RecyclerView orderList;
    private SwipeRefreshLayout refreshLayout;

    private CloudHistoryAdapter adapter;
    private CloudStorageApi api;
    /**
     * Last non-empty order list received. A later load that returns null or no orders does not
     * clear it, so the previous rows stay on screen.
     */
    private List<CloudStorageOrderBean.CloudStorageOrder> orders = null;

    /**
     * Shows and dismisses the progress dialog under the same "LOADING" key. On failure it only
     * dismisses the dialog, with no message, and the list is left unchanged.
     */
    private void deleteOrder(String id) {
        progressDialogManager.show("LOADING", this);
        api.deleteOrder(id, new ResultCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(getContentView(), R.string.common_success);
                // Removes the row by id in the adapter only; the list is not fetched again.
                adapter.removeOrder(id);
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
            }
        });
    }

    private void loadOrders() {
        // Turns the spinner on for both the first load and a swipe refresh; each callback below
        // turns it off again.
        refreshLayout.setRefreshing(true);
        // order statuses to query
        List<Integer> status = new ArrayList<>();
        status.add(1);
        status.add(2);
        status.add(3);
        // Passes statuses 1, 2 and 3 together with the arguments 1 and false to the cache store's
        // order query.
        MainApplication.getInstance().getCacheStore().queryOrders(status, 1, false, new CloudPlanApi.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean order) {
                refreshLayout.setRefreshing(false);
                // Only a non-empty result replaces orders. For example, a first load of 3 orders
                // shows 3 rows, and a later refresh with 0 orders still shows those 3.
                if (order != null && order.orders != null && order.orders.size() > 0) {
                    orders = order.orders;
                }
                if (orders == null || orders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);
                    adapter.setOrders(orders);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                refreshLayout.setRefreshing(false);
                // A failure always shows the empty view and hides the list, even when earlier
                // orders are still held in orders.
                emptyView.setVisibility(View.VISIBLE);
                orderList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Deletion only happens from the confirm callback; dismissing the dialog any other way leaves
     * the order untouched.
     */
    private void confirmDelete(final String id) {
        BottomCommonDialog dialog = new BottomCommonDialog(this);
        dialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
        dialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
        dialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
        dialog.setListener(new BottomCommonDialog.BottomDialogListener() {
            @Override
            public void onConfirm() {
                deleteOrder(id);
            }
        });
        dialog.show();
    }

    @Override
    protected void initData() {
        api = new CloudStorageApi(this);
        adapter = new CloudHistoryAdapter(this);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(adapter);
        ((SimpleItemAnimator) orderList.getItemAnimator()).setSupportsChangeAnimations(false);

        Animation animation = new AlphaAnimation(0.f, 1.f);
        animation.setDuration(200);
        // Each row fades in over 200 ms, and the delay of 0.5 starts each row 0.5 × 200 = 100 ms
        // after the one before. Row 0 starts at 0 ms and row 2 at 200 ms.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        orderList.setLayoutAnimation(controller);
        // Runs after setAdapter so that setOrders in the callback has an attached adapter.
        loadOrders();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });

        // Needs the adapter created in initData; if this runs earlier, adapter is still null here.
        adapter.setOrderActionListener(new CloudHistoryAdapter.OrderActionListener() {
            @Override
            public void onMoreClick(CloudStorageOrderBean.CloudStorageOrder order) {
                CloudPayDetailActivity.start(CloudPlanHistoryActivity.this, order);
            }

            @Override
            public void onDeleteClick(CloudStorageOrderBean.CloudStorageOrder order) {
                confirmDelete(order._id);
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_purchase_history_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        // The refresh layout and both list views must be bound here, because initData and
        // loadOrders use them.
        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        orderList = findViewById(R.id.rv_plan_history);
        emptyView = findViewById(R.id.ll_history_none);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_history;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
