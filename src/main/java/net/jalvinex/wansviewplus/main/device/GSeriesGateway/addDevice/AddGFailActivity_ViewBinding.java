/*
 * Binds AddGFailActivity's views. The constructor finds each required view in the source, casts it
 * into the activity's field and routes both button clicks through a debouncing listener to
 * onViewClicked. unbind clears the fields and listeners again, and it may run only once.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AddGFailActivity_ViewBinding implements Unbinder {
  private AddGFailActivity target;

  private View knowView;

  private View reconnectView;

  @UiThread
  public AddGFailActivity_ViewBinding(final AddGFailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_know, "field 'nKnow' and method 'onViewClicked'");
    target.nKnow = Utils.castView(view, R.id.btn_know, "field 'nKnow'", Button.class);
    knowView = view;
    // The debouncing listener drops a click that comes right after another, so rapid taps reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'nReconnect' and method 'onViewClicked'");
    target.nReconnect = Utils.castView(view, R.id.btn_reconnect, "field 'nReconnect'", Button.class);
    reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGFailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nKnow = null;
    target.nReconnect = null;
    target.mThree = null;

    // Removing the listeners stops the views from keeping the activity referenced.
    knowView.setOnClickListener(null);
    knowView = null;
    reconnectView.setOnClickListener(null);
    reconnectView = null;
  }
}
