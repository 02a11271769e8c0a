/*
 * Binds the four views of a feed log row, one image and three text fields, to typed fields of an
 * immutable object. inflate creates the row from layout_feed_log_item and passes it to bind, and
 * bind can also wrap a view inflated elsewhere. A missing child stops construction with an
 * exception naming its id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutFeedLogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageFeedType;

  @NonNull
  public final TextView textFeedAmount;

  @NonNull
  public final TextView textFeedTime;

  @NonNull
  public final TextView textFeedType;

  private LayoutFeedLogItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView imageFeedType, @NonNull TextView textFeedAmount,
      @NonNull TextView textFeedTime, @NonNull TextView textFeedType) {
    this.root = root;
    this.imageFeedType = imageFeedType;
    this.textFeedAmount = textFeedAmount;
    this.textFeedTime = textFeedTime;
    this.textFeedType = textFeedType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutFeedLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the layout params; the view is added by
    // hand when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_feed_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedLogItemBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so the throw reports the first of the four that was absent, for
    // example text_feed_time when both it and text_feed_type are missing.
    int id;
    missingId: {
      id = R.id.image_feed_type;
      ImageView imageFeedType = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedType == null) {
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

      id = R.id.text_feed_type;
      TextView textFeedType = ViewBindings.findChildViewById(rootView, id);
      if (textFeedType == null) {
        break missingId;
      }

      return new LayoutFeedLogItemBinding((ConstraintLayout) rootView, imageFeedType,
          textFeedAmount, textFeedTime, textFeedType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
