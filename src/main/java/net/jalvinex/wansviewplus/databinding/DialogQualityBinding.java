/*
 * Abstract data-binding base for a layout with four TextView options, kept in public final fields
 * that a subclass fills once through the constructor.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * DialogQualityBinding
 *
 */
@SuppressWarnings("deprecation")
public abstract class DialogQualityBinding extends ViewDataBinding {
  @NonNull
  public final TextView item2k;
  @NonNull
  public final TextView itemFhd;
  @NonNull
  public final TextView itemHd;
  @NonNull
  public final TextView itemSd;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then stores the four
   * views in argument order.
   */
  protected DialogQualityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView item2k, TextView itemFhd, TextView itemHd, TextView itemSd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item2k = item2k;
    this.itemFhd = itemFhd;
    this.itemHd = itemHd;
    this.itemSd = itemSd;
  }
}
