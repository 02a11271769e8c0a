/*
 * Binds the replay overlay, whose FrameLayout root carries a fullscreen button, a CountdownView, a
 * portrait row and the playback speed text. bind finds each of the four by ID beneath the root and
 * returns the binding only when all are present.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.CountdownView;

public final class LayoutCameraReplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFullscreenReplay;

  @NonNull
  public final CountdownView layoutCountdown;

  @NonNull
  public final LinearLayout rlReplayPortrait;

  @NonNull
  public final TextView tvSpeed;//倍数

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutCameraReplayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFullscreenReplay, @NonNull CountdownView layoutCountdown,
      @NonNull LinearLayout rlReplayPortrait, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.ivFullscreenReplay = ivFullscreenReplay;
    this.layoutCountdown = layoutCountdown;
    this.rlReplayPortrait = rlReplayPortrait;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraReplayBinding bind(@NonNull View rootView) {
    // Each step writes id before searching. A break out of the labelled block therefore leaves id
    // naming the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_fullscreen_replay;
      ImageView ivFullscreenReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenReplay == null) {
        break missingId;
      }

      id = R.id.layout_countdown;
      CountdownView layoutCountdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountdown == null) {
        break missingId;
      }

      id = R.id.rl_replay_portrait;
      LinearLayout rlReplayPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlReplayPortrait == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout. Any other root type throws ClassCastException
      // here, after all lookups have passed.
      return new LayoutCameraReplayBinding((FrameLayout) rootView, ivFullscreenReplay,
          layoutCountdown, rlReplayPortrait, tvSpeed);
    }
    // The failure is reported as a NullPointerException carrying the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
