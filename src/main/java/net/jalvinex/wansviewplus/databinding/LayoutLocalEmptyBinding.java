package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutLocalEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The same object as root, because bind assigns rootView to both fields.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textTfError;

  private LayoutLocalEmptyBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull TextView textTfError) {
    this.root = root;
    this.container = container;
    this.textTfError = textTfError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutLocalEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-id error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_tf_error;
      TextView textTfError = ViewBindings.findChildViewById(rootView, id);
      if (textTfError == null) {
        break missingId;
      }

      return new LayoutLocalEmptyBinding((LinearLayout) rootView, container, textTfError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
