/*
 * Implements ViewBinding for a layout whose top-level view is a CardView, which getRoot returns
 * from its field.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ViewCameraPlaying169Binding implements ViewBinding {

    @NonNull
    private CardView root;

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
