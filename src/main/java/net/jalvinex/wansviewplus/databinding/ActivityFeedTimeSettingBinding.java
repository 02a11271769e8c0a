/*
 * Ties the views of the activity_feed_time_setting layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads inflate that layout and pass the result to
 * bind. Bind resolves fifteen child views by ID and, only when all are present, hands them with
 * the root to the private constructor. Every field is final and set once, and getRoot returns the
 * ConstraintLayout that bind received. A missing child stops construction with a
 * NullPointerException naming the resource, so a binding never exists with a null field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class ActivityFeedTimeSettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; typed as ConstraintLayout because bind casts the view it
   * receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView amountArrow;

  @NonNull
  public final TextView amountTips;

  @NonNull
  public final RelativeLayout feedActiveLayout;

  @NonNull
  public final ImageView repeatArrowOne;

  @NonNull
  public final TextView repeatTipsOne;

  @NonNull
  public final ImageView startArrow;

  @NonNull
  public final TextView startTips;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final RelativeLayout feedAmountLayout;

  @NonNull
  public final RelativeLayout feedTimeStartLayout;

  @NonNull
  public final RelativeLayout repeatLayout;

  @NonNull
  public final SwitchCompat feedActiveSwitch;

  @NonNull
  public final TextView feedMountText;

  @NonNull
  public final TextView repeatTimeOneText;

  @NonNull
  public final TextView startTimeText;

  /**
   * Private, so an instance comes only from bind, directly or through inflate. The argument order
   * must match the call in bind: several parameters share the type TextView or RelativeLayout, so
   * a swap would still compile but wire the wrong view.
   */
  private ActivityFeedTimeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView amountArrow, @NonNull TextView amountTips,
      @NonNull RelativeLayout feedActiveLayout, @NonNull ImageView repeatArrowOne,
      @NonNull TextView repeatTipsOne, @NonNull ImageView startArrow, @NonNull TextView startTips,
      @NonNull TextView deleteText, @NonNull RelativeLayout feedAmountLayout,
      @NonNull RelativeLayout feedTimeStartLayout, @NonNull RelativeLayout repeatLayout,
      @NonNull SwitchCompat feedActiveSwitch, @NonNull TextView feedMountText,
      @NonNull TextView repeatTimeOneText, @NonNull TextView startTimeText) {
    this.rootView = rootView;
    this.amountArrow = amountArrow;
    this.amountTips = amountTips;
    this.feedActiveLayout = feedActiveLayout;
    this.repeatArrowOne = repeatArrowOne;
    this.repeatTipsOne = repeatTipsOne;
    this.startArrow = startArrow;
    this.startTips = startTips;
    this.deleteText = deleteText;
    this.feedAmountLayout = feedAmountLayout;
    this.feedTimeStartLayout = feedTimeStartLayout;
    this.repeatLayout = repeatLayout;
    this.feedActiveSwitch = feedActiveSwitch;
    this.feedMountText = feedMountText;
    this.repeatTimeOneText = repeatTimeOneText;
    this.startTimeText = startTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached form: passes a null parent and false, so the root gets no parent layout params and
   * joins no hierarchy.
   */
  @NonNull
  public static ActivityFeedTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attachToParent is true keeps attachment a separate step. The
    // inflater then returns the inflated layout itself rather than parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.activity_feed_time_setting, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. rootView must be a ConstraintLayout, or the cast in
   * the return throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityFeedTimeSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Each failed lookup breaks straight to the error path with id still holding the ID just
    // tried; reaching the return means all fifteen views were found.
    missingId: {
      id = R.id.item_amount_arrow;
      ImageView amountArrow = ViewBindings.findChildViewById(rootView, id);
      if (amountArrow == null) {
        break missingId;
      }

      id = R.id.item_amount_tips;
      TextView amountTips = ViewBindings.findChildViewById(rootView, id);
      if (amountTips == null) {
        break missingId;
      }

      id = R.id.item_feed_active;
      RelativeLayout feedActiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedActiveLayout == null) {
        break missingId;
      }

      id = R.id.item_repeat_arrow_one;
      ImageView repeatArrowOne = ViewBindings.findChildViewById(rootView, id);
      if (repeatArrowOne == null) {
        break missingId;
      }

      id = R.id.item_repeat_tips_one;
      TextView repeatTipsOne = ViewBindings.findChildViewById(rootView, id);
      if (repeatTipsOne == null) {
        break missingId;
      }

      id = R.id.item_start_arrow;
      ImageView startArrow = ViewBindings.findChildViewById(rootView, id);
      if (startArrow == null) {
        break missingId;
      }

      id = R.id.item_start_tips;
      TextView startTips = ViewBindings.findChildViewById(rootView, id);
      if (startTips == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.layout_feed_amount;
      RelativeLayout feedAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedAmountLayout == null) {
        break missingId;
      }

      id = R.id.layout_feed_time_start;
      RelativeLayout feedTimeStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeStartLayout == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      RelativeLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = R.id.switch_feed_active;
      SwitchCompat feedActiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (feedActiveSwitch == null) {
        break missingId;
      }

      id = R.id.tv_feed_mount;
      TextView feedMountText = ViewBindings.findChildViewById(rootView, id);
      if (feedMountText == null) {
        break missingId;
      }

      id = R.id.tv_repeat_time_one;
      TextView repeatTimeOneText = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeOneText == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      return new ActivityFeedTimeSettingBinding((ConstraintLayout) rootView, amountArrow,
          amountTips, feedActiveLayout, repeatArrowOne, repeatTipsOne, startArrow, startTips,
          deleteText, feedAmountLayout, feedTimeStartLayout, repeatLayout, feedActiveSwitch,
          feedMountText, repeatTimeOneText, startTimeText);
    }
    // Worked case: item_amount_arrow and item_amount_tips resolve but item_feed_active does not,
    // so id equals R.id.item_feed_active. getResourceName then gives its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
