/*
 * Fills AboutCloudActivity's two text fields from the source view and clears them again on unbind.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AboutCloudActivity_ViewBinding implements Unbinder {
  private AboutCloudActivity target;

  @UiThread
  public AboutCloudActivity_ViewBinding(AboutCloudActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view found is not a
    // TextView.
    target.mTermsCloud = Utils.findRequiredViewAsType(source, R.id.tv_terms_cloud, "field 'mTermsCloud'", TextView.class);
    target.mBuy =Utils.findRequiredViewAsType(source, R.id.btn_buy,"field 'mBuy'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutCloudActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsCloud = null;
    target.mBuy = null;
  }
}
