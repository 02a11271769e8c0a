/*
 * Abstract data-binding base for a layout with a button, two MaterialEditText inputs, two icons, a
 * container and three labels, plus two bindable variables, a ShareDeviceActivity and a ShareModel.
 * A generated subclass fills the view fields through the constructor and implements both setters,
 * which hold the variables for the layout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * FragmentShareDeviceFirstBinding
 *
 */
@SuppressWarnings("deprecation")
public abstract class FragmentShareDeviceFirstBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;
  @NonNull
  public final MaterialEditText inputField1;
  @NonNull
  public final ImageView iconFirst;
  @NonNull
  public final ImageView iconSecond;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final MaterialEditText inputField2;
  @NonNull
  public final TextView labelFirst;
  @NonNull
  public final TextView labelSecond;
  @NonNull
  public final TextView labelThird;
  /**
   * Bindable variable that getShareDeviceActivity returns; the subclass writes it through its
   * setter.
   */
  @Bindable
  protected ShareDeviceActivity shareDeviceActivity;
  @Bindable
  protected ShareModel shareModel;

  /**
   * Stores each view in the order given; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentShareDeviceFirstBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton actionButton, MaterialEditText inputField1,
      ImageView iconFirst, ImageView iconSecond, LinearLayout container,
      MaterialEditText inputField2, TextView labelFirst, TextView labelSecond, TextView labelThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.inputField1 = inputField1;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.container = container;
    this.inputField2 = inputField2;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
  }

  /**
   * Implemented by the subclass; the annotation allows null.
   */
  public abstract void setShareDeviceActivity(@Nullable ShareDeviceActivity shareDeviceActivity);

  @Nullable
  public ShareDeviceActivity getShareDeviceActivity() {
    return shareDeviceActivity;
  }

  /**
   * Implemented by the subclass to hold the model; the annotation allows null.
   */
  public abstract void setShareModel(@Nullable ShareModel shareModel);
}
