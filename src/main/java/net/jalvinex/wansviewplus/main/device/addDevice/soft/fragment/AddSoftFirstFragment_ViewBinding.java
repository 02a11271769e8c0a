/*
 * ButterKnife-style binder for AddSoftFirstFragment. The constructor finds each required view in
 * the source view, casts it and assigns it to the fragment's fields. It also routes clicks on the
 * button and the prompt text to onViewClicked. unbind reverses all of this, and it may run only
 * once.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.homeguardone.R;

public class AddSoftFirstFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AddSoftFirstFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field is already nulled.
   */
  private View heardVoiceView;

  private View noVicePromptView;

  @UiThread
  public AddSoftFirstFragment_ViewBinding(final AddSoftFirstFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_wifi_mode_heard_voice, "field 'mHeardVoice' and method 'onViewClicked'");
    target.mHeardVoice = Utils.castView(view, R.id.btn_wifi_mode_heard_voice, "field 'mHeardVoice'", Button.class);
    heardVoiceView = view;
    // The debouncing listener drops repeat clicks that arrive too quickly, so one tap cannot
    // trigger two token fetches or step changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_vice_prompt, "field 'mNoVicePrompt' and method 'onViewClicked'");
    target.mNoVicePrompt = Utils.castView(view, R.id.tv_no_vice_prompt, "field 'mNoVicePrompt'", TextView.class);
    noVicePromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image_gateway, "field 'mImage'", ImageView.class);
    target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", AppCompatCheckBox.class);
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTitle'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSoftFirstFragment target = this.target;
    // A second call throws here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeardVoice = null;
    target.mNoVicePrompt = null;
    target.mImage = null;
    target.cb_check = null;
    target.ll_choose = null;
    target.mTitle = null;
    target.mNote = null;

    // Removing the listeners drops their references to the fragment held through target.
    heardVoiceView.setOnClickListener(null);
    heardVoiceView = null;
    noVicePromptView.setOnClickListener(null);
    noVicePromptView = null;
  }
}
