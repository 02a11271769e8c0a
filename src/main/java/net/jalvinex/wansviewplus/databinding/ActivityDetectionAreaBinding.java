/*
 * Keeps direct references to the detection-area screen's views, along with the two bindable values
 * its layout reads: a DetectionAreaActivity and a DetectionAreaViewModel. A concrete subclass maps
 * the layout, hands the found views to the constructor in its fixed order, and implements
 * setActivity and setViewModel. getActivity and getViewModel only read the protected fields.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.DetectionAreaViewModel;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionAreaActivity;
import net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView;

/**
 * Data binding base for the detection-area screen (activity_detection_area): the area view over
 * the snapshot, back and save in the title row, reset below.
 */
public abstract class ActivityDetectionAreaBinding extends ViewDataBinding {
  @NonNull
  public final AreaSelectionImageView areaSelectionImage;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView actionButton;

  /**
   * Read by the layout's expressions. getActivity returns whatever the subclass's setter last
   * stored, which is null until then.
   */
  @Bindable
  protected DetectionAreaActivity mActivity;

  @Bindable
  protected DetectionAreaViewModel mViewModel;

  /**
   * Each view parameter is assigned once to a final field, so the references stay fixed for the
   * binding's lifetime. The subclass decides which mapped view fills each slot, and four
   * parameters share the ImageView type, so only their order tells them apart.
   */
  protected ActivityDetectionAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AreaSelectionImageView areaSelectionImage, View divider, ImageView backButton,
      ImageView resetButton, ImageView imageView8, TextView textView10, TextView textView3,
      TextView actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaSelectionImage = areaSelectionImage;
    this.divider = divider;
    this.backButton = backButton;
    this.resetButton = resetButton;
    this.imageView8 = imageView8;
    this.textView10 = textView10;
    this.textView3 = textView3;
    this.actionButton = actionButton;
  }

  public abstract void setActivity(@Nullable DetectionAreaActivity activity);

  @Nullable
  public DetectionAreaActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable DetectionAreaViewModel viewModel);

  @Nullable
  public DetectionAreaViewModel getViewModel() {
    return mViewModel;
  }
}
