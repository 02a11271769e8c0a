/*
 * Binds the activity_device_detail_tittle layout to typed fields: inflate builds the tree, and
 * bind looks up nine required children by id inside a labeled block. If all are found, bind passes
 * them, together with the root cast to FrameLayout, to the private constructor. A missing id
 * breaks out of the block and becomes a NullPointerException carrying that id's resource name, so
 * a binding with null fields is never produced. There are no nested bindings; every field refers
 * directly to a view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import net.jalvinex.homeguardone.R;

public final class ActivityDeviceDetailTittleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Field names differ from ids: backButton is fl_back, helpButton fl_help, rightButton fl_right
   * and settingButton fl_setting, each a FrameLayout rather than a Button.
   */
  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final FrameLayout helpButton;

  @NonNull
  public final FrameLayout rightButton;

  @NonNull
  public final FrameLayout settingButton;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final FrameLayout topLayout;

  /**
   * TabLayout under tl_tittle and TextView under tv_tittle; the ids keep the tittle spelling of
   * the layout name.
   */
  @NonNull
  public final TabLayout titleTabs;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as plain View, so bind accepts any view class found under view_dot.
   */
  @NonNull
  public final View dotView;

  private ActivityDeviceDetailTittleBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout backButton, @NonNull FrameLayout helpButton,
      @NonNull FrameLayout rightButton, @NonNull FrameLayout settingButton,
      @NonNull ImageView settingIcon, @NonNull FrameLayout topLayout, @NonNull TabLayout titleTabs,
      @NonNull TextView titleText, @NonNull View dotView) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.helpButton = helpButton;
    this.rightButton = rightButton;
    this.settingButton = settingButton;
    this.settingIcon = settingIcon;
    this.topLayout = topLayout;
    this.titleTabs = titleTabs;
    this.titleText = titleText;
    this.dotView = dotView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDeviceDetailTittleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailTittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; a non-null parent only supplies its
    // LayoutParams, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_device_detail_tittle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailTittleBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id set to the lookup that failed; the return inside is
    // reached only after all nine lookups succeed.
    missingId: {
      id = R.id.fl_back;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fl_help;
      FrameLayout helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.fl_right;
      FrameLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.fl_setting;
      FrameLayout settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.layout_top;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tl_tittle;
      TabLayout titleTabs = ViewBindings.findChildViewById(rootView, id);
      if (titleTabs == null) {
        break missingId;
      }

      id = R.id.tv_tittle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a FrameLayout throws ClassCastException here.
      return new ActivityDeviceDetailTittleBinding((FrameLayout) rootView, backButton, helpButton,
          rightButton, settingButton, settingIcon, topLayout, titleTabs, titleText, dotView);
    }
    // Example: a layout without view_dot passes the eight earlier checks, breaks with id equal to
    // R.id.view_dot, and the message ends in id/view_dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
