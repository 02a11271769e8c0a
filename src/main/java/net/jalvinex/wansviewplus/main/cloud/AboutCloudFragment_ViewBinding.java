/*
 * Fills AboutCloudFragment's six image and text fields from the inflated page view, and nulls them
 * on unbind so the fragment stops holding those views.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AboutCloudFragment_ViewBinding implements Unbinder {
  private AboutCloudFragment target;

  @UiThread
  public AboutCloudFragment_ViewBinding(AboutCloudFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has a different type, so the
    // page view must contain all six ids.
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'mImage3'", ImageView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'mText3'", TextView.class);
    target.mText3Content = Utils.findRequiredViewAsType(source, R.id.text_3_content, "field 'mText3Content'", TextView.class);
    target.mImage4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'mImage4'", ImageView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'mText4'", TextView.class);
    target.mText4Content = Utils.findRequiredViewAsType(source, R.id.text_4_content, "field 'mText4Content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutCloudFragment target = this.target;
    // Unbinding twice throws, because the first call clears target; the local copy lets the fields
    // still be nulled after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage3 = null;
    target.mText3 = null;
    target.mText3Content = null;
    target.mImage4 = null;
    target.mText4 = null;
    target.mText4Content = null;
  }
}
