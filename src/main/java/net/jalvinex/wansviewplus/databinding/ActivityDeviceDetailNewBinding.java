/*
 * Binds the activity_device_detail_new layout to typed fields: inflate builds the view tree and
 * passes its root to bind, which finds each required child by id and hands them all to the private
 * constructor. Children that are included layouts are found as plain Views and wrapped in their
 * own binding classes, whose bind runs inside this one. The lookups run one after another inside a
 * labeled block. The first id that finds no view ends the block and becomes a NullPointerException
 * naming that id, so a partly filled binding is never returned.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.customview.camera.ImageView16To9;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

public final class ActivityDeviceDetailNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; it is the same view
   * bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout cloudEmptyContent;

  /**
   * Despite the content prefix this is a CardView, looked up under the id fl_content_bottom;
   * contentMiddle and contentTop below use fl_content_middle and fl_content_top.
   */
  @NonNull
  public final CardView contentBottom;

  @NonNull
  public final FrameLayout contentMiddle;

  @NonNull
  public final FrameLayout contentTop;

  /**
   * A custom ImageView16To9 looked up under the id iv_cover.
   */
  @NonNull
  public final ImageView16To9 cover;

  @NonNull
  public final ImageView middleLastClip;

  @NonNull
  public final ImageView middleNextClip;

  @NonNull
  public final ImageView middlePlay;

  @NonNull
  public final ImageView middleSnapshot;

  @NonNull
  public final ImageView middleSnapshotReplay;

  @NonNull
  public final ImageView middleSpeak;

  @NonNull
  public final ImageView middleVideo;

  @NonNull
  public final ImageView middleVoice;

  @NonNull
  public final ImageView middleVoiceReplay;

  /**
   * Lottie views found under lav_go_live and lav_last_clip; the field names reverse the word order
   * of their ids.
   */
  @NonNull
  public final LottieAnimationView goLiveAnimation;

  @NonNull
  public final LottieAnimationView lastClipAnimation;

  /**
   * From here the Layout*Binding fields wrap included layouts: bind finds each included root as a
   * plain View under its layout_ id and calls that binding's own bind, so their inner views are
   * resolved before this binding exists.
   */
  @NonNull
  public final LayoutCameraCommonBinding cameraCommon;

  @NonNull
  public final LayoutCameraCountdownTimeBinding cameraCountdown;

  @NonNull
  public final LayoutCameraHibernateBinding cameraHibernate;

  @NonNull
  public final LayoutCameraLiveBinding cameraLive;

  @NonNull
  public final LayoutCameraLiveFullscreenBinding cameraLiveFullscreen;

  @NonNull
  public final LayoutCameraOffBinding cameraOff;

  @NonNull
  public final LayoutCameraOfflineBinding cameraOffline;

  @NonNull
  public final LayoutCameraReplayBinding cameraReplay;

  @NonNull
  public final LayoutCameraReplayFullscreenBinding cameraReplayFullscreen;

  @NonNull
  public final LayoutCloudEmptyBinding cloudEmpty;

  @NonNull
  public final LayoutCloudNotJoinBinding cloudNotJoin;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * FrameLayouts found under layout_control_content and layout_control_nav; despite the layout_
   * prefix these are plain views, not nested bindings.
   */
  @NonNull
  public final FrameLayout controlContent;

  @NonNull
  public final FrameLayout controlNav;

  @NonNull
  public final LayoutLiveNoRecordBinding liveNoRecord;

  /**
   * ConstraintLayout under layout_live_timeline; distinct from replayTimeline, a
   * ReplayTimeAxisView under live_replay_timeline, and srlLiveTimeline, the SwipeRefreshLayout
   * under srl_live_timeline.
   */
  @NonNull
  public final ConstraintLayout liveTimeline;

  @NonNull
  public final LayoutLocalEmptyBinding localEmpty;

  @NonNull
  public final LayoutLocalNotLanBinding localNotLan;

  @NonNull
  public final LayoutOfflineBinding offline;

  /**
   * VideoPlayView looked up under the id layout_video, held directly rather than as a nested
   * binding even though the id has the layout_ prefix.
   */
  @NonNull
  public final VideoPlayView video;

  @NonNull
  public final ReplayTimeAxisView replayTimeline;

  /**
   * LinearLayouts looked up under ll_middle_action and ll_middle_action_replay.
   */
  @NonNull
  public final LinearLayout middleAction;

  @NonNull
  public final LinearLayout middleActionReplay;

  @NonNull
  public final SwipeRefreshLayout srlLiveTimeline;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself just stores the references and checks nothing.
   */
  private ActivityDeviceDetailNewBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout cloudEmptyContent, @NonNull CardView contentBottom,
      @NonNull FrameLayout contentMiddle, @NonNull FrameLayout contentTop,
      @NonNull ImageView16To9 cover, @NonNull ImageView middleLastClip,
      @NonNull ImageView middleNextClip, @NonNull ImageView middlePlay,
      @NonNull ImageView middleSnapshot, @NonNull ImageView middleSnapshotReplay,
      @NonNull ImageView middleSpeak, @NonNull ImageView middleVideo,
      @NonNull ImageView middleVoice, @NonNull ImageView middleVoiceReplay,
      @NonNull LottieAnimationView goLiveAnimation,
      @NonNull LottieAnimationView lastClipAnimation, @NonNull LayoutCameraCommonBinding cameraCommon,
      @NonNull LayoutCameraCountdownTimeBinding cameraCountdown,
      @NonNull LayoutCameraHibernateBinding cameraHibernate,
      @NonNull LayoutCameraLiveBinding cameraLive,
      @NonNull LayoutCameraLiveFullscreenBinding cameraLiveFullscreen,
      @NonNull LayoutCameraOffBinding cameraOff,
      @NonNull LayoutCameraOfflineBinding cameraOffline,
      @NonNull LayoutCameraReplayBinding cameraReplay,
      @NonNull LayoutCameraReplayFullscreenBinding cameraReplayFullscreen,
      @NonNull LayoutCloudEmptyBinding cloudEmpty, @NonNull LayoutCloudNotJoinBinding cloudNotJoin,
      @NonNull LinearLayout layoutContent, @NonNull FrameLayout controlContent,
      @NonNull FrameLayout controlNav, @NonNull LayoutLiveNoRecordBinding liveNoRecord,
      @NonNull ConstraintLayout liveTimeline, @NonNull LayoutLocalEmptyBinding localEmpty,
      @NonNull LayoutLocalNotLanBinding localNotLan, @NonNull LayoutOfflineBinding offline,
      @NonNull VideoPlayView video, @NonNull ReplayTimeAxisView replayTimeline,
      @NonNull LinearLayout middleAction, @NonNull LinearLayout middleActionReplay,
      @NonNull SwipeRefreshLayout srlLiveTimeline) {
    this.rootLayout = rootLayout;
    this.cloudEmptyContent = cloudEmptyContent;
    this.contentBottom = contentBottom;
    this.contentMiddle = contentMiddle;
    this.contentTop = contentTop;
    this.cover = cover;
    this.middleLastClip = middleLastClip;
    this.middleNextClip = middleNextClip;
    this.middlePlay = middlePlay;
    this.middleSnapshot = middleSnapshot;
    this.middleSnapshotReplay = middleSnapshotReplay;
    this.middleSpeak = middleSpeak;
    this.middleVideo = middleVideo;
    this.middleVoice = middleVoice;
    this.middleVoiceReplay = middleVoiceReplay;
    this.goLiveAnimation = goLiveAnimation;
    this.lastClipAnimation = lastClipAnimation;
    this.cameraCommon = cameraCommon;
    this.cameraCountdown = cameraCountdown;
    this.cameraHibernate = cameraHibernate;
    this.cameraLive = cameraLive;
    this.cameraLiveFullscreen = cameraLiveFullscreen;
    this.cameraOff = cameraOff;
    this.cameraOffline = cameraOffline;
    this.cameraReplay = cameraReplay;
    this.cameraReplayFullscreen = cameraReplayFullscreen;
    this.cloudEmpty = cloudEmpty;
    this.cloudNotJoin = cloudNotJoin;
    this.layoutContent = layoutContent;
    this.controlContent = controlContent;
    this.controlNav = controlNav;
    this.liveNoRecord = liveNoRecord;
    this.liveTimeline = liveTimeline;
    this.localEmpty = localEmpty;
    this.localNotLan = localNotLan;
    this.offline = offline;
    this.video = video;
    this.replayTimeline = replayTimeline;
    this.middleAction = middleAction;
    this.middleActionReplay = middleActionReplay;
    this.srlLiveTimeline = srlLiveTimeline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view bind was given; after inflate that is the freshly inflated layout root,
    // never the parent passed to inflate.
    return rootLayout;
  }

  @NonNull
  public static ActivityDeviceDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes have no parent
    // to build LayoutParams from, and the caller must place getRoot() into the view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent still supplies LayoutParams for that
    // root.
    View root = inflater.inflate(R.layout.activity_device_detail_new, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflation; with attachToParent true the parent must be non-null, or
      // this call throws NullPointerException.
      parent.addView(root);
    }
    // All id checks happen in bind, so an inflated layout that lacks a required id fails here with
    // the exception bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is assigned before each search so that after a
    // break it still names the view that was not found.
    int id;
    // Labeled block used as a forward jump: the return at its end is reached only when every
    // lookup succeeded, and any break skips straight to the error path after the block.
    missingId: {
      // Lookups run in alphabetical order of id name, which is why nested bindings are interleaved
      // with plain views; that order decides which id is reported when several are missing.
      id = R.id.cloud_empty_content;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when the id is absent, which is the case each following check handles.
      FrameLayout cloudEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (cloudEmptyContent == null) {
        break missingId;
      }

      // Example: if the layout has cloud_empty_content but lacks fl_content_bottom, id becomes
      // R.id.fl_content_bottom, the lookup returns null, the break fires, the message ends with
      // id/fl_content_bottom, and later ids are never checked.
      id = R.id.fl_content_bottom;
      CardView contentBottom = ViewBindings.findChildViewById(rootView, id);
      if (contentBottom == null) {
        break missingId;
      }

      id = R.id.fl_content_middle;
      FrameLayout contentMiddle = ViewBindings.findChildViewById(rootView, id);
      if (contentMiddle == null) {
        break missingId;
      }

      id = R.id.fl_content_top;
      FrameLayout contentTop = ViewBindings.findChildViewById(rootView, id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView16To9 cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_middle_last_clip;
      ImageView middleLastClip = ViewBindings.findChildViewById(rootView, id);
      if (middleLastClip == null) {
        break missingId;
      }

      id = R.id.iv_middle_next_clip;
      ImageView middleNextClip = ViewBindings.findChildViewById(rootView, id);
      if (middleNextClip == null) {
        break missingId;
      }

      id = R.id.iv_middle_play;
      ImageView middlePlay = ViewBindings.findChildViewById(rootView, id);
      if (middlePlay == null) {
        break missingId;
      }

      id = R.id.iv_middle_snapshot;
      ImageView middleSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (middleSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_middle_snapshot_replay;
      ImageView middleSnapshotReplay = ViewBindings.findChildViewById(rootView, id);
      if (middleSnapshotReplay == null) {
        break missingId;
      }

      id = R.id.iv_middle_speak;
      ImageView middleSpeak = ViewBindings.findChildViewById(rootView, id);
      if (middleSpeak == null) {
        break missingId;
      }

      id = R.id.iv_middle_video;
      ImageView middleVideo = ViewBindings.findChildViewById(rootView, id);
      if (middleVideo == null) {
        break missingId;
      }

      id = R.id.iv_middle_voice;
      ImageView middleVoice = ViewBindings.findChildViewById(rootView, id);
      if (middleVoice == null) {
        break missingId;
      }

      id = R.id.iv_middle_voice_replay;
      ImageView middleVoiceReplay = ViewBindings.findChildViewById(rootView, id);
      if (middleVoiceReplay == null) {
        break missingId;
      }

      id = R.id.lav_go_live;
      LottieAnimationView goLiveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (goLiveAnimation == null) {
        break missingId;
      }

      id = R.id.lav_last_clip;
      LottieAnimationView lastClipAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lastClipAnimation == null) {
        break missingId;
      }

      id = R.id.layout_camera_common;
      // Included layout: the found view is typed only as View because the concrete class of its
      // root is handled by the nested binding.
      View cameraCommon = ViewBindings.findChildViewById(rootView, id);
      if (cameraCommon == null) {
        break missingId;
      }
      // The nested bind checks its own required children and throws its own NullPointerException
      // if one is absent, so a fault inside the included layout surfaces here rather than at the
      // include id.
      LayoutCameraCommonBinding binding_cameraCommon = LayoutCameraCommonBinding.bind(cameraCommon);

      id = R.id.layout_camera_countdown;
      View cameraCountdown = ViewBindings.findChildViewById(rootView, id);
      if (cameraCountdown == null) {
        break missingId;
      }
      // The class name LayoutCameraCountdownTimeBinding carries a Time suffix that the field and
      // the id layout_camera_countdown do not.
      LayoutCameraCountdownTimeBinding binding_cameraCountdown = LayoutCameraCountdownTimeBinding.bind(cameraCountdown);

      id = R.id.layout_camera_hibernate;
      View cameraHibernate = ViewBindings.findChildViewById(rootView, id);
      if (cameraHibernate == null) {
        break missingId;
      }
      LayoutCameraHibernateBinding binding_cameraHibernate = LayoutCameraHibernateBinding.bind(cameraHibernate);

      id = R.id.layout_camera_live;
      View cameraLive = ViewBindings.findChildViewById(rootView, id);
      if (cameraLive == null) {
        break missingId;
      }
      LayoutCameraLiveBinding binding_cameraLive = LayoutCameraLiveBinding.bind(cameraLive);

      id = R.id.layout_camera_live_fullscreen;
      View cameraLiveFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (cameraLiveFullscreen == null) {
        break missingId;
      }
      LayoutCameraLiveFullscreenBinding binding_cameraLiveFullscreen = LayoutCameraLiveFullscreenBinding.bind(cameraLiveFullscreen);

      id = R.id.layout_camera_off;
      View cameraOff = ViewBindings.findChildViewById(rootView, id);
      if (cameraOff == null) {
        break missingId;
      }
      LayoutCameraOffBinding binding_cameraOff = LayoutCameraOffBinding.bind(cameraOff);

      id = R.id.layout_camera_offline;
      View cameraOffline = ViewBindings.findChildViewById(rootView, id);
      if (cameraOffline == null) {
        break missingId;
      }
      LayoutCameraOfflineBinding binding_cameraOffline = LayoutCameraOfflineBinding.bind(cameraOffline);

      id = R.id.layout_camera_replay;
      View cameraReplay = ViewBindings.findChildViewById(rootView, id);
      if (cameraReplay == null) {
        break missingId;
      }
      LayoutCameraReplayBinding binding_cameraReplay = LayoutCameraReplayBinding.bind(cameraReplay);

      id = R.id.layout_camera_replay_fullscreen;
      View cameraReplayFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (cameraReplayFullscreen == null) {
        break missingId;
      }
      LayoutCameraReplayFullscreenBinding binding_cameraReplayFullscreen = LayoutCameraReplayFullscreenBinding.bind(cameraReplayFullscreen);

      id = R.id.layout_cloud_empty;
      View cloudEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cloudEmpty == null) {
        break missingId;
      }
      LayoutCloudEmptyBinding binding_cloudEmpty = LayoutCloudEmptyBinding.bind(cloudEmpty);

      id = R.id.layout_cloud_not_join;
      View cloudNotJoin = ViewBindings.findChildViewById(rootView, id);
      if (cloudNotJoin == null) {
        break missingId;
      }
      LayoutCloudNotJoinBinding binding_cloudNotJoin = LayoutCloudNotJoinBinding.bind(cloudNotJoin);

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_control_content;
      FrameLayout controlContent = ViewBindings.findChildViewById(rootView, id);
      if (controlContent == null) {
        break missingId;
      }

      id = R.id.layout_control_nav;
      FrameLayout controlNav = ViewBindings.findChildViewById(rootView, id);
      if (controlNav == null) {
        break missingId;
      }

      id = R.id.layout_live_no_record;
      View liveNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (liveNoRecord == null) {
        break missingId;
      }
      LayoutLiveNoRecordBinding binding_liveNoRecord = LayoutLiveNoRecordBinding.bind(liveNoRecord);

      id = R.id.layout_live_timeline;
      ConstraintLayout liveTimeline = ViewBindings.findChildViewById(rootView, id);
      if (liveTimeline == null) {
        break missingId;
      }

      id = R.id.layout_local_empty;
      View localEmpty = ViewBindings.findChildViewById(rootView, id);
      if (localEmpty == null) {
        break missingId;
      }
      LayoutLocalEmptyBinding binding_localEmpty = LayoutLocalEmptyBinding.bind(localEmpty);

      id = R.id.layout_local_not_lan;
      View localNotLan = ViewBindings.findChildViewById(rootView, id);
      if (localNotLan == null) {
        break missingId;
      }
      LayoutLocalNotLanBinding binding_localNotLan = LayoutLocalNotLanBinding.bind(localNotLan);

      id = R.id.layout_offline;
      View offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }
      LayoutOfflineBinding binding_offline = LayoutOfflineBinding.bind(offline);

      id = R.id.layout_video;
      // The result is cast to VideoPlayView on assignment, so a view of another class under
      // layout_video fails with ClassCastException rather than the missing-id error.
      VideoPlayView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.live_replay_timeline;
      ReplayTimeAxisView replayTimeline = ViewBindings.findChildViewById(rootView, id);
      if (replayTimeline == null) {
        break missingId;
      }

      id = R.id.ll_middle_action;
      LinearLayout middleAction = ViewBindings.findChildViewById(rootView, id);
      if (middleAction == null) {
        break missingId;
      }

      id = R.id.ll_middle_action_replay;
      LinearLayout middleActionReplay = ViewBindings.findChildViewById(rootView, id);
      if (middleActionReplay == null) {
        break missingId;
      }

      id = R.id.srl_live_timeline;
      // Last required lookup; getting past this check means all forty ids resolved to views.
      SwipeRefreshLayout srlLiveTimeline = ViewBindings.findChildViewById(rootView, id);
      if (srlLiveTimeline == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a tree whose root is not a FrameLayout throws
      // ClassCastException. Argument order must match the constructor exactly, since many
      // neighbours share a type and a swap would still compile.
      return new ActivityDeviceDetailNewBinding((FrameLayout) rootView, cloudEmptyContent,
          contentBottom, contentMiddle, contentTop, cover, middleLastClip, middleNextClip,
          middlePlay, middleSnapshot, middleSnapshotReplay, middleSpeak, middleVideo, middleVoice,
          middleVoiceReplay, goLiveAnimation, lastClipAnimation, binding_cameraCommon,
          binding_cameraCountdown, binding_cameraHibernate, binding_cameraLive,
          binding_cameraLiveFullscreen, binding_cameraOff, binding_cameraOffline,
          binding_cameraReplay, binding_cameraReplayFullscreen, binding_cloudEmpty,
          binding_cloudNotJoin, layoutContent, controlContent, controlNav, binding_liveNoRecord,
          liveTimeline, binding_localEmpty, binding_localNotLan, binding_offline, video,
          replayTimeline, middleAction, middleActionReplay, srlLiveTimeline);
    }
    // Reached only via break; getResourceName turns the numeric id into its package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers of inflate or bind see that
    // exception rather than getting a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
