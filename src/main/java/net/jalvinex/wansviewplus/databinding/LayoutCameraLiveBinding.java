/*
 * Binds an inflated view tree rooted at a FrameLayout to typed references for twelve of its child
 * views. bind looks up the children by resource id one after another and stops at the first absent
 * one, throwing an exception that carries that id's resource name. When all twelve are found, it
 * casts the root and passes everything to the private constructor, and callers then use the public
 * final fields and getRoot.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class LayoutCameraLiveBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, narrowed to FrameLayout, and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivNoWifiClose;

  @NonNull
  public final ImageView ivWifiSignal;

  @NonNull
  public final LinearLayout llNoWifi;

  @NonNull
  public final RelativeLayout rlLivePortrait;

  @NonNull
  public final RelativeLayout rlTopHintRecord;

  @NonNull
  public final TextView tvDigitalZoom;

  @NonNull
  public final TextView tvLiveSpeed;

  @NonNull
  public final TextView tvNoWifiTitle;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRecordTime;

  /**
   * Private, so instances come only from bind in this class; each argument is stored as is without
   * checking.
   */
  private LayoutCameraLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFullscreen,
      @NonNull ImageView ivNoWifiClose, @NonNull ImageView ivWifiSignal,
      @NonNull LinearLayout llNoWifi, @NonNull RelativeLayout rlLivePortrait,
      @NonNull RelativeLayout rlTopHintRecord, @NonNull TextView tvDigitalZoom,
      @NonNull TextView tvLiveSpeed, @NonNull TextView tvNoWifiTitle, @NonNull TextView tvQuality,
      @NonNull TextView tvRate, @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.ivFullscreen = ivFullscreen;
    this.ivNoWifiClose = ivNoWifiClose;
    this.ivWifiSignal = ivWifiSignal;
    this.llNoWifi = llNoWifi;
    this.rlLivePortrait = rlLivePortrait;
    this.rlTopHintRecord = rlTopHintRecord;
    this.tvDigitalZoom = tvDigitalZoom;
    this.tvLiveSpeed = tvLiveSpeed;
    this.tvNoWifiTitle = tvNoWifiTitle;
    this.tvQuality = tvQuality;
    this.tvRate = tvRate;
    this.tvRecordTime = tvRecordTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Children are resolved beneath the given view by ViewBindings.findChildViewById; a found view
   * whose type does not match its field fails with ClassCastException at that assignment, because
   * the lookup is generic.
   */
  @NonNull
  public static LayoutCameraLiveBinding bind(@NonNull View view) {
    // Set before each lookup so that, after a break, it still holds the id of the child that was
    // not found.
    int id;
    // A break from this labeled block skips the return and lands on the error path; the block is
    // left normally only through its return.
    missingId: {
      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(view, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_no_wifi_close;
      ImageView ivNoWifiClose = ViewBindings.findChildViewById(view, id);
      if (ivNoWifiClose == null) {
        break missingId;
      }

      id = R.id.iv_wifi_signal;
      ImageView ivWifiSignal = ViewBindings.findChildViewById(view, id);
      if (ivWifiSignal == null) {
        break missingId;
      }

      id = R.id.ll_no_wifi;
      LinearLayout llNoWifi = ViewBindings.findChildViewById(view, id);
      if (llNoWifi == null) {
        break missingId;
      }

      id = R.id.rl_live_portrait;
      RelativeLayout rlLivePortrait = ViewBindings.findChildViewById(view, id);
      if (rlLivePortrait == null) {
        break missingId;
      }

      id = R.id.rl_top_hint_record;
      RelativeLayout rlTopHintRecord = ViewBindings.findChildViewById(view, id);
      if (rlTopHintRecord == null) {
        break missingId;
      }

      id = R.id.tv_digital_zoom;
      TextView tvDigitalZoom = ViewBindings.findChildViewById(view, id);
      if (tvDigitalZoom == null) {
        break missingId;
      }

      id = R.id.tv_live_speed;
      TextView tvLiveSpeed = ViewBindings.findChildViewById(view, id);
      if (tvLiveSpeed == null) {
        break missingId;
      }

      id = R.id.tv_no_wifi_title;
      TextView tvNoWifiTitle = ViewBindings.findChildViewById(view, id);
      if (tvNoWifiTitle == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(view, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(view, id);
      if (tvRate == null) {
        break missingId;
      }

      // Lookups run strictly in order, so when every child except tv_record_time exists, all
      // eleven earlier lookups succeed before this last one breaks with id equal to
      // R.id.tv_record_time.
      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(view, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      // The FrameLayout cast is applied only after all twelve lookups pass, so a root of the wrong
      // type shows up as ClassCastException here.
      return new LayoutCameraLiveBinding((FrameLayout) view, ivFullscreen, ivNoWifiClose,
          ivWifiSignal, llNoWifi, rlLivePortrait, rlTopHintRecord, tvDigitalZoom, tvLiveSpeed,
          tvNoWifiTitle, tvQuality, tvRate, tvRecordTime);
    }
    // Turns the id left from the failed lookup into its package:type/entry name for the message;
    // this call throws Resources.NotFoundException if the id is not in these resources.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
