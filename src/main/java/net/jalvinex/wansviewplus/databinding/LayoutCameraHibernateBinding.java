/*
 * Binds a RelativeLayout root and its single required child button, and fails with an exception
 * naming that button's resource id if the button is absent.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCameraHibernateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnHibernate;

  @NonNull
  public final RelativeLayout rootLayout;

  private LayoutCameraHibernateBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnHibernate, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.btnHibernate = btnHibernate;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraHibernateBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.btn_hibernate;
      AppCompatButton btnHibernate = ViewBindings.findChildViewById(view, id);
      if (btnHibernate == null) {
        break missingId;
      }

      // No lookup is needed here: rootLayout is the bound view itself, so it and rootView refer to
      // the same object.
      RelativeLayout rootLayout = (RelativeLayout) view;

      return new LayoutCameraHibernateBinding((RelativeLayout) view, btnHibernate, rootLayout);
    }
    // Reached only when btn_hibernate is absent, since that is the one lookup that can break out
    // of the block.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
