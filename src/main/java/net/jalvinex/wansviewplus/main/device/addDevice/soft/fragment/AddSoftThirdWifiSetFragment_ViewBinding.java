/*
 * Binds the fragment's views by id and sends clicks on the Join button and the Wi-Fi name row to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners and may run
 * only once.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddSoftThirdWifiSetFragment_ViewBinding implements Unbinder {
  private AddSoftThirdWifiSetFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View joinView;
  private View wifiNameView;

  @UiThread
  public AddSoftThirdWifiSetFragment_ViewBinding(final AddSoftThirdWifiSetFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    view = Utils.findRequiredView(source, R.id.btn_wifi_setting_join, "field 'mJoin' and method 'onViewClicked'");
    // The same view object goes into mJoin and gets the listener, so onViewClicked can match it by
    // identity.
    target.mJoin = Utils.castView(view, R.id.btn_wifi_setting_join, "field 'mJoin'", Button.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_name, "field 'mWifiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "field 'mRlWifiName' and method 'onViewClicked'");
    target.mRlWifiName = Utils.castView(view, R.id.rl_wifi_name, "field 'mRlWifiName'", RelativeLayout.class);
    wifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifiKey = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_key, "field 'mWifiKey'", MaterialEditText.class);
  target.mImageMode = Utils.findRequiredViewAsType(source, R.id.iv_device_mode, "field 'mImageMode'", ImageView.class);
}

  @Override
  @CallSuper
  public void unbind() {
    AddSoftThirdWifiSetFragment target = this.target;
    // target is nulled below, so a second unbind call throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoin = null;
    target.mWifiName = null;
    target.mRlWifiName = null;
    target.mWifiKey = null;
    target.mImageMode = null;

    // Removing the listeners means a late click can no longer reach the fragment after unbinding.
    joinView.setOnClickListener(null);
    joinView = null;
    wifiNameView.setOnClickListener(null);
    wifiNameView = null;
  }
}
