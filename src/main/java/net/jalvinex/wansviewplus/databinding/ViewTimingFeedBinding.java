/*
 * Binds the R.layout.view_timing_feed layout to typed references. inflate builds the view tree,
 * and bind looks up the two required children by ID and stores them with the ConstraintLayout root
 * in final fields. A binding can only be built through bind, which throws a NullPointerException
 * naming the first child ID it could not find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class ViewTimingFeedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutAdd;

    @NonNull
    public final RecyclerView listTimingConfig;

    /**
     * Private, so a binding only exists once bind has found both children.
     */
    private ViewTimingFeedBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layoutAdd, @NonNull RecyclerView listTimingConfig) {
        this.rootView = rootView;
        this.layoutAdd = layoutAdd;
        this.listTimingConfig = listTimingConfig;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTimingFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTimingFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and then calling addView means bind always gets the inflated layout
        // root, never the parent.
        View root = inflater.inflate(R.layout.view_timing_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTimingFeedBinding bind(@NonNull View rootView) {
        // Tracks the last ID looked up. Because layout_add is checked before list_timing_config,
        // the message names layout_add if both are missing.
        int id;
        missingId: {
            id = R.id.layout_add;
            LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdd == null) {
                break missingId;
            }

            id = R.id.list_timing_config;
            RecyclerView listTimingConfig = ViewBindings.findChildViewById(rootView, id);
            if (listTimingConfig == null) {
                break missingId;
            }

            // Requires the layout's root view to be a ConstraintLayout; any other root type makes
            // this cast throw.
            return new ViewTimingFeedBinding((ConstraintLayout) rootView, layoutAdd,
                    listTimingConfig);
        }
        // Reached only through a break; the ID is turned into its resource name so the exception
        // text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
