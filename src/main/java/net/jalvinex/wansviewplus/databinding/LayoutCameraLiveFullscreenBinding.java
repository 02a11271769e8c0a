/*
 * Binds an inflated view tree rooted at a ConstraintLayout to typed references for ten child
 * views, including a CloudDirectionLayout, a ReplayTimeAxisView and a nested ConstraintLayout.
 * bind resolves each child by resource id in a fixed order and stops at the first one not found,
 * throwing an exception that names it. Once all ten are found, it casts the root and hands
 * everything to the private constructor. Callers read the public final fields directly, and
 * getRoot returns the container.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout;

public final class LayoutCameraLiveFullscreenBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to ConstraintLayout; it is kept so getRoot can return it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloudDirectionLayout cdlFullscreen;

  @NonNull
  public final ImageView ivFullscreenSnapshot;

  @NonNull
  public final ImageView ivFullscreenSpeak;

  @NonNull
  public final ImageView ivFullscreenVideo;

  @NonNull
  public final ImageView ivFullscreenVoice;

  @NonNull
  public final LottieAnimationView lavGoLiveFull;

  @NonNull
  public final LottieAnimationView lavLastClipFull;

  /**
   * A ConstraintLayout found by id beneath the root, so it is a separate field from rootView even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout layoutLiveTimelineFullscreen;

  @NonNull
  public final ReplayTimeAxisView liveReplayTimelineFull;

  @NonNull
  public final LinearLayout llLiveFullscreen;

  /**
   * Private, so bind is the only creator in this class; it copies each argument into its field
   * without checks of its own.
   */
  private LayoutCameraLiveFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloudDirectionLayout cdlFullscreen, @NonNull ImageView ivFullscreenSnapshot,
      @NonNull ImageView ivFullscreenSpeak, @NonNull ImageView ivFullscreenVideo,
      @NonNull ImageView ivFullscreenVoice, @NonNull LottieAnimationView lavGoLiveFull,
      @NonNull LottieAnimationView lavLastClipFull,
      @NonNull ConstraintLayout layoutLiveTimelineFullscreen,
      @NonNull ReplayTimeAxisView liveReplayTimelineFull, @NonNull LinearLayout llLiveFullscreen) {
    this.rootView = rootView;
    this.cdlFullscreen = cdlFullscreen;
    this.ivFullscreenSnapshot = ivFullscreenSnapshot;
    this.ivFullscreenSpeak = ivFullscreenSpeak;
    this.ivFullscreenVideo = ivFullscreenVideo;
    this.ivFullscreenVoice = ivFullscreenVoice;
    this.lavGoLiveFull = lavGoLiveFull;
    this.lavLastClipFull = lavLastClipFull;
    this.layoutLiveTimelineFullscreen = layoutLiveTimelineFullscreen;
    this.liveReplayTimelineFull = liveReplayTimelineFull;
    this.llLiveFullscreen = llLiveFullscreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches beneath the given
   * view; since the call is generic, a found view that is not of the declared type, such as a
   * plain view under cdl_fullscreen, fails with ClassCastException at that assignment.
   */
  @NonNull
  public static LayoutCameraLiveFullscreenBinding bind(@NonNull View view) {
    // Updated before each lookup so the error path can name the child that broke out of the block.
    int id;
    // A break from this labeled block jumps over the return to the error path below; leaving it
    // any other way happens only through the return.
    missingId: {
      id = R.id.cdl_fullscreen;
      CloudDirectionLayout cdlFullscreen = ViewBindings.findChildViewById(view, id);
      if (cdlFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_snapshot;
      ImageView ivFullscreenSnapshot = ViewBindings.findChildViewById(view, id);
      if (ivFullscreenSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_speak;
      ImageView ivFullscreenSpeak = ViewBindings.findChildViewById(view, id);
      if (ivFullscreenSpeak == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_video;
      ImageView ivFullscreenVideo = ViewBindings.findChildViewById(view, id);
      if (ivFullscreenVideo == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_voice;
      ImageView ivFullscreenVoice = ViewBindings.findChildViewById(view, id);
      if (ivFullscreenVoice == null) {
        break missingId;
      }

      id = R.id.lav_go_live_full;
      LottieAnimationView lavGoLiveFull = ViewBindings.findChildViewById(view, id);
      if (lavGoLiveFull == null) {
        break missingId;
      }

      id = R.id.lav_last_clip_full;
      LottieAnimationView lavLastClipFull = ViewBindings.findChildViewById(view, id);
      if (lavLastClipFull == null) {
        break missingId;
      }

      id = R.id.layout_live_timeline_fullscreen;
      ConstraintLayout layoutLiveTimelineFullscreen = ViewBindings.findChildViewById(view, id);
      if (layoutLiveTimelineFullscreen == null) {
        break missingId;
      }

      // If every view up to layout_live_timeline_fullscreen is found but live_replay_timeline_full
      // is not, id holds R.id.live_replay_timeline_full at the break and ll_live_fullscreen is
      // never looked up.
      id = R.id.live_replay_timeline_full;
      ReplayTimeAxisView liveReplayTimelineFull = ViewBindings.findChildViewById(view, id);
      if (liveReplayTimelineFull == null) {
        break missingId;
      }

      id = R.id.ll_live_fullscreen;
      LinearLayout llLiveFullscreen = ViewBindings.findChildViewById(view, id);
      if (llLiveFullscreen == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root is made only after all ten children are found, so a
      // root of another type throws ClassCastException here rather than the missing-view error.
      return new LayoutCameraLiveFullscreenBinding((ConstraintLayout) view, cdlFullscreen,
          ivFullscreenSnapshot, ivFullscreenSpeak, ivFullscreenVideo, ivFullscreenVoice,
          lavGoLiveFull, lavLastClipFull, layoutLiveTimelineFullscreen, liveReplayTimelineFull,
          llLiveFullscreen);
    }
    // getResourceName turns the id left from the failed lookup into its package:type/entry name;
    // an id these resources do not contain makes this call throw Resources.NotFoundException
    // instead.
    String missingId = view.getResources().getResourceName(id);
    // Every missing child ends bind with this exception, so no binding is ever returned with any
    // of its ten fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
