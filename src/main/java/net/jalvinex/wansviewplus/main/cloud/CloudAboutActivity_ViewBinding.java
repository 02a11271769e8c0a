/*
 * Binds CloudAboutActivity's tab bar, pager and terms text from the source view, and releases them
 * on unbind.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalvinex.homeguardone.R;

public class CloudAboutActivity_ViewBinding implements Unbinder {
  private CloudAboutActivity target;

  @UiThread
  public CloudAboutActivity_ViewBinding(CloudAboutActivity target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing or the view is of another type, so the source view
    // must contain all three ids.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mTermsCloud = Utils.findRequiredViewAsType(source, R.id.tv_terms_cloud, "field 'mTermsCloud'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudAboutActivity target = this.target;
    // Throws on a second unbind; target is cleared before the activity's fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTermsCloud = null;
    target.mViewPager = null;
  }
}
