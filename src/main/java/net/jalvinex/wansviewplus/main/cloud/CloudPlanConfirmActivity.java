/*
 * Confirms a cloud storage order before payment. initData fills the summary from intent extras,
 * with separate layouts for the two regions picked by AppConfig.isJalvinexCn(). A buy tap needs
 * the agreement box ticked; startPurchase may first show a dialog, depending on the cached
 * devices. The PayPal path sends a trimmed package to the server and opens PaypalWebActivity with
 * the returned subscribe URL. The Alipay path obtains an order string, runs PayTask on a worker
 * thread, and hands the result to paymentHandler, which opens the success or fail screen.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alipay.sdk.app.PayTask;

import crash.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.ClickableTextBuilder;
import app.common.AnalyticsTracker;
import app.common.ToastUtils;
import app.common.PayResult;

import app.dialog.BatteryCloudBuyDialog;
import app.dialog.WarningDialog;
import app.dialog.DialogManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyBean;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyCnBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.RefBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Order confirmation screen: it fills in plan details from the intent extras and starts either an
 * Alipay payment (when AppConfig.isJalvinexCn() is true) or a PayPal payment.
 */
public class CloudPlanConfirmActivity extends BaseTittleActivity {
    private TextView nameText;
    private TextView timeText;
    private TextView numText;
    private TextView planLengthText;
    private TextView channelText;
    private TextView termsText;
    private TextView unitText;
    private TextView priceText;
    private Button buyButton;
    private TextView periodText;
    private TextView periodTipsText;
    private TextView planPriceText;
    private TextView freeExplanationText;
    private TextView trialText;
    private TextView subscriptionExplanationText;
    private TextView timeExplanationText;
    private RelativeLayout channelLayout;
    private RelativeLayout continuousLayout;
    private RelativeLayout periodLayout;
    private RelativeLayout periodTipLayout;
    private CloudStoragePlanBean.CloudStoragePlan plan;
    private Package servicePackage;
    private CloudStoragePlanBean.ActivityPolicy activityPolicy;
    private boolean trial;
    private View channelLine;
    private AppCompatCheckBox agreeCheckBox;
    /**
     * This tag is passed to both progressDialogManager.show and dismiss, so each dismiss closes
     * the dialog opened under the same tag.
     */
    private static String loadingTag = "LOADING";
    /**
     * This formatter is shared by all instances and is used only in initData, to format both ends
     * of the period text as yyyy.MM.dd.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * The value comes from the "type" extra and is -1 when that extra is absent. Only 0 selects
     * KIND_IPC in the first-purchase dialog and lets that dialog take the trial order path.
     */
    private int planType;

