/*
 * Connects AddGPowerGatewayActivity's annotated fields to views in the inflated layout and sends
 * clicks on the Next button and the no-flashing text to its onViewClicked. unbind reverses this,
 * and a second call fails.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AddGPowerGatewayActivity_ViewBinding implements Unbinder {
  private AddGPowerGatewayActivity target;

  /**
   * Both views are kept so that unbind can detach their click listeners.
   */
  private View noFlashingView;

  private View nextView;

  @UiThread
  public AddGPowerGatewayActivity_ViewBinding(final AddGPowerGatewayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout lacks this id, so a renamed
    // id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_power_gateway_next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.btn_power_gateway_next, "field 'mNext'", Button.class);
    nextView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start
    // AddGControlActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_flashing, "field 'mNoFlashing' and method 'onViewClicked'");
    target.mNoFlashing = Utils.castView(view, R.id.tv_no_flashing, "field 'mNoFlashing'", TextView.class);
    noFlashingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image_battery, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGPowerGatewayActivity target = this.target;
    // target doubles as the "still bound" marker: it is cleared first, so a repeated unbind throws
    // instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNext = null;
    target.mNoFlashing = null;
    target.mImage = null;

    nextView.setOnClickListener(null);
    nextView = null;
    noFlashingView.setOnClickListener(null);
    noFlashingView = null;
  }
}
