/*
 * Implements ViewBinding for a layout rooted in a ConstraintLayout; getRoot hands back the stored
 * rootView field with that concrete type, so callers need no cast.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAcFrequencyBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
