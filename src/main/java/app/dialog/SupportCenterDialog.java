/*
 * Centered prompt, not cancelable, that shows a support tip from a UserSupportTipBean and reports
 * the user's choice through UserSupportApi. Confirm notifies the listener, reports result 2 and
 * opens tipContentUrl, either through the in-app PlayerRouter or through an ACTION_VIEW intent.
 * Cancel and close report 3, and the don't-remind hint is reported through remindNotifyTip. Every
 * path dismisses the dialog, and the report callbacks do nothing on success or failure.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtils;
import app.common.ImageLoader;
import app.order.service.PlayerRouter;
import locator.ServiceLocator;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserSupportApi;
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean;

public class SupportCenterDialog extends Dialog {

    private Context context;

    private ImageView titleImage;
    private Button confirmButton;
    private FrameLayout cancelLayout;
    private ImageView closeButton;
    private TextView shareHintView;

    private SupportCenterListener listener;
    /**
     * Must be non-null before onCreate; its fields fill the layout and supply the id for every
     * report.
     */
    private UserSupportTipBean tip;

    public SupportCenterDialog(Context context, UserSupportTipBean tip) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.tip = tip;
    }

    public interface SupportCenterListener{
        void onConfirm();
    }

    /**
     * 上报用户行为
     *
     * @param effectResult 2 确定 3 取消
     */
    private void reportAction(final int effectResult){
        // Creates a new API object for each report; the empty callbacks mean a failed report is
        // dropped silently.
        UserSupportApi userSupportApi = new UserSupportApi(context);
        userSupportApi.finishNotifyTip(tip.tipId, effectResult, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * 勿弹框提醒按钮点击
     */
    private void onHintClick(View v){


        reportIgnored();

        dismiss();
    }

    /**
     * 确定按钮点击
     */
    private void onConfirmClick(View v){

        if(listener != null){
            listener.onConfirm();
        }

        // Reported before navigation, so the report is sent even if opening the URL then fails.
        reportAction(2);


        // Only the exact value "inAppWeb" uses the in-app route; any other value, including null,
        // goes to the external intent.
        if(TextUtils.equals("inAppWeb", tip.notifyMoreBtnAction)){
            ServiceLocator.get(PlayerRouter.class).open(
                    context,
                    tip.tipContentUrl,
                    null,
                    false,
                    false,
                    false
            );
        }
        else{
            // ACTION_VIEW lets the system pick the app that handles tipContentUrl, for example a
            // browser for an http link.
            Uri uri = Uri.parse(tip.tipContentUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(intent);
        }

        // Dismiss comes last, so the listener, the report and the navigation all run while the
        // dialog is still showing.
        dismiss();
    }

    /**
     * 取消按钮点击
     */
    private void onCancelClick(View v){
        // Cancel and close do the same two steps: dismiss, then report 3.
        dismiss();
        reportAction(3);
    }

    /**
     * 关闭图标点击
     */
    private void onCloseClick(View v){
        dismiss();
        reportAction(3);
    }

    /**
     * 上报忽略提示
     */
    private void reportIgnored(){
        UserSupportApi userSupportApi = new UserSupportApi(context);
        userSupportApi.remindNotifyTip(tip.tipId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Captured for the lambdas below, which call the private click handlers on this instance.
        final SupportCenterDialog dialog = this;

        this.setContentView(R.layout.dialog_support_center);
        setCanceledOnTouchOutside(false);
        // With Back and outside taps disabled, every way out goes through a handler that sends a
        // report.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The fixed width of 279 dp is converted by DensityUtils, and the height wraps the
        // content.
        p.width = DensityUtils.dpToPx(context, 279);
        dialogWindow.setAttributes(p);

        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        confirmButton = findViewById(R.id.btn_confirm);
        cancelLayout = findViewById(R.id.fl_cancel);
        closeButton = findViewById(R.id.iv_close);
        titleImage = findViewById(R.id.iv_image);
        shareHintView = findViewById(R.id.tv_share_hint);

        // Once remindTimes reaches remindLimit the hint is hidden but keeps its space, for example
        // 3 of 3 hides it while 2 of 3 shows it and makes it clickable.
        if(tip.remindTimes >= tip.remindLimit){
            shareHintView.setVisibility(View.INVISIBLE);
        }else{
            shareHintView.setOnClickListener(v -> dialog.onHintClick(v));
        }


        // An empty label keeps the button text from the layout.
        if(!TextUtils.isEmpty(tip.notifyMoreBtnLabel)){
            confirmButton.setText(tip.notifyMoreBtnLabel);
        }

        // Without a URL the image view keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(tip.notifyTitleImgUrl)){
            ImageLoader.getInstance().loadUrlWithContext(context, tip.notifyTitleImgUrl, titleImage);
        }

        confirmButton.setOnClickListener(v -> dialog.onConfirmClick(v));
        cancelLayout.setOnClickListener(v -> dialog.onCancelClick(v));
        closeButton.setOnClickListener(v -> dialog.onCloseClick(v));

        ((TextView)findViewById(R.id.dialog_title)).setText(tip.tipTitle);
        ((TextView)findViewById(R.id.dialog_context)).setText(tip.tipSummary);

    }

}
