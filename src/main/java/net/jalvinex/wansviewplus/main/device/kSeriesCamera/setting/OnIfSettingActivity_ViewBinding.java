/*
 * Wires the activity's view fields and its toolbar right button to the views under a given root,
 * and undoes that wiring. The constructor looks up each id and casts it, throwing if a view is
 * missing or has the wrong type, then routes clicks on btn_right through a debouncing listener to
 * onClickView. unbind nulls every field and removes the click listener, and can run only once per
 * binding.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class OnIfSettingActivity_ViewBinding implements Unbinder {
  private OnIfSettingActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View rightButton;

  @UiThread
  public OnIfSettingActivity_ViewBinding(OnIfSettingActivity target, View source) {
    this.target = target;

    target.mOnIfStatus = Utils.findRequiredViewAsType(source, R.id.sc_on_if_status, "field 'mOnIfStatus'", SwitchCompat.class);
    target.mOnIfPort = Utils.findRequiredViewAsType(source, R.id.met_on_if_port, "field 'mOnIfPort'", MaterialEditText.class);
    target.mPortItem = Utils.findRequiredViewAsType(source, R.id.rl_port_item, "field 'mPortItem'", RelativeLayout.class);
    target.mVerificationStatus = Utils.findRequiredViewAsType(source, R.id.sc_verification_status, "field 'mVerificationStatus'", SwitchCompat.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.met_user_name, "field 'mUserName'", MaterialEditText.class);
    target.mUserPassword = Utils.findRequiredViewAsType(source, R.id.met_user_password, "field 'mUserPassword'", MaterialEditText.class);
    target.mUserItem = Utils.findRequiredViewAsType(source, R.id.ll_user_item, "field 'mUserItem'", LinearLayout.class);
    target.mVerificationItem = Utils.findRequiredViewAsType(source, R.id.item_verification, "field 'mVerificationItem'", RelativeLayout.class);
    target.mItemOnIf = Utils.findRequiredViewAsType(source, R.id.item_on_if, "field 'mItemOnIf'", LinearLayout.class);
    target.mVerificationTips = Utils.findRequiredViewAsType(source, R.id.tv_verification_tips, "field 'mVerificationTips'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClickView'");
    rightButton = view;
    // A quick second tap is dropped, so one tap on save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnIfSettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.mOnIfStatus = null;
    target.mOnIfPort = null;
    target.mPortItem = null;
    target.mVerificationStatus = null;
    target.mUserName = null;
    target.mUserPassword = null;
    target.mUserItem = null;
    target.mVerificationItem = null;
    target.mItemOnIf = null;
    target.mVerificationTips = null;

    // Removing the listener stops the button from holding a reference to the activity through the
    // listener.
    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
