/*
 * Binds the fullscreen replay controls. The FrameLayout root holds previous-clip, next-clip,
 * snapshot, voice and landscape play buttons, a date row, another row named linearLayout3, a
 * ReplayTimeAxisLightView, and date and time texts. bind searches for the ten child views in field
 * order, using the root itself as the container. It either returns a binding holding all of them
 * or throws naming the first ID it could not find. Callers then reach each view through the public
 * final fields and the root through getRoot.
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
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisLightView;

public final class LayoutCameraReplayFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFullscreenLastClip;

  @NonNull
  public final ImageView ivFullscreenNextClip;

  @NonNull
  public final ImageView ivFullscreenSnapshotReplay;//截图

  @NonNull
  public final ImageView ivFullscreenVoiceReplay;//语音

  @NonNull
  public final ImageView ivPlayLandscape;

  /**
   * Same object as the root, kept under a second name.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout layoutReplayFullscreenDate;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ReplayTimeAxisLightView replayTimeFullscreen;

  @NonNull
  public final TextView textReplayFullscreenDate;

  @NonNull
  public final TextView textReplayFullscreenTime;

  /**
   * The private constructor only stores the references. bind supplies them after rejecting any
   * null lookup, so every field is non-null.
   */
  private LayoutCameraReplayFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFullscreenLastClip, @NonNull ImageView ivFullscreenNextClip,
      @NonNull ImageView ivFullscreenSnapshotReplay,
      @NonNull ImageView ivFullscreenVoiceReplay, @NonNull ImageView ivPlayLandscape,
      @NonNull FrameLayout container, @NonNull LinearLayout layoutReplayFullscreenDate,
      @NonNull LinearLayout linearLayout3, @NonNull ReplayTimeAxisLightView replayTimeFullscreen,
      @NonNull TextView textReplayFullscreenDate,
      @NonNull TextView textReplayFullscreenTime) {
    this.rootView = rootView;
    this.ivFullscreenLastClip = ivFullscreenLastClip;
    this.ivFullscreenNextClip = ivFullscreenNextClip;
    this.ivFullscreenSnapshotReplay = ivFullscreenSnapshotReplay;
    this.ivFullscreenVoiceReplay = ivFullscreenVoiceReplay;
    this.ivPlayLandscape = ivPlayLandscape;
    this.container = container;
    this.layoutReplayFullscreenDate = layoutReplayFullscreenDate;
    this.linearLayout3 = linearLayout3;
    this.replayTimeFullscreen = replayTimeFullscreen;
    this.textReplayFullscreenDate = textReplayFullscreenDate;
    this.textReplayFullscreenTime = textReplayFullscreenTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraReplayFullscreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being searched for. When a lookup fails, the code breaks out of the
    // labelled block with id still set, so the lines after it can name exactly that view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. If, say, the first four are found and
      // iv_play_landscape is not, id is R.id.iv_play_landscape when the block is left, and that
      // name appears in the exception.
      id = R.id.iv_fullscreen_last_clip;
      ImageView ivFullscreenLastClip = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenLastClip == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_next_clip;
      ImageView ivFullscreenNextClip = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenNextClip == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_snapshot_replay;
      ImageView ivFullscreenSnapshotReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenSnapshotReplay == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_voice_replay;
      ImageView ivFullscreenVoiceReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenVoiceReplay == null) {
        break missingId;
      }

      id = R.id.iv_play_landscape;
      ImageView ivPlayLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayLandscape == null) {
        break missingId;
      }

      // Taken from the root rather than searched, so it adds no failure case. It is the same view
      // object as rootView.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.layout_replay_fullscreen_date;
      LinearLayout layoutReplayFullscreenDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplayFullscreenDate == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // The generic findChildViewById takes its type from the assignment. A view with this ID but
      // of another type would fail with ClassCastException rather than the missing-view exception.
      id = R.id.replay_time_fullscreen;
      ReplayTimeAxisLightView replayTimeFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (replayTimeFullscreen == null) {
        break missingId;
      }

      id = R.id.text_replay_fullscreen_date;
      TextView textReplayFullscreenDate = ViewBindings.findChildViewById(rootView, id);
      if (textReplayFullscreenDate == null) {
        break missingId;
      }

      id = R.id.text_replay_fullscreen_time;
      TextView textReplayFullscreenTime = ViewBindings.findChildViewById(rootView, id);
      if (textReplayFullscreenTime == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root is cast to FrameLayout, so a root of
      // another type throws ClassCastException here.
      return new LayoutCameraReplayFullscreenBinding((FrameLayout) rootView,
          ivFullscreenLastClip, ivFullscreenNextClip, ivFullscreenSnapshotReplay,
          ivFullscreenVoiceReplay, ivPlayLandscape, container, layoutReplayFullscreenDate,
          linearLayout3, replayTimeFullscreen, textReplayFullscreenDate,
          textReplayFullscreenTime);
    }
    // Converts the failed ID into its full resource name, such as package:id/name, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
