/*
 * Connects SettingChildDevicesActivity's mRecycler field to the rv_gateway_child_setting view
 * under the given root view, and clears it on unbind. findRequiredViewAsType fails when that view
 * is missing or has another type. unbind may run only once; a second call throws because target is
 * already null.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class SettingChildDevicesActivity_ViewBinding implements Unbinder {
  private SettingChildDevicesActivity target;

  @UiThread
  public SettingChildDevicesActivity_ViewBinding(SettingChildDevicesActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_gateway_child_setting, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingChildDevicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
