/*
 * getRoot hands back the RelativeLayout stored in rootView, and that field is the only state this
 * ViewBinding keeps.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCalendarTittleBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
