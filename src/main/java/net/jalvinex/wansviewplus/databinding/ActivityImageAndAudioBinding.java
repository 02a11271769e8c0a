/*
 * Implements ViewBinding with one field only, so getRoot returns whatever ScrollView the private
 * rootView field holds.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityImageAndAudioBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
