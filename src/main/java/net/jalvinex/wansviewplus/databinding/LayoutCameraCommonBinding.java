/*
 * Binds an already inflated view tree, rooted at a FrameLayout, to typed references for sixteen of
 * its child views. The static bind method looks up each child by resource id in a fixed order and
 * stops at the first one it cannot find, reporting it by resource name. Otherwise it passes the
 * root and all sixteen views to the private constructor. Callers then read the public final fields
 * directly and use getRoot for the container, and no view is looked up again after construction.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;

public final class LayoutCameraCommonBinding implements ViewBinding {
  /**
   * The very view given to bind, cast to FrameLayout; it is held only so getRoot can return it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnSolve;

  @NonNull
  public final ImageView imageBusy;

  @NonNull
  public final ImageView ivBackFull;

  @NonNull
  public final LottieAnimationView lavCenterSpeak;

  @NonNull
  public final LottieAnimationView lavTopSpeak;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final RadioButton rb100;

  @NonNull
  public final RadioButton rbFull;

  @NonNull
  public final RadioGroup rgAdapter;

  @NonNull
  public final RelativeLayout rlCenterHintSpeak;

  @NonNull
  public final RelativeLayout rlLiveTop;

  @NonNull
  public final RelativeLayout rlTopHintBusy;

  @NonNull
  public final RelativeLayout rlTopHintSpeak;

  @NonNull
  public final TextView tvProgressHint;

  @NonNull
  public final TextView tvSpeakHint;

  /**
   * Private, so bind is the only path in this class that creates an instance; it stores each
   * argument as given and relies on bind having already rejected any null child.
   */
  private LayoutCameraCommonBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnSolve,
      @NonNull ImageView imageBusy, @NonNull ImageView ivBackFull,
      @NonNull LottieAnimationView lavCenterSpeak, @NonNull LottieAnimationView lavTopSpeak,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llReplay, @NonNull RadioButton rb100,
      @NonNull RadioButton rbFull, @NonNull RadioGroup rgAdapter,
      @NonNull RelativeLayout rlCenterHintSpeak, @NonNull RelativeLayout rlLiveTop,
      @NonNull RelativeLayout rlTopHintBusy, @NonNull RelativeLayout rlTopHintSpeak,
      @NonNull TextView tvProgressHint, @NonNull TextView tvSpeakHint) {
    this.rootView = rootView;
    this.btnSolve = btnSolve;
    this.imageBusy = imageBusy;
    this.ivBackFull = ivBackFull;
    this.lavCenterSpeak = lavCenterSpeak;
    this.lavTopSpeak = lavTopSpeak;
    this.llProgress = llProgress;
    this.llReplay = llReplay;
    this.rb100 = rb100;
    this.rbFull = rbFull;
    this.rgAdapter = rgAdapter;
    this.rlCenterHintSpeak = rlCenterHintSpeak;
    this.rlLiveTop = rlLiveTop;
    this.rlTopHintBusy = rlTopHintBusy;
    this.rlTopHintSpeak = rlTopHintSpeak;
    this.tvProgressHint = tvProgressHint;
    this.tvSpeakHint = tvSpeakHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Each child is found with ViewBindings.findChildViewById, which searches beneath the given
   * view; because that lookup is generic, a child whose actual type differs from the declared
   * field type fails with ClassCastException at the assignment rather than with the missing-view
   * error.
   */
  @NonNull
  public static LayoutCameraCommonBinding bind(@NonNull View view) {
    // Always holds the id of the lookup being tried, so after a break it still names the view that
    // was absent.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path
    // below; reaching the return means all sixteen lookups succeeded.
    missingId: {
      id = R.id.btn_solve;
      AppCompatButton btnSolve = ViewBindings.findChildViewById(view, id);
      if (btnSolve == null) {
        break missingId;
      }

      id = R.id.image_busy;
      ImageView imageBusy = ViewBindings.findChildViewById(view, id);
      if (imageBusy == null) {
        break missingId;
      }

      // Order decides what is reported: if btn_solve and image_busy are found but iv_back_full is
      // not, the break here leaves id equal to R.id.iv_back_full and the thirteen later lookups
      // never run.
      id = R.id.iv_back_full;
      ImageView ivBackFull = ViewBindings.findChildViewById(view, id);
      if (ivBackFull == null) {
        break missingId;
      }

      id = R.id.lav_center_speak;
      LottieAnimationView lavCenterSpeak = ViewBindings.findChildViewById(view, id);
      if (lavCenterSpeak == null) {
        break missingId;
      }

      id = R.id.lav_top_speak;
      LottieAnimationView lavTopSpeak = ViewBindings.findChildViewById(view, id);
      if (lavTopSpeak == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(view, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_replay;
      LinearLayout llReplay = ViewBindings.findChildViewById(view, id);
      if (llReplay == null) {
        break missingId;
      }

      id = R.id.rb_100;
      RadioButton rb100 = ViewBindings.findChildViewById(view, id);
      if (rb100 == null) {
        break missingId;
      }

      id = R.id.rb_full;
      RadioButton rbFull = ViewBindings.findChildViewById(view, id);
      if (rbFull == null) {
        break missingId;
      }

      id = R.id.rg_adapter;
      RadioGroup rgAdapter = ViewBindings.findChildViewById(view, id);
      if (rgAdapter == null) {
        break missingId;
      }

      id = R.id.rl_center_hint_speak;
      RelativeLayout rlCenterHintSpeak = ViewBindings.findChildViewById(view, id);
      if (rlCenterHintSpeak == null) {
        break missingId;
      }

      id = R.id.rl_live_top;
      RelativeLayout rlLiveTop = ViewBindings.findChildViewById(view, id);
      if (rlLiveTop == null) {
        break missingId;
      }

      id = R.id.rl_top_hint_busy;
      RelativeLayout rlTopHintBusy = ViewBindings.findChildViewById(view, id);
      if (rlTopHintBusy == null) {
        break missingId;
      }

      id = R.id.rl_top_hint_speak;
      RelativeLayout rlTopHintSpeak = ViewBindings.findChildViewById(view, id);
      if (rlTopHintSpeak == null) {
        break missingId;
      }

      id = R.id.tv_progress_hint;
      TextView tvProgressHint = ViewBindings.findChildViewById(view, id);
      if (tvProgressHint == null) {
        break missingId;
      }

      id = R.id.tv_speak_hint;
      TextView tvSpeakHint = ViewBindings.findChildViewById(view, id);
      if (tvSpeakHint == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a FrameLayout
      // throws ClassCastException at this point.
      return new LayoutCameraCommonBinding((FrameLayout) view, btnSolve, imageBusy, ivBackFull,
          lavCenterSpeak, lavTopSpeak, llProgress, llReplay, rb100, rbFull, rgAdapter,
          rlCenterHintSpeak, rlLiveTop, rlTopHintBusy, rlTopHintSpeak, tvProgressHint, tvSpeakHint);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException itself if the id is unknown to these
    // resources.
    String missingId = view.getResources().getResourceName(id);
    // Any absent child ends bind with this exception, so a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
