/*
 * Connects AddGWifiConfigurationModeActivity's fields to the views in its layout and sends clicks
 * on the voice button and the no-voice prompt to its onViewClicked. unbind clears the fields and
 * listeners.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AddGWifiConfigurationModeActivity_ViewBinding implements Unbinder {
  private AddGWifiConfigurationModeActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View noVicePromptView;

  private View heardVoiceView;

  @UiThread
  public AddGWifiConfigurationModeActivity_ViewBinding(final AddGWifiConfigurationModeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_wifi_mode_heard_voice, "field 'mHeardVoice' and method 'onViewClicked'");
    target.mHeardVoice = Utils.castView(view, R.id.btn_wifi_mode_heard_voice, "field 'mHeardVoice'", Button.class);
    heardVoiceView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the next
    // screen or the scanner only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_vice_prompt, "field 'mNoVicePrompt' and method 'onViewClicked'");
    target.mNoVicePrompt = Utils.castView(view, R.id.tv_no_vice_prompt, "field 'mNoVicePrompt'", TextView.class);
    noVicePromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views take no clicks, so they are found and cast in one step and no reference is
    // kept.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image_gateway, "field 'mImage'", ImageView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGWifiConfigurationModeActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run against released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeardVoice = null;
    target.mNoVicePrompt = null;
    target.mImage = null;
    target.mNote = null;

    heardVoiceView.setOnClickListener(null);
    heardVoiceView = null;
    noVicePromptView.setOnClickListener(null);
    noVicePromptView = null;
  }
}
