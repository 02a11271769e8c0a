/*
 * Fills each view field of a CameraB2.B2Holder from an inflated item layout, and clears those
 * fields again when asked. The constructor looks up every field by its resource id inside the
 * given source view and keeps the holder, so unbind can null the same set of fields. A binding can
 * be cleared only once.
 */
package net.jalvinex.wansviewplus.main.device.widget.type;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

public class CameraB2$B2Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. Set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private CameraB2.B2Holder target;

  @UiThread
  public CameraB2$B2Holder_ViewBinding(CameraB2.B2Holder target, View source) {
    this.target = target;

    // The quoted field name is used by ButterKnife only in the error it raises when the id is
    // missing from the layout or the view has a different type, so a layout change that drops an
    // id fails here at bind time.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.cd_root_view, "field 'mRootView'", CardView.class);
    target.flSetting = Utils.findRequiredViewAsType(source, R.id.fl_setting, "field 'flSetting'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'status'", TextView.class);
    target.imageSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'imageSetting'", ImageView.class);
    target.imageDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'imageDelete'", ImageView.class);
    target.imageReplay = Utils.findRequiredViewAsType(source, R.id.iv_replay, "field 'imageReplay'", ImageView.class);
    // view_dot is the only lookup without a class argument, because the holder declares it as a
    // plain View.
    target.view_dot = Utils.findRequiredView(source, R.id.view_dot, "field 'view_dot'");
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.iv_battery_capacity, "field 'batteryView'", ImageView.class);
    target.wifiSignal = Utils.findRequiredViewAsType(source, R.id.iv_wifi_signal, "field 'wifiSignal'", ImageView.class);
    target.tv_cloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tv_cloud'", TextView.class);
    target.fl_cover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'fl_cover'", FrameLayout.class);
    target.fl_cover_share = Utils.findRequiredViewAsType(source, R.id.fl_cover_share, "field 'fl_cover_share'", FrameLayout.class);
    target.lav_charging = Utils.findRequiredViewAsType(source, R.id.lav_charging, "field 'lav_charging'", LottieAnimationView.class);
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", ImageView.class);
    target.fl_play = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'fl_play'", FrameLayout.class);
    target.fl_last_online = Utils.findRequiredViewAsType(source, R.id.fl_last_online, "field 'fl_last_online'", LinearLayout.class);
    target.tv_last_online = Utils.findRequiredViewAsType(source, R.id.tv_last_online, "field 'tv_last_online'", TextView.class);
    target.tv_cover_share_tip = Utils.findRequiredViewAsType(source, R.id.tv_cover_share_tip, "field 'tv_cover_share_tip'", TextView.class);
    target.image_sort = Utils.findRequiredViewAsType(source, R.id.image_sort, "field 'image_sort'", CheckableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local variable before clearing the member lets the fields still be
    // nulled after the binding is marked as spent.
    CameraB2.B2Holder target = this.target;
    // A second unbind call finds null here and throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the item views. This list has to stay in
    // step with the assignments in the constructor and with the @BindView fields of B2Holder.
    target.mRootView = null;
    target.flSetting = null;
    target.title = null;
    target.status = null;
    target.imageSetting = null;
    target.imageDelete = null;
    target.imageReplay = null;
    target.view_dot = null;
    target.batteryView = null;
    target.wifiSignal = null;
    target.tv_cloud = null;
    target.fl_cover = null;
    target.fl_cover_share = null;
    target.lav_charging = null;
    target.iv_thumbnail = null;
    target.fl_play = null;
    target.fl_last_online = null;
    target.tv_last_online = null;
    target.tv_cover_share_tip = null;
    target.image_sort = null;
  }
}
