/*
 * Binds the activity_feeding_records layout to three typed fields: a FrameLayout, a RecyclerView
 * and a TextView. The inflate overloads inflate the layout without attaching it, optionally add it
 * to parent, and call bind. Bind looks up each child by ID and builds the binding only when all
 * three exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class ActivityFeedingRecordsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout loadMoreLayout;

    @NonNull
    public final RecyclerView feedRecordList;

    @NonNull
    public final TextView headerText;

    /**
     * Private, so instances come only from bind; each final field is set once here and is non-null
     * for the life of the object.
     */
    private ActivityFeedingRecordsBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull FrameLayout loadMoreLayout, @NonNull RecyclerView feedRecordList,
                                          @NonNull TextView headerText) {
        this.rootView = rootView;
        this.loadMoreLayout = loadMoreLayout;
        this.feedRecordList = feedRecordList;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedingRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedingRecordsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to addView so that bind receives the inflated root rather than
        // parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_feeding_records, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedingRecordsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported.
        int id;
        // A break leaves id holding the ID just tried; for example, if rv_feed_record is absent,
        // the message names rv_feed_record and textView19 is never looked up.
        missingId:
        {
            id = R.id.layout_load_more;
            FrameLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLayout == null) {
                break missingId;
            }

            id = R.id.rv_feed_record;
            RecyclerView feedRecordList = ViewBindings.findChildViewById(rootView, id);
            if (feedRecordList == null) {
                break missingId;
            }

            id = R.id.textView19;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // The cast needs rootView to be a ConstraintLayout; a root of another type passes
            // every lookup and then throws ClassCastException.
            return new ActivityFeedingRecordsBinding((ConstraintLayout) rootView, loadMoreLayout,
                    feedRecordList, headerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