    @SuppressLint("HandlerLeak")
    private Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by PayTask.payV2 in payWithAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, the success screen opens with this relative path, and the
                        // confirmation screen closes.
                        CloudPlanBuySuccessActivity.startWithUrl(CloudPlanConfirmActivity.this, "api/v1/paypal-return");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")){
                        Logger.infoObject(payResult);
                    } else {
                        // Any status other than the two above opens the fail screen and closes
                        // this one.
                        CloudPlanBuyFailActivity.startWithUrl(CloudPlanConfirmActivity.this, "api/v1/paypal-cancel");
                        finish();
                    }
                    Logger.infoObject(payResult);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The route depends on the cached devices. No devices at all leads to the first-purchase
     * dialog. If every device is shared, a warning dialog appears first. Otherwise payment starts
     * at once. In the Alipay region, the trial flag here alone picks requestAlipayPayment, while
     * the first-purchase dialog also requires planType 0.
     */
    private void startPurchase() {
        Collection<Camera> cameras = MainApplication.getInstance().getDeviceCache().getAllDevices();
        List<Camera> result = new ArrayList<>(cameras);
        if(result.size() > 0){
            if (allDevicesShared(result)) {
                showDeviceDialog();
            } else {
                if (AppConfig.isJalvinexCn()) {
                    if (trial) {
                        requestAlipayPayment();
                    } else {
                        buyWithAlipay();
                    }
                } else {
                    buyWithPaypal();
                }
            }
        } else {
            showFirstPurchaseDialog();
        }
    }

    /**
     * The method returns true only if no camera reports isShare() as false. An empty list would
     * also give true, but startPurchase calls it only with at least one device.
     */
    private boolean allDevicesShared(List<Camera> list) {
        boolean allShared = true;
        Iterator<Camera> iterator = list.iterator();
        while (iterator.hasNext()) {
            Camera camera = iterator.next();
            if (!camera.isShare()) {
                allShared = false;
            }
        }
        return allShared;
    }

    /**
     * Builds a new Package carrying only price, serviceMonths, unit, plan and a single
     * "subscription" buy mode. These values are taken from the deepClone() result rather than read
     * through servicePackage.
     */
    private void buyWithPaypal() {
        progressDialogManager.show(loadingTag, this);
        Package clone = (Package)servicePackage.deepClone();
        Package temp = new Package();
        temp.price = clone.price;
        temp.serviceMonths = clone.serviceMonths;
        temp.unit = clone.unit;
        temp.buyModes = new ArrayList<>();
        temp.buyModes.add("subscription");
        temp.plan = clone.plan;
        // For yearly packages, only refs whose type starts with "infinite" are kept. For example,
        // refs with types "infinite…" and "x" shrink to the first one. The new list is assigned on
        // the cloned plan object.
        if (TextUtils.equals(clone.unit, "yearly")) {
            List<RefBean> list = new ArrayList<>();
            Iterator<RefBean> refBeanIterator = temp.plan.refs.iterator();
            while (refBeanIterator.hasNext()) {
                RefBean bean = refBeanIterator.next();
                if (bean.type.startsWith("infinite")) {
                    list.add(bean);
                }
            }
            temp.plan.refs = list;
        }
        // A successful response without data or without paypal info only dismisses the loading
        // dialog, and no payment page opens.
        new CloudStorageApi(this).purchase(this.plan, temp, activityPolicy, trial, new ResultCallback<RequestBuyBean>() {
            @Override
            public void onSuccess(RequestBuyBean data) {
                progressDialogManager.dismiss(loadingTag, 0);
                if (data != null) {
                    RequestBuyBean.Url urlInfo = data.paypal;
                    if (urlInfo != null) {
                        PaypalWebActivity.start(CloudPlanConfirmActivity.this, data.payMode, urlInfo.subscribeUrl, urlInfo.orderId);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String error) {
                progressDialogManager.dismiss(loadingTag, 0);
            }
        });
    }

    /**
     * This method trims the package in the same way as buyWithPaypal. It then calls purchaseCn
     * with the "alipay" channel, and activityPolicy is not sent.
     */
    private void buyWithAlipay() {
        progressDialogManager.show(loadingTag, this);
        Package clone = (Package)servicePackage.deepClone();
        Package temp = new Package();
        temp.price = clone.price;
        temp.serviceMonths = clone.serviceMonths;
        temp.unit = clone.unit;
        temp.buyModes = new ArrayList<>();
        temp.buyModes.add("subscription");
        temp.plan = clone.plan;
        if (TextUtils.equals(clone.unit, "yearly")) {
            List<RefBean> list = new ArrayList<>();
            Iterator<RefBean> refBeanIterator = temp.plan.refs.iterator();
            while (refBeanIterator.hasNext()) {
                RefBean bean = refBeanIterator.next();
                if (bean.type.startsWith("infinite")) {
                    list.add(bean);
                }
            }
            temp.plan.refs = list;
        }
        new CloudStorageApi(this).purchaseCn(this.plan, "alipay", temp, trial, new ResultCallback<RequestBuyCnBean>() {
            @Override
            public void onSuccess(RequestBuyCnBean data) {
                progressDialogManager.dismiss(loadingTag, 0);
                String orderInfo = data.alipay.orderString;
                // An empty order string ends the flow after the loading dialog closes, without
                // starting PayTask.
                if (!TextUtils.isEmpty(orderInfo)) {
                    payWithAlipay(orderInfo);
                }
            }

            @Override
            public void onFail(int statusCode, String error) {
                progressDialogManager.dismiss(loadingTag, 0);
            }
        });
    }

    /**
     * planType 0 selects KIND_IPC. Every other value, including the default -1, selects
     * KIND_BATTERY.
     */
    private void showFirstPurchaseDialog() {
        BatteryCloudBuyDialog dialog = new BatteryCloudBuyDialog(this, planType == 0 ? BatteryCloudBuyDialog.KIND_IPC : BatteryCloudBuyDialog.KIND_BATTERY);
        dialog.setListener(new BatteryCloudBuyDialog.BuyListener() {
            @Override
            public void onConfirm() {
                if (AppConfig.isJalvinexCn()) {
                    if (trial && planType == 0) {
                        requestAlipayPayment();
                    } else {
                        buyWithAlipay();
                    }
                } else {
                    buyWithPaypal();
                }
            }
        });
        dialog.show();
    }

    /**
     * This warning is shown when every cached device is shared. Continuing follows the same
     * routing as startPurchase's direct payment path.
     */
    private void showDeviceDialog() {
        WarningDialog dialog = new WarningDialog(this);
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onContinue() {
                if (AppConfig.isJalvinexCn()) {
                    if (trial) {
                        requestAlipayPayment();
                    } else {
                        buyWithAlipay();
                    }
                } else {
                    buyWithPaypal();
                }
            }
        });
        dialog.show();
    }

    /**
     * The plan goes under "itemInfo" and the package under "plan". initData reads these back with
     * getSerializableExtra, so the key names must stay paired with those reads.
     */
    public static void start(Context context, CloudStoragePlanBean.CloudStoragePlan plan,
                              Package servicePackage, CloudStoragePlanBean.ActivityPolicy activityPolicy, boolean trial, int type){
        Intent intent = new Intent(context,CloudPlanConfirmActivity.class);
        intent.putExtra("itemInfo", plan);
        intent.putExtra("plan", servicePackage);
        intent.putExtra("activityPolicy", activityPolicy);
        intent.putExtra("trial", trial);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Only the trial and type extras are set here. plan, servicePackage and activityPolicy come
     * back null in initData, whose Alipay-region trial branch shows fixed values without reading
     * them.
     */
    public static void startTrial(Context context, boolean trial) {
        Intent intent = new Intent(context, CloudPlanConfirmActivity.class);
        intent.putExtra("trial", trial);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            plan = (CloudStoragePlanBean.CloudStoragePlan) getIntent().getSerializableExtra("itemInfo");
            servicePackage = (Package) getIntent().getSerializableExtra("plan");
            activityPolicy = (CloudStoragePlanBean.ActivityPolicy) getIntent().getSerializableExtra("activityPolicy");
            trial = getIntent().getBooleanExtra("trial", false);
            // -1 marks a launch that supplied no type extra.
            planType = getIntent().getIntExtra("type", -1);
            // In the Alipay region, the summary shows the payment channel. The period, period tip,
            // continuous, free-explanation and subscription sections are hidden afterwards.
            if (AppConfig.isJalvinexCn()) {
                if (trial) {
                    nameText.setText(getString(R.string.cloud_plan_basic_short));
                    timeText.setText(String.format(getString(R.string.cloud_days), "7"));
                    numText.setText("1");
                    planLengthText.setText(String.format(getString(R.string.cloud_days), "15"));
                    priceText.setText("0.99");
                    unitText.setText("￥");
                    planPriceText.setText("￥ 0.99");
                    channelText.setText(getString(R.string.cloud_storage_alipay));
                } else {
                    // Only the levels "1", "2" and "3" set a name. Any other level leaves nameText
                    // as the layout defines it.
                    if(TextUtils.equals(plan.level, "1")){
                        nameText.setText(R.string.cloud_plan_basic_short);
                    }else if(TextUtils.equals(plan.level, "2")){
                        nameText.setText(R.string.cloud_plan_extended_short);
                    }else if(TextUtils.equals(plan.level, "3")){
                        nameText.setText(R.string.cloud_plan_pro_short);
                    }
                    timeText.setText(String.format(getResources().getString(R.string.cloud_days), plan.cycleDays));
                    numText.setText(plan.limitDevices);
                    // serviceMonths is parsed with Integer.valueOf, so a non-numeric value throws.
                    // "12" becomes "12 " plus cloud_months, while "1" or less gets
                    // cloud_plan_unit_monthly.
                    planLengthText.setText(servicePackage.serviceMonths + " " +
                            (Integer.valueOf(servicePackage.serviceMonths) > 1 ? getResources().getString(R.string.cloud_months) :
                                    getResources().getString(R.string.cloud_plan_unit_monthly)));
                    unitText.setText(servicePackage.price.currency);
                    channelText.setText(getString(R.string.cloud_storage_alipay));
                    planPriceText.setText("￥ " + servicePackage.price.curAmount);
                    priceText.setText(servicePackage.price.curAmount);
                }
                timeExplanationText.setText(getString(R.string.cloud_confirmation_time_explanation));
                termsText.setText(ClickableTextBuilder.build(getResources().getString(R.string.cloud_service_agreement), getResources().getString(R.string.cloud_service_agreement_tap), getResources().getColor(R.color.colorPrimary)));
                periodLayout.setVisibility(View.GONE);
                periodTipLayout.setVisibility(View.GONE);
                freeExplanationText.setVisibility(View.GONE);
                continuousLayout.setVisibility(View.GONE);
                subscriptionExplanationText.setVisibility(View.GONE);
            } else {
                if(TextUtils.equals(plan.level, "1")){
                    nameText.setText(R.string.cloud_plan_basic_short);
                }else if(TextUtils.equals(plan.level, "2")){
                    nameText.setText(R.string.cloud_plan_extended_short);
                }else if(TextUtils.equals(plan.level, "3")){
                    nameText.setText(R.string.cloud_plan_pro_short);
                }
                timeText.setText(String.format(getResources().getString(R.string.cloud_days), plan.cycleDays));
                numText.setText(plan.limitDevices);
                planLengthText.setText(servicePackage.serviceMonths + " " +
                        (Integer.valueOf(servicePackage.serviceMonths) > 1 ? getResources().getString(R.string.cloud_months) :
                                getResources().getString(R.string.cloud_plan_unit_monthly)));
                channelText.setText(R.string.cloud_channel_paypal);
                unitText.setText(servicePackage.price.currency);
                planPriceText.setText("$ " + servicePackage.price.curAmount);
                // A trial shows a price of 0 and a button reading "... $ 0". planPriceText still
                // shows the package's full amount.
                if (trial) {
                    trialText.setText(R.string.cloud_storage_free_trial);
                    freeExplanationText.setVisibility(View.VISIBLE);
                    priceText.setText("0");
                    buyButton.setText(String.valueOf(getString(R.string.cloud_confirmation_pay) + " $ 0"));
                } else {
                    freeExplanationText.setVisibility(View.GONE);
                    priceText.setText(servicePackage.price.curAmount);
                }
                subscriptionExplanationText.setText(R.string.cloud_confirmation_subscription_explanation);
                periodTipLayout.setVisibility(View.GONE);
                timeExplanationText.setText(getString(R.string.cloud_confirmation_time_explanation));
                termsText.setText(ClickableTextBuilder.build(getResources().getString(R.string.cloud_service_agreement), getResources().getString(R.string.cloud_service_agreement_tap), getResources().getColor(R.color.colorPrimary)));
                // The period runs from today to a computed end. A trial adds plan.trialDays days.
                // Otherwise the unit adds 1, 3 or 12 months. An unrecognised unit adds nothing, so
                // both ends match.
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                StringBuilder time = new StringBuilder();
                time.append(dateFormat.format(calendar.getTime())).append("-");
                if (trial) {
                    calendar.add(Calendar.DATE, Integer.valueOf(plan.trialDays));
                } else {
                    if (TextUtils.equals(servicePackage.unit, "monthly")) {
                        calendar.add(Calendar.MONTH, 1);
                    } else if (TextUtils.equals(servicePackage.unit, "quarterly")) {
                        calendar.add(Calendar.MONTH, 3);
                    } else if (TextUtils.equals(servicePackage.unit, "yearly")) {
                        calendar.add(Calendar.MONTH, 12);
                    }
                }
                time.append(dateFormat.format(calendar.getTime()));
                periodText.setText(time.toString());
                // Outside the Alipay region, the channel row is hidden because PayPal is the only
                // channel.
                channelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the payment finishes, so it runs on a new thread. Its result map
     * reaches paymentHandler as message 1, which is the only case that handler acts on.
     */
    private void payWithAlipay(String orderInfo) {
        final String payRunnable = orderInfo;
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CloudPlanConfirmActivity.this);
                Map<String, String> result = alipay.payV2(payRunnable,true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                paymentHandler.sendMessage(msg);
            }
        };
        new Thread(payRun).start();
    }

    /**
     * The order is requested with only the "alipay" channel, with no plan or package. The "wait"
     * tag links the show and dismiss calls on DialogManager.
     */
    private void requestAlipayPayment() {
        DialogManager.getInstance().show("wait", this);
        new CloudStorageApi(this).requestAlipayOrder("alipay", new ResultCallback<RequestBuyCnBean>() {
            @Override
            public void onSuccess(RequestBuyCnBean data) {
                DialogManager.getInstance().dismiss("wait", -1);
                String orderInfo = data.alipay.orderString;
                if (!TextUtils.isEmpty(orderInfo)) {
                    payWithAlipay(orderInfo);
                }
            }

            @Override
            public void onFail(int statusCode, String error) {
                DialogManager.getInstance().dismiss("wait", -1);
            }
        });
    }

    @Override
    protected void initListener() {
        termsText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_confirmation_order_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        periodTipLayout = (RelativeLayout) findViewById(R.id.item_period_tip);
        periodLayout = (RelativeLayout) findViewById(R.id.item_period);
        continuousLayout = (RelativeLayout) findViewById(R.id.item_continuous);
        nameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        numText = (TextView) findViewById(R.id.tv_num);
        planLengthText = (TextView) findViewById(R.id.tv_plan_length);
        channelText = (TextView) findViewById(R.id.tv_channel);
        termsText = (TextView) findViewById(R.id.tv_terms);
        unitText = (TextView) findViewById(R.id.tv_unit);
        priceText = (TextView) findViewById(R.id.tv_price);
        periodText = (TextView) findViewById(R.id.tv_period);
        periodTipsText = (TextView) findViewById(R.id.tv_period_tips);
        planPriceText = (TextView) findViewById(R.id.tv_plan_price);
        buyButton = (Button) findViewById(R.id.btn_buy);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_agree);
        channelLine = findViewById(R.id.line_channel);
        channelLayout = (RelativeLayout) findViewById(R.id.item_channel);
        freeExplanationText = (TextView) findViewById(R.id.tv_free_explanation);
        trialText = (TextView) findViewById(R.id.item_period_tips);
        subscriptionExplanationText = (TextView) findViewById(R.id.tv_subscription_explanation);
        timeExplanationText = (TextView) findViewById(R.id.tv_time_explanation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_confirm;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * A result with request code 0 and RESULT_OK ticks the agreement box, which the buy button
     * requires.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            agreeCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_terms:
                TermsActivity.start(this, 2, true);
                break;
            // rl_left is the toolbar's left item, set to the back icon in initView.
            case R.id.rl_left:
                onBackPressed();
                break;
            // The purchase starts only when the agreement box is ticked; otherwise a toast asks
            // for it.
            case R.id.btn_buy:
                if (agreeCheckBox.isChecked()) {
                    startPurchase();
                } else {
                    ToastUtils.show(getContentView(), R.string.cloud_plan_buy_tips);
                }
                // This event is logged on every buy tap, whether or not the agreement box was
                // ticked.
                AnalyticsTracker.getInstance(this).logIntEvent(AnalyticsTracker.cloudPayNum, 1);
                break;
            default:
                break;
        }
    }
}
