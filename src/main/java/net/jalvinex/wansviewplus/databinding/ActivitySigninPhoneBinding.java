/*
 * Gives the phone sign-in screen's code typed references to its views and to the
 * SigninPhoneActivity and SigninPhoneViewModel that its layout's expressions read. A concrete
 * subclass locates the views, passes them to the constructor in its fixed order, and implements
 * the two setters. The getters only hand back the protected fields, which stay null until set.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * Data binding base for the phone sign-in screen: deviceId is the sign-in button, cloudOrder the
 * country-code field, wakeUp the phone number and clickThrottle the password field, camera the
 * panel of other sign-in ways. The concrete subclass supplies the setters for the bindable
 * activity and viewModel values.
 */
public abstract class ActivitySigninPhoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton deviceId;

  @NonNull
  public final ConstraintLayout camera;

  @NonNull
  public final MaterialEditText clickThrottle;

  @NonNull
  public final MaterialEditText cloudOrder;

  /**
   * A ConstraintLayout Guideline, which draws nothing itself and only serves as an anchor for
   * other views' constraints.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView formatCheckWhat;

  @NonNull
  public final ImageView pollHandler;

  @NonNull
  public final MaterialEditText wakeUp;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView accountResetText;

  @NonNull
  public final TextView signupOrLoginText;

  @NonNull
  public final TextView diagnosisText;

  @NonNull
  public final TextView signinText;

  /**
   * Assigned by the subclass's setActivity and read back by getActivity.
   */
  @Bindable
  protected SigninPhoneActivity mActivity;

  /**
   * Null until setViewModel runs on the subclass.
   */
  @Bindable
  protected SigninPhoneViewModel mViewModel;

  /**
   * wakeUp, cloudOrder and clickThrottle share the MaterialEditText type, and five parameters are
   * TextViews. So only the order of the arguments ties each view to its field, and a mismatched
   * order compiles but binds the wrong views.
   */
  protected ActivitySigninPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton deviceId, ConstraintLayout camera, MaterialEditText clickThrottle,
      MaterialEditText cloudOrder, Guideline guideline, ImageView imageView,
      ImageView formatCheckWhat, ImageView pollHandler, MaterialEditText wakeUp,
      TextView textView13, TextView accountResetText, TextView signupOrLoginText,
      TextView diagnosisText, TextView signinText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceId = deviceId;
    this.camera = camera;
    this.clickThrottle = clickThrottle;
    this.cloudOrder = cloudOrder;
    this.guideline = guideline;
    this.imageView = imageView;
    this.formatCheckWhat = formatCheckWhat;
    this.pollHandler = pollHandler;
    this.wakeUp = wakeUp;
    this.textView13 = textView13;
    this.accountResetText = accountResetText;
    this.signupOrLoginText = signupOrLoginText;
    this.diagnosisText = diagnosisText;
    this.signinText = signinText;
  }

  public abstract void setActivity(@Nullable SigninPhoneActivity activity);

  @Nullable
  public SigninPhoneActivity getActivity() {
    return mActivity;
  }

  /**
   * The getter below returns the stored field directly, so it reflects the last value the subclass
   * kept.
   */
  public abstract void setViewModel(@Nullable SigninPhoneViewModel viewModel);

  @Nullable
  public SigninPhoneViewModel getViewModel() {
    return mViewModel;
  }
}
