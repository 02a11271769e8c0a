/*
 * Binds the empty cloud-storage layout: a LinearLayout root holding two buy buttons, an image, and
 * introduction, note-content and note-title texts. bind looks up the six children by ID in field
 * order and takes the root as the container. It returns a binding with all of them, or throws
 * naming the first ID that is absent.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCloudEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCloudBuy;

  @NonNull
  public final AppCompatButton btnCloudBuyDirect;

  @NonNull
  public final ImageView ivCloudImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvCloudIntroduction;

  @NonNull
  public final TextView tvCloudNoteContent;

  @NonNull
  public final TextView tvCloudNoteTitle;

  /**
   * Only bind calls this constructor, after checking each looked-up view, so all fields hold
   * non-null views.
   */
  private LayoutCloudEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCloudBuy, @NonNull AppCompatButton btnCloudBuyDirect,
      @NonNull ImageView ivCloudImage, @NonNull LinearLayout container,
      @NonNull TextView tvCloudIntroduction, @NonNull TextView tvCloudNoteContent,
      @NonNull TextView tvCloudNoteTitle) {
    this.rootView = rootView;
    this.btnCloudBuy = btnCloudBuy;
    this.btnCloudBuyDirect = btnCloudBuyDirect;
    this.ivCloudImage = ivCloudImage;
    this.container = container;
    this.tvCloudIntroduction = tvCloudIntroduction;
    this.tvCloudNoteContent = tvCloudNoteContent;
    this.tvCloudNoteTitle = tvCloudNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudEmptyBinding bind(@NonNull View rootView) {
    // Records the ID being searched for. After a break it still holds the ID of the missing view
    // for the message below.
    int id;
    missingId: {
      // If btn_cloud_buy is found but btn_cloud_buy_direct is not, the block is left at the second
      // check with id set to R.id.btn_cloud_buy_direct. The remaining views are never searched.
      id = R.id.btn_cloud_buy;
      AppCompatButton btnCloudBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudBuy == null) {
        break missingId;
      }

      id = R.id.btn_cloud_buy_direct;
      AppCompatButton btnCloudBuyDirect = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudBuyDirect == null) {
        break missingId;
      }

      id = R.id.iv_cloud_image;
      ImageView ivCloudImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudImage == null) {
        break missingId;
      }

      // No lookup: the container is the root cast to LinearLayout, so it cannot be the missing
      // view.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_cloud_introduction;
      TextView tvCloudIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_cloud_note_content;
      TextView tvCloudNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudNoteContent == null) {
        break missingId;
      }

      id = R.id.tv_cloud_note_title;
      TextView tvCloudNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudNoteTitle == null) {
        break missingId;
      }

      return new LayoutCloudEmptyBinding((LinearLayout) rootView, btnCloudBuy, btnCloudBuyDirect,
          ivCloudImage, container, tvCloudIntroduction, tvCloudNoteContent, tvCloudNoteTitle);
    }
    // A NullPointerException signals the missing view, with its resource name appended to a fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
