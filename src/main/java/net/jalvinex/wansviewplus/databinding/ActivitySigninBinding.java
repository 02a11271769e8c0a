/*
 * Gives the e-mail sign-in screen's code typed access to its views. These are the login button,
 * the e-mail and password fields, the icons for Google, phone and permission actions, and the text
 * links for a forgotten password, sign-up and other sign-in ways. It also carries the
 * SigninActivity and SigninViewModel that the layout's expressions read. A concrete subclass finds
 * the views, passes them to the constructor in the order listed, and implements the two setters.
 * The getters only return the protected fields.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninViewModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * Data binding base for the e-mail sign-in screen. The concrete subclass supplies the setters for
 * the bindable activity and viewModel values.
 */
public abstract class ActivitySigninBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialEditText passwordEditText;

  @NonNull
  public final MaterialEditText emailEditText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView googleLoginView;

  @NonNull
  public final ImageView phoneSignInView;

  @NonNull
  public final ImageView permissionView;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView forgotPasswordView;

  @NonNull
  public final TextView signupView;

  @NonNull
  public final TextView tvL;

  @NonNull
  public final TextView moreLoginView;

  @NonNull
  public final TextView phoneLoginView;

  /**
   * Null until setActivity runs on the subclass. getActivity returns this value unchanged.
   */
  @Bindable
  protected SigninActivity mActivity;

  /**
   * Same pattern for the view model: it stays null until setViewModel runs.
   */
  @Bindable
  protected SigninViewModel mViewModel;

  /**
   * The superclass receives the binding component, root and local field count, and the views
   * follow in a fixed order. Because the two MaterialEditText fields, the four ImageViews and the
   * six TextViews each share a type, a subclass that passes them out of order still compiles but
   * binds the wrong views.
   */
  protected ActivitySigninBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton loginButton, ConstraintLayout contentLayout, MaterialEditText passwordEditText,
      MaterialEditText emailEditText, ImageView imageView, ImageView googleLoginView,
      ImageView phoneSignInView, ImageView permissionView, TextView textView13,
      TextView forgotPasswordView, TextView signupView, TextView tvL, TextView moreLoginView,
      TextView phoneLoginView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.contentLayout = contentLayout;
    this.passwordEditText = passwordEditText;
    this.emailEditText = emailEditText;
    this.imageView = imageView;
    this.googleLoginView = googleLoginView;
    this.phoneSignInView = phoneSignInView;
    this.permissionView = permissionView;
    this.textView13 = textView13;
    this.forgotPasswordView = forgotPasswordView;
    this.signupView = signupView;
    this.tvL = tvL;
    this.moreLoginView = moreLoginView;
    this.phoneLoginView = phoneLoginView;
  }

  public abstract void setActivity(@Nullable SigninActivity activity);

  @Nullable
  public SigninActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable SigninViewModel viewModel);

  @Nullable
  public SigninViewModel getViewModel() {
    return mViewModel;
  }
}
