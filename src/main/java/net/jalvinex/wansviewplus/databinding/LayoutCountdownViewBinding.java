/*
 * Wraps the views of the countdown layout as typed fields so callers avoid repeated id lookups. A
 * caller can use inflate, which builds the layout and passes it to bind, or can pass an existing
 * view to bind directly. bind looks up seven child views by id in a fixed order and builds the
 * binding only when all of them are present. Otherwise it throws, naming the first id it could not
 * find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCountdownViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imageTips;

  @NonNull
  public final ImageView imageTipsAngle;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * Comes from the layout_root id lookup rather than from rootView, so do not assume it is the
   * same object as root.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView textContinue;

  @NonNull
  public final TextView textCountdownTime;

  @NonNull
  public final TextView textTips;

  private LayoutCountdownViewBinding(@NonNull LinearLayout root, @NonNull ImageView imageTips,
      @NonNull ImageView imageTipsAngle, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutRoot, @NonNull TextView textContinue,
      @NonNull TextView textCountdownTime, @NonNull TextView textTips) {
    this.root = root;
    this.imageTips = imageTips;
    this.imageTipsAngle = imageTipsAngle;
    this.layoutContent = layoutContent;
    this.layoutRoot = layoutRoot;
    this.textContinue = textContinue;
    this.textCountdownTime = textCountdownTime;
    this.textTips = textTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCountdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToRoot false lets the inflater build layout params without
    // adding the view. Adding happens below only on request, and a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_countdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountdownViewBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id of the missing
    // view.
    int id;
    // Each break jumps past the return to the throw below. Because lookups run in this order, if
    // image_tips and text_tips are both absent, the error names image_tips.
    missingId: {
      id = R.id.image_tips;
      ImageView imageTips = ViewBindings.findChildViewById(rootView, id);
      if (imageTips == null) {
        break missingId;
      }

      id = R.id.image_tips_angle;
      ImageView imageTipsAngle = ViewBindings.findChildViewById(rootView, id);
      if (imageTipsAngle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.text_continue;
      TextView textContinue = ViewBindings.findChildViewById(rootView, id);
      if (textContinue == null) {
        break missingId;
      }

      id = R.id.text_countdown_time;
      TextView textCountdownTime = ViewBindings.findChildViewById(rootView, id);
      if (textCountdownTime == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutCountdownViewBinding((LinearLayout) rootView, imageTips, imageTipsAngle,
          layoutContent, layoutRoot, textContinue, textCountdownTime, textTips);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
