/*
 * Binds the cloud not-joined layout, a LinearLayout root with a single join button. bind finds
 * that button by ID and uses the root as the container. It throws with the button's resource name
 * when the button is absent.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCloudNotJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCloudJoin;

  @NonNull
  public final LinearLayout container;

  private LayoutCloudNotJoinBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCloudJoin, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnCloudJoin = btnCloudJoin;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudNotJoinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cloud_join;
      AppCompatButton btnCloudJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudJoin == null) {
        break missingId;
      }

      // container and rootView refer to the same LinearLayout. The cast needs no lookup and cannot
      // trigger the missing-view path.
      LinearLayout container = (LinearLayout) rootView;

      return new LayoutCloudNotJoinBinding((LinearLayout) rootView, btnCloudJoin, container);
    }
    // id still holds R.id.btn_cloud_join here, since it is the only ID searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
