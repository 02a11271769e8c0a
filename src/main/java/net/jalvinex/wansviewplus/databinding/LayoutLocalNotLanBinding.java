package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutLocalNotLanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout lanRefresh;

  /**
   * Refers to the root view itself; bind stores rootView in both root and container.
   */
  @NonNull
  public final LinearLayout container;

  private LayoutLocalNotLanBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout lanRefresh, @NonNull LinearLayout container) {
    this.root = root;
    this.lanRefresh = lanRefresh;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutLocalNotLanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_lan_refresh;
      FrameLayout lanRefresh = ViewBindings.findChildViewById(rootView, id);
      if (lanRefresh == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a missing child is reported before a
      // wrong root type would be.
      LinearLayout container = (LinearLayout) rootView;

      return new LayoutLocalNotLanBinding((LinearLayout) rootView, lanRefresh, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
