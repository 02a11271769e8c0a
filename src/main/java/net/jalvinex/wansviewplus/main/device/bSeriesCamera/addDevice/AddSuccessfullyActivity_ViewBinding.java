/*
 * Wires AddSuccessfullyActivity to its layout: the constructor fills the button, name-field and
 * image fields and routes clicks on btn_ok and rl_right to onViewClicked, and unbind undoes all of
 * it once.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddSuccessfullyActivity_ViewBinding implements Unbinder {
  private AddSuccessfullyActivity target;

  private View okView;
  private View rightView;

  @UiThread
  public AddSuccessfullyActivity_ViewBinding(final AddSuccessfullyActivity target,
                                             View source) {
    this.target = target;

    View view;
    // btn_ok is both a field and a click source, so its view is kept in okView for unbind; the
    // debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOk' and method 'onViewClicked'");
    target.mOk = Utils.castView(view, R.id.btn_ok, "field 'mOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNameEdiText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEdiText'", MaterialEditText.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'mImage'", ImageView.class);
    // rl_right has no field; its view is kept only so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSuccessfullyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOk = null;
    target.mNameEdiText = null;
    target.mImage = null;

    okView.setOnClickListener(null);
    okView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
