package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutTimingFeedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from the id guideline3, not from an id named guideline, so changing that id in the
   * layout requires changing the lookup too.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SwitchCompat switchFeedTimeActive;

  @NonNull
  public final TextView textFeedAmount;

  @NonNull
  public final TextView textFeedTime;

  @NonNull
  public final TextView textRepeat;

  private LayoutTimingFeedItemBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guideline, @NonNull SwitchCompat switchFeedTimeActive,
      @NonNull TextView textFeedAmount, @NonNull TextView textFeedTime,
      @NonNull TextView textRepeat) {
    this.root = root;
    this.guideline = guideline;
    this.switchFeedTimeActive = switchFeedTimeActive;
    this.textFeedAmount = textFeedAmount;
    this.textFeedTime = textFeedTime;
    this.textRepeat = textRepeat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTimingFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the view is added below, and a null
    // parent then throws at addView.
    View root = inflater.inflate(R.layout.layout_timing_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimingFeedItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view being searched, for
    // example text_repeat if only that one is missing.
    int id;
    missingId: {
      id = R.id.guideline3;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.switch_feed_time_active;
      // SwitchCompat is required here, so a plain Switch with this id in the layout would not
      // match the declared type.
      SwitchCompat switchFeedTimeActive = ViewBindings.findChildViewById(rootView, id);
      if (switchFeedTimeActive == null) {
        break missingId;
      }

      id = R.id.text_feed_amount;
      TextView textFeedAmount = ViewBindings.findChildViewById(rootView, id);
      if (textFeedAmount == null) {
        break missingId;
      }

      id = R.id.text_feed_time;
      TextView textFeedTime = ViewBindings.findChildViewById(rootView, id);
      if (textFeedTime == null) {
        break missingId;
      }

      id = R.id.text_repeat;
      TextView textRepeat = ViewBindings.findChildViewById(rootView, id);
      if (textRepeat == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the row's root is not a ConstraintLayout.
      return new LayoutTimingFeedItemBinding((ConstraintLayout) rootView, guideline,
          switchFeedTimeActive, textFeedAmount, textFeedTime, textRepeat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
