/*
 * Abstract data-binding base for a layout holding one ExoPlayer PlayerView, which a subclass
 * passes to the constructor and which then stays in a public final field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * FragmentExoPlayerBinding
 *
 */
@SuppressWarnings("deprecation")
public abstract class FragmentExoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView playerView;

  protected FragmentExoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }
}
