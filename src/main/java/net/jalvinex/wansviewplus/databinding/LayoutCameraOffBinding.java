/*
 * Binds the powered-off camera layout. bind finds the refresh frame and refresh icon under a
 * LinearLayout root and keeps them, plus the root, in final fields. getRoot hands the root back.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

/**
 * 设备已关机
 */
public final class LayoutCameraOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flRefresh;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout container;

  private LayoutCameraOffBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flRefresh,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.flRefresh = flRefresh;
    this.ivRefresh = ivRefresh;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraOffBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. After a break it still names the missing view, which the
    // exception message then reports.
    int id;
    missingId: {
      id = R.id.fl_refresh_off;
      FrameLayout flRefresh = ViewBindings.findChildViewById(rootView, id);
      if (flRefresh == null) {
        break missingId;
      }

      id = R.id.iv_refresh_off;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and can never be the missing view.
      // A root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new LayoutCameraOffBinding((LinearLayout) rootView, flRefresh, ivRefresh,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
