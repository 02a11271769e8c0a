/*
 * Connects the recycler view in the layout to AddGSelectActivity's field, and clears it again on
 * unbind.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AddGSelectActivity_ViewBinding implements Unbinder {
  private AddGSelectActivity target;

  @UiThread
  public AddGSelectActivity_ViewBinding(AddGSelectActivity target, View source) {
    this.target = target;

    target.mSelectRecycler = Utils.findRequiredViewAsType(source, R.id.rv_select_g_recycler, "field 'mSelectRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGSelectActivity target = this.target;
    // The first unbind clears target, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectRecycler = null;
  }
}
