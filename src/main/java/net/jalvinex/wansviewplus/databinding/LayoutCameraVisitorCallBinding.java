/*
 * Binds the visitor-call layout: a ConstraintLayout root with a Lottie animation and a
 * VisitorCallView. The inflate overloads build the view tree from layout_camera_visitor_call,
 * optionally add it to a parent, and pass the root to bind. bind collects the two children or
 * throws naming the one that is missing.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.VisitorCallView;

/**
 * 访客来电时
 */
public final class LayoutCameraVisitorCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LottieAnimationView lavAnimation;

  @NonNull
  public final VisitorCallView visitorCallView;

  private LayoutCameraVisitorCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LottieAnimationView lavAnimation,
      @NonNull VisitorCallView visitorCallView) {
    this.rootView = rootView;
    this.container = container;
    this.lavAnimation = lavAnimation;
    this.visitorCallView = visitorCallView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraVisitorCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraVisitorCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the parent
    // type without attaching. The separate addView then attaches only when asked, and needs a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.layout_camera_visitor_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraVisitorCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup. A root that is not a
      // ConstraintLayout fails here before any ID is set.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.lav_animation;
      LottieAnimationView lavAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavAnimation == null) {
        break missingId;
      }

      id = R.id.visitorCallView;
      VisitorCallView visitorCallView = ViewBindings.findChildViewById(rootView, id);
      if (visitorCallView == null) {
        break missingId;
      }

      return new LayoutCameraVisitorCallBinding((ConstraintLayout) rootView, container,
          lavAnimation, visitorCallView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
