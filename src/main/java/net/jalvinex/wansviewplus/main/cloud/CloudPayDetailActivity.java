/*
 * Shows one cloud-storage order handed over as a Serializable intent extra: its tier, price,
 * billing type, start time, validity period and in-use or expired state, plus its payment history
 * in a list. The order drives everything. start() packs it into the intent, initView() unpacks it
 * and fills the header, and initData() then uses order._id to fetch transactions through
 * CloudStorageApi. Expired orders with status "3" show a remove action. After a confirmation
 * dialog, that action calls cancelOrder and closes the screen on success. The rl_right click
 * reloads the history with the force flag set.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.common.ToastUtils;
import app.dialog.BottomCommonDialog;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.cloud.adapter.CLoudPaymentDetailAdapter;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.tools.itemDecoration.CloudPaymentItemDecoration;

public class CloudPayDetailActivity extends BaseTittleActivity {
    private SwipeRefreshLayout refreshLayout;
    private ImageView planIcon;
    private TextView planName;
    private TextView stateText;
    private TextView typeText;
    private TextView priceText;
    private TextView unitText;
    private TextView timeText;
    private TextView periodText;
    private TextView removeText;
    private RecyclerView historyList;

    private CLoudPaymentDetailAdapter historyAdapter;
    private CloudStorageOrderBean.CloudStorageOrder order;

    private BottomCommonDialog confirmDialog;
    private CloudStorageApi cloudApi;

    /**
     * Both formats are static and shared by every instance of this screen. dateTimeFormat is used
     * for the purchase time and dateFormat for the period ends.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * The order is stored under the key "order", which is the key initView() reads it back with.
     */
    public static void start(Context context, CloudStorageOrderBean.CloudStorageOrder order) {
        Intent starter = new Intent(context, CloudPayDetailActivity.class);
        starter.putExtra("order", order);
        context.startActivity(starter);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_pay_detail;
    }

    @Override
    protected void initData() {
        cloudApi = new CloudStorageApi(this);
        historyAdapter = new CLoudPaymentDetailAdapter(this);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.addItemDecoration(new CloudPaymentItemDecoration(this));
        historyList.setAdapter(historyAdapter);
        ((SimpleItemAnimator) historyList.getItemAnimator()).setSupportsChangeAnimations(false);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);

        // Each row fades in over 200 ms, and the next row starts halfway through the previous one
        // (delay 0.5).
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        historyList.setLayoutAnimation(controller);

        loadTransactions(false);
    }

    /**
     * isForce is false on the first load and true for the rl_right click. It is passed straight to
     * getPaymentHistory. The spinner is stopped in both callbacks, so it never stays on after a
     * reply.
     */
    private void loadTransactions(boolean isForce) {
        refreshLayout.setRefreshing(true);
        cloudApi.getPaymentHistory(order._id, isForce, new ResultCallback<List<TransactionBean>>() {
            @Override
            public void onSuccess(List<TransactionBean> data) {
                refreshLayout.setRefreshing(false);
                historyAdapter.setTransactions(data);
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                // A failure only stops the spinner and leaves the current list as it is.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initListener() {
        removeText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // If the intent is absent, order stays null, and the header code below dereferences it.
        if (getIntent() != null) {
            order = (CloudStorageOrderBean.CloudStorageOrder) getIntent().getSerializableExtra("order");
        }

        getToolbar().setTittle(getResources().getString(R.string.cloud_payment_details));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightImg(R.mipmap.ic_refresh);
        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        planIcon = findViewById(R.id.iv_name);
        planName = findViewById(R.id.tv_name);
        stateText = findViewById(R.id.tv_state);
        typeText = findViewById(R.id.tv_type);
        priceText = findViewById(R.id.tv_price);
        unitText = findViewById(R.id.tv_unit);
        timeText = findViewById(R.id.tv_time);
        periodText = findViewById(R.id.tv_period);
        removeText = findViewById(R.id.tv_remove);
        historyList = findViewById(R.id.rv_history);

        // Pull-to-refresh is turned off; the layout is kept only for its spinner, which
        // loadTransactions drives.
        refreshLayout.setEnabled(false);
        // Basic is the default tier and is overwritten only for level "2" (extended) or "3" (pro);
        // any other level shows basic.
        planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_basic);
        planName.setText(R.string.cloud_plan_basic);
        if (TextUtils.equals(order.level, "2")) {
            planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_extence);
            planName.setText(R.string.cloud_plan_extended);
        } else if (TextUtils.equals(order.level, "3")) {
            planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_pro);
            planName.setText(R.string.cloud_plan_pro);
        }
        // The currency and amount are joined with no separator; for example, currency "$" and
        // curAmount "29.99" give "$29.99".
        priceText.setText(order.product.price.currency + order.product.price.curAmount);
        // A yearly unit can be one-time (buyMode "prepay") or a subscription, while monthly and
        // quarterly are always subscriptions. Any other unit leaves the unit and type texts as the
        // layout set them.
        if (TextUtils.equals(order.product.unit, "yearly")) {
            unitText.setText(R.string.cloud_plan_unit_yearly);
            if (TextUtils.equals(order.product.buyMode, "prepay"))
                typeText.setText(R.string.cloud_one_time_payment);
            else
                typeText.setText(R.string.cloud_plan_subscription_yearly);
        } else if (TextUtils.equals(order.product.unit, "monthly")) {
            unitText.setText(R.string.cloud_plan_unit_monthly);
            typeText.setText(R.string.cloud_plan_subscription_monthly);
        } else if (TextUtils.equals(order.product.unit, "quarterly")) {
            unitText.setText(R.string.cloud_plan_unit_quarterly);
            typeText.setText(R.string.cloud_plan_subscription_quarterly);
        }

        // validTsStart and validTsEnd are read as epoch milliseconds. The period shows as
        // "yyyy.MM.dd-yyyy.MM.dd".
        Date date = new Date(order.validTsStart);
        timeText.setText(dateTimeFormat.format(date));
        Date startDate = new Date(order.validTsStart);
        Date endDate = new Date(order.validTsEnd);
        periodText.setText(dateFormat.format(startDate) + "-" + dateFormat.format(endDate));
        if (isActive(order)) {
            stateText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            stateText.setText(R.string.cloud_plan_in_use);
            removeText.setVisibility(View.INVISIBLE);
        } else {
            stateText.setBackgroundColor(getResources().getColor(R.color.gray_third));
            stateText.setText(R.string.cloud_plan_expired);
            // Only an expired order with status "3" can be removed. Every other case hides the
            // action with INVISIBLE, so it keeps its space in the layout.
            if (TextUtils.equals(order.status, "3")) {
                removeText.setVisibility(View.VISIBLE);
            } else {
                removeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True only when the status is "1" or "2" and the end time is still in the future. For
     * example, status "2" with validTsEnd one second in the past gives false, and the order is
     * shown as expired.
     */
    private boolean isActive(CloudStorageOrderBean.CloudStorageOrder order) {
        if ((TextUtils.equals(order.status, "1")
                || TextUtils.equals(order.status, "2"))
                && order.validTsEnd > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_remove:
                showCancelDialog();
                break;
            case R.id.rl_right:
                loadTransactions(true);
                break;
        }
    }

    /**
     * The dialog is built once and reused on later taps. Its confirm callback reads the order
     * field when it fires.
     */
    private void showCancelDialog() {
        if (confirmDialog == null) {
            confirmDialog = new BottomCommonDialog(this);
            confirmDialog.setTitle(getResources().getString(R.string.cloud_cancel_plan_confirm));
            confirmDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            confirmDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            confirmDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    cancelPlan(order._id);
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * The "LOADING" key pairs this show with the dismiss calls in both callbacks. On success the
     * screen finishes, so the user goes back to the previous screen. On failure the dialog is
     * simply dismissed.
     */
    private void cancelPlan(String id) {
        progressDialogManager.show("LOADING", this);
        cloudApi.cancelOrder(id, new ResultCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean data) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(R.string.common_success);

                finish();
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                progressDialogManager.dismiss("LOADING", 0);
            }
        });
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }
}
