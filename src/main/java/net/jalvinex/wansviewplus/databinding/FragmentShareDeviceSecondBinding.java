/*
 * Declares the share-again page's two bindable values, a ShareDeviceActivity and a ShareModel, and
 * no view fields, so code gets no view references from this binding beyond its root. The
 * constructor only forwards to ViewDataBinding, the subclass implements the setters, and the
 * getters return the stored values.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel;

/**
 * Data binding base for the share-again page. The concrete subclass supplies the setters for the
 * bindable activity and model values.
 */
public abstract class FragmentShareDeviceSecondBinding extends ViewDataBinding {
  @Bindable
  protected ShareDeviceActivity mActivity;

  @Bindable
  protected ShareModel mModel;

  /**
   * There are no view parameters because no view of this layout is exposed by name.
   */
  protected FragmentShareDeviceSecondBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivity(@Nullable ShareDeviceActivity activity);

  @Nullable
  public ShareDeviceActivity getActivity() {
    return mActivity;
  }

  public abstract void setModel(@Nullable ShareModel model);

  @Nullable
  public ShareModel getModel() {
    return mModel;
  }
}
