/*
 * Implements ViewBinding with an AppCompat Toolbar as root; getRoot returns the stored field and
 * exposes no child views.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class RedideActionbarViewBinding implements ViewBinding {
  @NonNull
  private Toolbar root;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }
}
