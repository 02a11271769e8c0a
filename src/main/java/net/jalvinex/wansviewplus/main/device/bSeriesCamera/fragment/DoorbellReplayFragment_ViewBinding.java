/*
 * Binds views from the fragment's layout to its fields and routes clicks on six views to the
 * fragment's single onClick handler, following ButterKnife's Unbinder contract. The constructor
 * looks up each id under the given source view, casts it to the expected type and stores it on the
 * target fragment. The six clickable views are also kept in this object so unbind can detach their
 * listeners. unbind clears both sets of references and may run only once per binding; a second
 * call throws.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;

public class DoorbellReplayFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings are already cleared, which is
   * what unbind checks.
   */
  private DoorbellReplayFragment target;

  /**
   * This and the five fields below keep each clickable view so unbind can remove its listener
   * after the fragment's fields are nulled.
   */
  private View cloudBuyClickView;

  private View cloudIntroClickView;

  private View downloadClickView;

  private View deleteClickView;

  private View middleDateClickView;

  private View cloudJoinClickView;

  @UiThread
  public DoorbellReplayFragment_ViewBinding(DoorbellReplayFragment target, View source) {
    this.target = target;

    // If the id is missing from source, or the view is not of the given class, ButterKnife throws
    // IllegalStateException; the quoted description names the field in that message.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.mPlayRoot = Utils.findRequiredViewAsType(source, R.id.ll_play_root, "field 'mPlayRoot'", LinearLayout.class);
    target.ll_cloud_empty = Utils.findRequiredViewAsType(source, R.id.ll_cloud_empty, "field 'll_cloud_empty'", LinearLayout.class);
    target.ll_cloud_not_join = Utils.findRequiredViewAsType(source, R.id.ll_cloud_not_join, "field 'll_cloud_not_join'", LinearLayout.class);
    // Reused for each clickable view, because the same view is both cast into a field and given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cloud_buy, "field 'btn_cloud_buy' and method 'onClick'");
    target.btn_cloud_buy = Utils.castView(view, R.id.btn_cloud_buy, "field 'btn_cloud_buy'", Button.class);
    cloudBuyClickView = view;
    // A debouncing listener ignores further debounced clicks until the main thread runs its
    // re-enable post, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same target.onClick, so the fragment must tell the
        // sources apart by the clicked view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cloud_introduction, "field 'tv_cloud_introduction' and method 'onClick'");
    target.tv_cloud_introduction = Utils.castView(view, R.id.tv_cloud_introduction, "field 'tv_cloud_introduction'", TextView.class);
    cloudIntroClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_cloud_note_content = Utils.findRequiredViewAsType(source, R.id.tv_cloud_note_content, "field 'tv_cloud_note_content'", TextView.class);
    target.tv_cloud_note_title = Utils.findRequiredViewAsType(source, R.id.tv_cloud_note_title, "field 'tv_cloud_note_title'", TextView.class);
    target.fl_bottom_time = Utils.findRequiredViewAsType(source, R.id.fl_bottom_time, "field 'fl_bottom_time'", ConstraintLayout.class);
    target.lav_scale = Utils.findRequiredViewAsType(source, R.id.lav_scale, "field 'lav_scale'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.fl_download, "field 'fl_download' and method 'onClick'");
    target.fl_download = Utils.castView(view, R.id.fl_download, "field 'fl_download'", FrameLayout.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete, "field 'fl_delete' and method 'onClick'");
    target.fl_delete = Utils.castView(view, R.id.fl_delete, "field 'fl_delete'", FrameLayout.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_bottom_replay = Utils.findRequiredViewAsType(source, R.id.ll_bottom_replay, "field 'll_bottom_replay'", ConstraintLayout.class);
    target.rl_bottom_normal = Utils.findRequiredViewAsType(source, R.id.rl_bottom_normal, "field 'rl_bottom_normal'", ConstraintLayout.class);
    target.tv_replay_bottom_hint = Utils.findRequiredViewAsType(source, R.id.tv_replay_bottom_hint, "field 'tv_replay_bottom_hint'", TextView.class);
    target.replay_time = Utils.findRequiredViewAsType(source, R.id.replay_time, "field 'replay_time'", ReplayTimeAxisView.class);
    target.tv_middle_date = Utils.findRequiredViewAsType(source, R.id.tv_middle_date, "field 'tv_middle_date'", TextView.class);
    // Only a click is bound here and no field is assigned, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.ll_middle_date, "method 'onClick'");
    middleDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like ll_middle_date, btn_cloud_join gets a listener but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_cloud_join, "method 'onClick'");
    cloudJoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so this.target can be nulled before the fields are cleared, which arms
    // the guard against a second call.
    DoorbellReplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding a view hierarchy that is no longer
    // in use.
    target.mRoot = null;
    target.mPlayRoot = null;
    target.ll_cloud_empty = null;
    target.ll_cloud_not_join = null;
    target.btn_cloud_buy = null;
    target.tv_cloud_introduction = null;
    target.tv_cloud_note_content = null;
    target.tv_cloud_note_title = null;
    target.fl_bottom_time = null;
    target.lav_scale = null;
    target.fl_download = null;
    target.fl_delete = null;
    target.ll_bottom_replay = null;
    target.rl_bottom_normal = null;
    target.tv_replay_bottom_hint = null;
    target.replay_time = null;
    target.tv_middle_date = null;

    // Removing each listener drops the anonymous instance that captures target; the click view
    // fields are nulled afterwards, and a repeat call never reaches them because the guard throws
    // first.
    cloudBuyClickView.setOnClickListener(null);
    cloudBuyClickView = null;
    cloudIntroClickView.setOnClickListener(null);
    cloudIntroClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    middleDateClickView.setOnClickListener(null);
    middleDateClickView = null;
    cloudJoinClickView.setOnClickListener(null);
    cloudJoinClickView = null;
  }
}
