/*
 * Binds the four view fields of AddGWifiSettingActivity from a source view and routes clicks on
 * the join button and the network-name row to onViewClicked. unbind reverses this, setting the
 * fields to null and removing both listeners.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddGWifiSettingActivity_ViewBinding implements Unbinder {
  private AddGWifiSettingActivity target;

  private View joinView;

  private View wifiNameView;

  @UiThread
  public AddGWifiSettingActivity_ViewBinding(final AddGWifiSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.btn_wifi_setting_join, "field 'mJoin' and method 'onViewClicked'");
    target.mJoin = Utils.castView(view, R.id.btn_wifi_setting_join, "field 'mJoin'", Button.class);
    joinView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_name, "field 'mWifiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "field 'mRlWifiName' and method 'onViewClicked'");
    target.mRlWifiName = Utils.castView(view, R.id.rl_wifi_name, "field 'mRlWifiName'", RelativeLayout.class);
    wifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mWifiKey = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_key, "field 'mWifiKey'", MaterialEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGWifiSettingActivity target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoin = null;
    target.mWifiName = null;
    target.mRlWifiName = null;
    target.mWifiKey = null;

    // Removing the listeners drops their references to the activity.
    joinView.setOnClickListener(null);
    joinView = null;
    wifiNameView.setOnClickListener(null);
    wifiNameView = null;
  }
}
