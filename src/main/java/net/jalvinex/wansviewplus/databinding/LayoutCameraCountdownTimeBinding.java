/*
 * Binds an inflated view tree rooted at a FrameLayout to typed references for nine of its child
 * views. bind resolves the children by resource id in a fixed order and aborts at the first absent
 * one with an exception that names that id. Otherwise it hands the root and the nine views to the
 * private constructor, whose public final fields callers read afterwards.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCameraCountdownTimeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout once all nine children are found, and returned
   * unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBatteryDeviceTip;

  @NonNull
  public final ImageView ivStartPlay;

  @NonNull
  public final LinearLayout llBatteryContinueTip;

  @NonNull
  public final LinearLayout llStartPlay;

  @NonNull
  public final LinearLayout llTimeOutLayout;

  @NonNull
  public final RelativeLayout rlBatteryTimeItem;

  @NonNull
  public final TextView tvBatteryTimeContinue;

  @NonNull
  public final TextView tvBatteryTimeStop;

  @NonNull
  public final TextView tvShowTimeOutTips;

  /**
   * Private, so bind is the only creator in this class; it copies each argument into its field
   * without further checks.
   */
  private LayoutCameraCountdownTimeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBatteryDeviceTip, @NonNull ImageView ivStartPlay,
      @NonNull LinearLayout llBatteryContinueTip, @NonNull LinearLayout llStartPlay,
      @NonNull LinearLayout llTimeOutLayout, @NonNull RelativeLayout rlBatteryTimeItem,
      @NonNull TextView tvBatteryTimeContinue, @NonNull TextView tvBatteryTimeStop,
      @NonNull TextView tvShowTimeOutTips) {
    this.rootView = rootView;
    this.ivBatteryDeviceTip = ivBatteryDeviceTip;
    this.ivStartPlay = ivStartPlay;
    this.llBatteryContinueTip = llBatteryContinueTip;
    this.llStartPlay = llStartPlay;
    this.llTimeOutLayout = llTimeOutLayout;
    this.rlBatteryTimeItem = rlBatteryTimeItem;
    this.tvBatteryTimeContinue = tvBatteryTimeContinue;
    this.tvBatteryTimeStop = tvBatteryTimeStop;
    this.tvShowTimeOutTips = tvShowTimeOutTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraCountdownTimeBinding bind(@NonNull View view) {
    // Tracks the id currently being looked up so the error path can name whichever view was
    // missing.
    int id;
    // A break from this labeled block jumps past the return to the error path; falling out of the
    // block normally cannot happen because it ends in a return.
    missingId: {
      id = R.id.iv_battery_device_tip;
      ImageView ivBatteryDeviceTip = ViewBindings.findChildViewById(view, id);
      if (ivBatteryDeviceTip == null) {
        break missingId;
      }

      id = R.id.iv_start_play;
      ImageView ivStartPlay = ViewBindings.findChildViewById(view, id);
      if (ivStartPlay == null) {
        break missingId;
      }

      id = R.id.ll_battery_continue_tip;
      LinearLayout llBatteryContinueTip = ViewBindings.findChildViewById(view, id);
      if (llBatteryContinueTip == null) {
        break missingId;
      }

      // If the first three views exist but ll_start_play does not, id is R.id.ll_start_play at the
      // break, the remaining five lookups are skipped, and the exception names ll_start_play.
      id = R.id.ll_start_play;
      LinearLayout llStartPlay = ViewBindings.findChildViewById(view, id);
      if (llStartPlay == null) {
        break missingId;
      }

      id = R.id.ll_time_out_layout;
      LinearLayout llTimeOutLayout = ViewBindings.findChildViewById(view, id);
      if (llTimeOutLayout == null) {
        break missingId;
      }

      id = R.id.rl_battery_time_item;
      RelativeLayout rlBatteryTimeItem = ViewBindings.findChildViewById(view, id);
      if (rlBatteryTimeItem == null) {
        break missingId;
      }

      id = R.id.tv_battery_time_continue;
      TextView tvBatteryTimeContinue = ViewBindings.findChildViewById(view, id);
      if (tvBatteryTimeContinue == null) {
        break missingId;
      }

      id = R.id.tv_battery_time_stop;
      TextView tvBatteryTimeStop = ViewBindings.findChildViewById(view, id);
      if (tvBatteryTimeStop == null) {
        break missingId;
      }

      id = R.id.tv_show_time_out_tips;
      TextView tvShowTimeOutTips = ViewBindings.findChildViewById(view, id);
      if (tvShowTimeOutTips == null) {
        break missingId;
      }

      // The root cast happens only here, so a root of another type surfaces as ClassCastException
      // after all lookups succeeded, not as a missing-view error.
      return new LayoutCameraCountdownTimeBinding((FrameLayout) view, ivBatteryDeviceTip,
          ivStartPlay, llBatteryContinueTip, llStartPlay, llTimeOutLayout, rlBatteryTimeItem,
          tvBatteryTimeContinue, tvBatteryTimeStop, tvShowTimeOutTips);
    }
    // Converts the numeric id to its resource name for the message; an id unknown to these
    // resources would make this call throw Resources.NotFoundException instead.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
