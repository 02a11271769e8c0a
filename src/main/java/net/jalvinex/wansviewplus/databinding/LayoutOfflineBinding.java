package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The same view as root, since bind passes rootView for both.
   */
  @NonNull
  public final LinearLayout content;

  private LayoutOfflineBinding(@NonNull LinearLayout root, @NonNull LinearLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutOfflineBinding bind(@NonNull View rootView) {
    // A null argument throws a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout content = (LinearLayout) rootView;

    return new LayoutOfflineBinding((LinearLayout) rootView, content);
  }
}
