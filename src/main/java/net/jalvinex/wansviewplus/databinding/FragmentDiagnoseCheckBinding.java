/*
 * Holds the ScrollView root of a fragment layout and returns that stored field unchanged through
 * the ViewBinding getRoot contract.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentDiagnoseCheckBinding
 *
 */
@SuppressWarnings("deprecation")
public final class FragmentDiagnoseCheckBinding implements ViewBinding {
    @NonNull
    private ScrollView root;

    @NonNull
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
