package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutLiveNoRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton buttonGoLive;

  /**
   * A ConstraintLayout Group. Changing its visibility affects the views it references in the
   * layout, not views nested inside it.
   */
  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final TextView textEmpty;

  private LayoutLiveNoRecordBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton buttonGoLive, @NonNull Group emptyGroup,
      @NonNull ImageView imageEmpty, @NonNull TextView textEmpty) {
    this.root = root;
    this.buttonGoLive = buttonGoLive;
    this.emptyGroup = emptyGroup;
    this.imageEmpty = imageEmpty;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutLiveNoRecordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, group, image, then text. id records the current one so the error message
    // names the first absent view.
    missingId: {
      // The field name buttonGoLive differs from the id btn_go_live, so renaming the id in the
      // layout means changing this line.
      id = R.id.btn_go_live;
      AppCompatButton buttonGoLive = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoLive == null) {
        break missingId;
      }

      id = R.id.empty_group;
      Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.image_empty;
      ImageView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      return new LayoutLiveNoRecordBinding((ConstraintLayout) rootView, buttonGoLive, emptyGroup,
          imageEmpty, textEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
