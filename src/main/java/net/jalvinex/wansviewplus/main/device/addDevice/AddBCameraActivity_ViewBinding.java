/*
 * Binds AddBCameraActivity's views to its @BindView fields and sends clicks on its two clickable
 * views to onViewClicked. The constructor looks up each view by id, fails if it is missing, and
 * casts it to the field's type. unbind reverses this: it clears the fields and listeners and marks
 * itself used, so calling it a second time throws.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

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

public class AddBCameraActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, and that is how repeat calls are detected.
   */
  private AddBCameraActivity target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View nextView;

  private View notFlashingView;

  @UiThread
  public AddBCameraActivity_ViewBinding(final AddBCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and its description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_add_b_camera_next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.btn_add_b_camera_next, "field 'mNext'", Button.class);
    nextView = view;
    // Both clickable views share onViewClicked, which identifies the clicked view by comparing it
    // with the bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mContext = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mContext'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_b_not_flashing, "field 'mNotFlashing' and method 'onViewClicked'");
    target.mNotFlashing = Utils.castView(view, R.id.tv_add_b_not_flashing, "field 'mNotFlashing'", TextView.class);
    notFlashingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTimeNote = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTimeNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBCameraActivity target = this.target;
    // A second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNext = null;
    target.mContext = null;
    target.mTitle = null;
    target.mImage = null;
    target.mNotFlashing = null;
    target.mTimeNote = null;

    nextView.setOnClickListener(null);
    nextView = null;
    notFlashingView.setOnClickListener(null);
    notFlashingView = null;
  }
}
