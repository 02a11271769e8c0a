/*
 * Binds the camera-offline layout, whose LinearLayout root holds a refresh frame and icon, an
 * offline tip and a help text. bind looks up the four views in a fixed order and stops at the
 * first one that is absent, throwing with its resource name. Otherwise it builds the binding, and
 * getRoot returns the root.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCameraOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flRefresh;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView offlineTip;

  @NonNull
  public final TextView tvOfflineHelp;

  private LayoutCameraOfflineBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flRefresh,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout container,
      @NonNull TextView offlineTip, @NonNull TextView tvOfflineHelp) {
    this.rootView = rootView;
    this.flRefresh = flRefresh;
    this.ivRefresh = ivRefresh;
    this.container = container;
    this.offlineTip = offlineTip;
    this.tvOfflineHelp = tvOfflineHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraOfflineBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in this order, so when several are absent only the first is named. For
    // example, with fl_refresh present and iv_refresh absent, id equals R.id.iv_refresh at the
    // break.
    missingId: {
      id = R.id.fl_refresh;
      FrameLayout flRefresh = ViewBindings.findChildViewById(rootView, id);
      if (flRefresh == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // Reuses the root as the container, so no lookup can fail for it.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.offline_tip;
      TextView offlineTip = ViewBindings.findChildViewById(rootView, id);
      if (offlineTip == null) {
        break missingId;
      }

      id = R.id.tv_offline_help;
      TextView tvOfflineHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineHelp == null) {
        break missingId;
      }

      return new LayoutCameraOfflineBinding((LinearLayout) rootView, flRefresh, ivRefresh,
          container, offlineTip, tvOfflineHelp);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
