/*
 * Gives typed access to a calendar dialog layout: a RecyclerView and a week-header LinearLayout
 * under a LinearLayout root. Both inflate overloads lead into bind, which looks up each child by
 * id and fails as soon as one is missing. The result holds the views directly, so callers never
 * search the tree again.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

public final class DialogCalendarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView calendarList;

    @NonNull
    public final LinearLayout weekLayout;

    private DialogCalendarBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView calendarList,
                                  @NonNull LinearLayout weekLayout) {
        this.rootView = rootView;
        this.calendarList = calendarList;
        this.weekLayout = weekLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller places the root itself.
     */
    @NonNull
    public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, then adds the view by hand. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCalendarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so a break leaves id holding the first view not
        // found. That id is then turned into its resource name for the exception text.
        missingId: {
            id = R.id.rv_calendar;
            RecyclerView calendarList = ViewBindings.findChildViewById(rootView, id);
            if (calendarList == null) {
                break missingId;
            }
            id = R.id.week_layout;
            LinearLayout weekLayout = ViewBindings.findChildViewById(rootView, id);
            if (weekLayout == null) {
                break missingId;
            }

            // The root is cast without a check, so a root of any other type throws
            // ClassCastException here.
            return new DialogCalendarBinding((LinearLayout) rootView, calendarList, weekLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
