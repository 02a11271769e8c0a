/*
 * Abstract data-binding base holding the dialog's edit and delete text views. It passes the
 * binding component, root view and local field count on to ViewDataBinding.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogGroupMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDelete;

  @NonNull
  public final TextView itemEdit;

  protected DialogGroupMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDelete, TextView itemEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDelete = itemDelete;
    this.itemEdit = itemEdit;
  }
}
