/*
 * getRoot returns the CardView stored in rootView, which is the only field this ViewBinding
 * defines.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemGDeviceListBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
