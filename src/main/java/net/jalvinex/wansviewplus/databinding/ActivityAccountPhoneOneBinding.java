/*
 * Abstract data-binding base for the phone account screen layout. It holds the three
 * MaterialEditText inputs and the FrameLayout container as final view references, plus the
 * bindable activity and view-model variables. Subclasses supply setActivity and setViewModel,
 * while the getters read mActivity and mViewModel directly and may return null.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.PhoneViewModel;
import net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public abstract class ActivityAccountPhoneOneBinding extends ViewDataBinding {
  @NonNull
  public final MaterialEditText codeInput;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialEditText passwordInput;

  @NonNull
  public final MaterialEditText phoneInput;

  @Bindable
  protected AccountPhoneOneActivity mActivity;

  @Bindable
  protected PhoneViewModel mViewModel;

  /**
   * The parameter order differs from the field order, so a subclass must pass codeInput,
   * passwordInput, phoneInput and then container. Swapping two arguments of the same type would
   * still compile but would bind the wrong views.
   */
  protected ActivityAccountPhoneOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialEditText codeInput, MaterialEditText passwordInput, MaterialEditText phoneInput,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeInput = codeInput;
    this.container = container;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
  }

  public abstract void setActivity(@Nullable AccountPhoneOneActivity activity);

  @Nullable
  public AccountPhoneOneActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable PhoneViewModel viewModel);

  @Nullable
  public PhoneViewModel getViewModel() {
    return mViewModel;
  }
}
