/*
 * Shows the memory card state of a gateway device and lets the user format or unmount the card.
 * initData looks up the Camera in the application's device cache by the "deviceId" extra, then
 * fills the usage bar and labels from its tfcardConfig. Clicks on the format button and the
 * unmount row go through onClickView. Formatting asks for confirmation, then sends the request,
 * and on success marks the card as status 5 so a second format is refused. Unmounting shows a
 * loading dialog whose timeout opens the unmount dialog. Confirming that dialog clears the
 * camera's card config and closes the screen.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import app.common.ToastUtils;

import app.dialog.LoadingDialog;
import app.dialog.LogoffConfirmDialog;
import app.dialog.TfUnmountDialog;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.LocalStorBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class TFGatewayCardActivity extends BaseTittleActivity {

    private TextView usedText;
    private ProgressBar progressBar;
    private TextView availableText;
    private Button formatButton;

    /**
     * Set in initData from the cached camera's local storage config, or to a new empty bean when
     * the camera has none.
     */
    private LocalStorBean localStorConfig;

    private Camera camera;
    private String deviceId;
    private RelativeLayout unmountItem;
    private DeviceApi apiClient;
    /**
     * Set by the unmount request's failure callback and read by the loading timeout, which decides
     * whether the unmount dialog opens.
     */
    private boolean unmountFailed;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tf_gateway_card;
    }

    /**
     * Usage comes from capacity minus free space, both in bytes, and is converted to GiB rounded
     * half-up to two decimals. The bar shows the rounded used/total ratio as a percentage.
     * Example: capacity 34359738368 and free 25769803776 give 8.0 of 32.0 GB, so the progress is
     * 25.
     */
    private void updateStorageUsage() {
        long sum = camera.tfcardConfig.capacityBytes;
        long used = sum - camera.tfcardConfig.freespaceBytes;
        Logger.debug(TAG, "1 sum:" + sum + " used :" + used);
        // Nothing is drawn when the capacity is zero or less, or when free space is negative so
        // that used exceeds the total. The bar and labels keep their layout defaults in that case.
        if (sum < used || sum <= 0) {
            return;
        }
        double floatUsed = new BigDecimal(used * 1.0 / 1024 / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double floatSum = new BigDecimal(sum * 1.0 / 1024 / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        Logger.debug(TAG, "2  sum:" + sum + " used :" + used);
        // The ratio uses the already rounded values. A use below 0.005 GiB rounds to 0.00, so the
        // bar shows 0. A use of 104857600 bytes on a 32 GB card becomes 0.10 GB, which is 0.3125%,
        // and the branch below lifts it to 1.
        double setUsed = (floatUsed / floatSum) * 100;
        progressBar.setMax(100);
        Logger.debug(TAG, "3  floatSum:" + floatSum + " floatUsed :" + floatUsed + "B:" + (floatUsed / floatSum) + " setUsed :" + setUsed);
        // Show at least 1% when the card is used but below one percent
        if ((setUsed) > 0 && setUsed < 1) {
            progressBar.setProgress(1);
        } else {
            progressBar.setProgress((int) (setUsed));
        }

        availableText.setText(String.format(getString(R.string.set_tfcard_storage_total), String.valueOf(floatSum) + "GB"));
        usedText.setText(String.format(getString(R.string.set_tfcard_storage_used), String.valueOf(floatUsed) + "GB"));
    }

    /**
     * The unmount dialog only opens when the 5000 ms loading timeout fires. A failed request
     * dismisses the loading, shows the error and keeps the dialog from opening.
     */
    private void unmountCard() {
        // Reset on each attempt so that a failure from an earlier attempt cannot stop this one's
        // dialog.
        unmountFailed = false;
        progressDialogManager.createAndShow("LOADING", this, "", new LoadingDialog.TimeoutListener() {
            @Override
            public void onResult(LoadingDialog tag, int msgId) {
                if (unmountFailed) {
                    return;
                }
                final TfUnmountDialog dialog = new TfUnmountDialog(TFGatewayCardActivity.this);
                dialog.setListener(new TfUnmountDialog.UnmountListener() {
                    @Override
                    public void onConfirm() {
                        camera.tfcardConfig = null;
                        finish();
                    }
                });
                dialog.show();
            }
        }, 5000);

        // The request is addressed by the gateway URL, the card label and the device id. Success
        // does nothing here, so the loading timeout alone moves the flow on.
        apiClient.unmountTfcard(camera.getGatewayUrl(), camera.tfcardConfig.label, deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                unmountFailed = true;
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(progressBar, errorMsg);
            }
        });
    }

    /**
     * The extra key must match the "deviceId" key that initData reads back.
     */
    public static void launch(Context context, String deviceId) {
        Intent intent = new Intent(context, TFGatewayCardActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.play_replay_top_TFCard));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        formatButton = (Button) findViewById(R.id.btn_format);
        // The activity itself is the click listener for both views, and the base class routes the
        // clicks to onClickView.
        formatButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_space_bar);
        usedText = (TextView) findViewById(R.id.tv_space_used);
        availableText = (TextView) findViewById(R.id.tv_space_available);
        unmountItem = (RelativeLayout) findViewById(R.id.item_tf_unmount);
        unmountItem.setOnClickListener(this);

    }

    private void showFormatConfirm() {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(this);
        dialog.setTitleText(getResources().getString(R.string.set_tfcard_format_confirm));
        dialog.setListener(() -> formatCard());
        dialog.show();
    }

    private void formatCard() {
        // The "format" tag must match the dismiss calls in both callbacks so the same loading
        // dialog closes.
        progressDialogManager.show("format", this);
        apiClient.formatTfcard(camera.deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                progressDialogManager.dismiss("format", 0);
                // Only the used label and the bar are reset. The total label keeps its earlier
                // value.
                usedText.setText(String.format(getString(R.string.set_tfcard_storage_used), "0GB"));
                progressBar.setProgress(0);
                // This marks the card as formatting, and onClickView then refuses another format
                // request.
                camera.tfcardConfig.status = 5;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss("format", 0);
                ToastUtils.show(progressBar, errorMsg);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        apiClient = new DeviceApi(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // The camera must already be in the device cache; its configs are read without a null
            // check.
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (camera.localStorConfig != null) {
                localStorConfig = (LocalStorBean) camera.localStorConfig.deepClone();
            } else {
                localStorConfig = new LocalStorBean();
            }
            updateStorageUsage();
        }
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_format:
                // Status 5: the card is being formatted
                if (camera.tfcardConfig.status == 5) {
                    ToastUtils.show(formatButton, R.string.set_tfcard_formatting);
                    return;
                }
                showFormatConfirm();
                break;
            case R.id.item_tf_unmount:
                unmountCard();
                break;
        }
    }
}
