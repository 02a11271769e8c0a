/*
 * A centered invitation dialog for one shared device, filled from a ShareDeviceBean: the product
 * icon, name and ID in the header and a hint that names the sender. The agree and refuse buttons
 * each close the dialog and send a request through UserApiUnit using the sender's uid and the
 * device id. The agree path also calls the listener when one is present, and on success it posts a
 * DeviceChangedEvent. The close icon only dismisses without sending a request, and back presses or
 * outside taps are ignored.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ClickableTextBuilder;

import app.model.DeviceChangedEvent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

/**
 * 分享邀请
 */

public class ShareInviteDialog extends Dialog {

    private Context context;
    private Button agreeButton;
    private Button refuseButton;
    private ImageView closeIcon;
    private TextView idText;
    private TextView prodText;
    private TextView nameText;
    private TextView titleText;
    private TextView hintText;
    private ImageView iconImage;
    /**
     * Supplies senderUid, deviceId, senderName and the optional ext.prodName that onCreate and the
     * click handlers read.
     */
    private ShareDeviceBean device;

    private OnInviteAcceptedListener listener;

    public ShareInviteDialog(Context context, ShareDeviceBean device) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.device = device;
    }

    /**
     * Invoked by the agree button. It calls rejectDeviceShare and, on success, posts
     * DeviceChangedEvent(null) through EventBus. Failures are ignored.
     */
    private void acceptShare(ShareDeviceBean device) {
        UserApiUnit apiUnit = new UserApiUnit(context);
        // The callback holds no dialog views, so it can complete after the dialog has been
        // dismissed without touching any UI.
        apiUnit.rejectDeviceShare(device.senderUid, device.deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DeviceChangedEvent(null));
            }

            @Override
            public void onFail(int errcode, String errmsg) {
            }
        });
    }

    /**
     * Sends the request for this device with the sender's uid; success and failure are both
     * ignored, and unlike acceptShare no event is posted.
     */
    private void rejectShare(ShareDeviceBean device) {
        UserApiUnit apiUnit = new UserApiUnit(context);
        apiUnit.acceptDeviceShare(device.senderUid, device.deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFail(int errcode, String errmsg) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_new);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // context must be an Activity for this cast. The width is 90% of the screen width,
        // truncated to an int, so a 1080 px wide screen gives 972 px.
        WindowManager manager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (width * 0.9);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        nameText = findViewById(R.id.tv_device_name);
        iconImage = findViewById(R.id.iv_device_icon);
        prodText = findViewById(R.id.tv_device_prod);
        idText = findViewById(R.id.tv_device_id);
        closeIcon = findViewById(R.id.iv_close);
        agreeButton = findViewById(R.id.btn_confirm);
        refuseButton = findViewById(R.id.btn_refuse);
        titleText = findViewById(R.id.tv_share_title);
        String prodName = "";
        // Without ext or a product name, only the default icon and the ID are set, and the name
        // and product views keep their layout text.
        if (device.ext != null && !TextUtils.isEmpty(device.ext.prodName)) {
            prodName = device.ext.prodName;
        } else {
            iconImage.setImageResource(R.mipmap.ic_model_default);
            idText.setText("ID:" + device.deviceId);
        }
        // With a product name, the dictionary picks the icon, and a result of 0 (no icon known)
        // falls back to the default; the shown name also comes from the dictionary for that
        // product.
        if (!TextUtils.isEmpty(prodName)) {
            int iconResId = DeviceInfoDictionary.getIconByProdName(prodName);
            if (iconResId == 0) {
                iconImage.setImageResource(R.mipmap.ic_model_default);
            } else {
                iconImage.setImageResource(iconResId);
            }
            prodText.setText(prodName);
            nameText.setText(DeviceInfoDictionary.getOriginNameId(prodName));
            idText.setText("ID:" + device.deviceId);
        }
        hintText = findViewById(R.id.tv_share_hint);
        // The sender's name fills the localized template, and ClickableTextBuilder receives the
        // full text, the name to mark and the primary color.
        String hintString = String.format(getContext().getString(R.string.dialog_invites_device), device.senderName);
        hintText.setText(ClickableTextBuilder.build(hintString, device.senderName, context.getResources().getColor(R.color.colorPrimary)));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the request is sent, so it cannot know whether the
                // request succeeds.
                dismiss();
                if (listener != null) {
                    listener.onAccepted();
                }
                acceptShare(device);
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Refusing closes the dialog and sends its request without notifying the listener.
                rejectShare(device);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends no request, so the invitation is left unanswered.
                dismiss();
            }
        });
    }

    public interface OnInviteAcceptedListener {
        void onAccepted();
    }
}
