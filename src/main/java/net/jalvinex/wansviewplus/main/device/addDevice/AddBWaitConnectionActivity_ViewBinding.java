/*
 * Binds the activity's four view fields by resource id when constructed and clears them in unbind.
 * findRequiredViewAsType looks up each id under source and casts it to the given type, using the
 * quoted field name in its error if the view is missing or of another type.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.VerticalTextview;

public class AddBWaitConnectionActivity_ViewBinding implements Unbinder {
  private AddBWaitConnectionActivity target;

  @UiThread
  public AddBWaitConnectionActivity_ViewBinding(AddBWaitConnectionActivity target, View source) {
    this.target = target;

    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mUpTime'", VerticalTextview.class);
    target.mWait = Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'mWait'", ImageView.class);
    target.mNoteTime = Utils.findRequiredViewAsType(source, R.id.tv_tip_two, "field 'mNoteTime'", TextView.class);
    target.tv_tip_one = Utils.findRequiredViewAsType(source, R.id.tv_tip_one, "field 'tv_tip_one'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBWaitConnectionActivity target = this.target;
    // target is nulled on the first unbind, so any second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpTime = null;
    target.mWait = null;
    target.mNoteTime = null;
    target.tv_tip_one = null;
  }
}
