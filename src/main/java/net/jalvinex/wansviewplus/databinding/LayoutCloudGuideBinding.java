/*
 * Binds the cloud guide layout, a FrameLayout root holding one LottieAnimationView. inflate builds
 * the tree from layout_cloud_guide and hands the root to bind. bind returns the binding, or throws
 * naming cloud_guide_anim when it is absent.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;

public final class LayoutCloudGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView cloudGuideAnim;

  private LayoutCloudGuideBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView cloudGuideAnim) {
    this.rootView = rootView;
    this.cloudGuideAnim = cloudGuideAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the layout params fit the parent. When
    // attachToParent is true, parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_cloud_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cloud_guide_anim;
      LottieAnimationView cloudGuideAnim = ViewBindings.findChildViewById(rootView, id);
      if (cloudGuideAnim == null) {
        break missingId;
      }

      // The cast assumes the inflated or supplied root is a FrameLayout.
      return new LayoutCloudGuideBinding((FrameLayout) rootView, cloudGuideAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
