/*
 * Holds typed references to the child views of the motion-detection layout, so callers do not have
 * to look each one up by ID. Both inflate overloads build the view tree from
 * R.layout.activity_motion_detect and pass its root to bind. bind resolves each of the 37 child
 * IDs in a fixed order into a local, then passes them all to the private constructor. An instance
 * exists only if every lookup succeeded: the first absent ID stops bind with a
 * NullPointerException that names that resource. All fields are final, so one instance stays tied
 * to the single view tree it was built from.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.homeguardone.R;

/**
 * Implements ViewBinding so generic code can reach the layout's root through getRoot. Each public
 * field is one view found beneath that root.
 */
public final class ActivityMotionDetectBinding implements ViewBinding {
    /**
     * Typed as NestedScrollView because bind casts the view it receives to that type before
     * constructing.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ConstraintLayout clStayTime;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final RelativeLayout itemInterval;

    @NonNull
    public final TextView itemIntervalTips;

    @NonNull
    public final RelativeLayout itemSensitivity;

    @NonNull
    public final TextView itemSensitivityTips;

    @NonNull
    public final ImageView ivImageDistance;

    @NonNull
    public final ImageView ivIntervalLeft;

    @NonNull
    public final ImageView ivIntervalRight;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    /**
     * Declared as plain View, so only View methods are available through it, and any view class
     * carrying this ID satisfies bind's lookup.
     */
    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llMeters;

    @NonNull
    public final LinearLayout llMotionSensitivity;

    @NonNull
    public final RadioButton rbCustom;

    @NonNull
    public final RadioButton rbHigh;

    @NonNull
    public final RadioButton rbLow;

    @NonNull
    public final RadioButton rbMedium;

    /**
     * bind looks up this group and the four RadioButton fields independently and never checks that
     * the buttons sit inside it.
     */
    @NonNull
    public final RadioGroup rgMotionSensitivity;

    /**
     * Plain SeekBar, unlike the two AppCompatSeekBar fields that follow. A layout view of either
     * class passes the lookup, because AppCompatSeekBar extends SeekBar.
     */
    @NonNull
    public final SeekBar sbDistance;

    @NonNull
    public final AppCompatSeekBar sbIntervalSeekbar;

    @NonNull
    public final AppCompatSeekBar sbSensitivitySeekbar;

    @NonNull
    public final SeekBar sbStayTime;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView tvIntervalTime;

    @NonNull
    public final TextView tvMeters;

    @NonNull
    public final TextView tvSensitivityLevel;

    @NonNull
    public final TextView tvStayTime;

    @NonNull
    public final TextView tvTips;

    /**
     * Private, so bind is the only way to create an instance. bind passes arguments by position,
     * so reordering parameters here or arguments there would silently swap views of the same type,
     * for example textView12 and textView13, without a compile error.
     */
    private ActivityMotionDetectBinding(@NonNull NestedScrollView rootView,
            @NonNull ConstraintLayout clStayTime, @NonNull ImageView imageView5,
            @NonNull ImageView imageView6, @NonNull ImageView imageView7,
            @NonNull ImageView imageView8, @NonNull RelativeLayout itemInterval,
            @NonNull TextView itemIntervalTips, @NonNull RelativeLayout itemSensitivity,
            @NonNull TextView itemSensitivityTips, @NonNull ImageView ivImageDistance,
            @NonNull ImageView ivIntervalLeft, @NonNull ImageView ivIntervalRight,
            @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull View line,
            @NonNull LinearLayout llMeters, @NonNull LinearLayout llMotionSensitivity,
            @NonNull RadioButton rbCustom, @NonNull RadioButton rbHigh,
            @NonNull RadioButton rbLow, @NonNull RadioButton rbMedium,
            @NonNull RadioGroup rgMotionSensitivity, @NonNull SeekBar sbDistance,
            @NonNull AppCompatSeekBar sbIntervalSeekbar,
            @NonNull AppCompatSeekBar sbSensitivitySeekbar, @NonNull SeekBar sbStayTime,
            @NonNull TextView textView, @NonNull TextView textView12, @NonNull TextView textView13,
            @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
            @NonNull TextView tvIntervalTime, @NonNull TextView tvMeters,
            @NonNull TextView tvSensitivityLevel, @NonNull TextView tvStayTime,
            @NonNull TextView tvTips) {
        // No null checks here, because bind has already rejected every null before calling.
        this.rootView = rootView;
        this.clStayTime = clStayTime;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.itemInterval = itemInterval;
        this.itemIntervalTips = itemIntervalTips;
        this.itemSensitivity = itemSensitivity;
        this.itemSensitivityTips = itemSensitivityTips;
        this.ivImageDistance = ivImageDistance;
        this.ivIntervalLeft = ivIntervalLeft;
        this.ivIntervalRight = ivIntervalRight;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.line = line;
        this.llMeters = llMeters;
        this.llMotionSensitivity = llMotionSensitivity;
        this.rbCustom = rbCustom;
        this.rbHigh = rbHigh;
        this.rbLow = rbLow;
        this.rbMedium = rbMedium;
        this.rgMotionSensitivity = rgMotionSensitivity;
        this.sbDistance = sbDistance;
        this.sbIntervalSeekbar = sbIntervalSeekbar;
        this.sbSensitivitySeekbar = sbSensitivitySeekbar;
        this.sbStayTime = sbStayTime;
        this.textView = textView;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.tvIntervalTime = tvIntervalTime;
        this.tvMeters = tvMeters;
        this.tvSensitivityLevel = tvSensitivityLevel;
        this.tvStayTime = tvStayTime;
        this.tvTips = tvTips;
    }

    /**
     * Returns the same NestedScrollView that inflate produced or that was handed to bind.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no parent to build layout params from and the
     * root's layout_* attributes are not applied.
     */
    @NonNull
    public static ActivityMotionDetectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true requires a non-null parent; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityMotionDetectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot always false, but still passes parent, so the root gets
        // layout params generated from that parent without being added yet.
        View root = inflater.inflate(R.layout.activity_motion_detect, parent, false);
        if (attachToParent) {
            // The view is attached before bind runs. If bind then throws for a missing child, the
            // root has already been added to parent.
            parent.addView(root);
        }
        // Every inflate path ends here, so instances created by inflating and by binding an
        // existing view pass the same checks.
        return bind(root);
    }

    /**
     * Accepts any view whose tree contains these IDs. The root must be a NestedScrollView, or the
     * cast in the return throws ClassCastException, and that cast runs only after all 37 lookups
     * succeed.
     */
    @NonNull
    public static ActivityMotionDetectBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID that
        // failed, for the error message below.
        int id;
        // The labeled block works as a forward jump. Each break skips the return and lands on the
        // error path, and the block's last statement returns, so the code after it runs only after
        // a break.
        missingId: {
            // Lookups run in constructor-argument order, and only the first absent view is
            // reported. Example: if both item_interval and tv_tips are missing, the exception
            // names item_interval, because it is checked earlier.
            id = R.id.cl_stay_time;
            // findChildViewById returns null when no view under rootView has this ID. The generic
            // result is cast unchecked, so a view of the wrong class fails with ClassCastException
            // when it is assigned to this typed local.
            ConstraintLayout clStayTime = ViewBindings.findChildViewById(rootView, id);
            if (clStayTime == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.imageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            id = R.id.item_interval;
            RelativeLayout itemInterval = ViewBindings.findChildViewById(rootView, id);
            if (itemInterval == null) {
                break missingId;
            }

            id = R.id.item_interval_tips;
            TextView itemIntervalTips = ViewBindings.findChildViewById(rootView, id);
            if (itemIntervalTips == null) {
                break missingId;
            }

            id = R.id.item_sensitivity;
            RelativeLayout itemSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (itemSensitivity == null) {
                break missingId;
            }

            id = R.id.item_sensitivity_tips;
            TextView itemSensitivityTips = ViewBindings.findChildViewById(rootView, id);
            if (itemSensitivityTips == null) {
                break missingId;
            }

            id = R.id.iv_image_distance;
            ImageView ivImageDistance = ViewBindings.findChildViewById(rootView, id);
            if (ivImageDistance == null) {
                break missingId;
            }

            id = R.id.iv_interval_left;
            ImageView ivIntervalLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivIntervalLeft == null) {
                break missingId;
            }

            id = R.id.iv_interval_right;
            ImageView ivIntervalRight = ViewBindings.findChildViewById(rootView, id);
            if (ivIntervalRight == null) {
                break missingId;
            }

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.line;
            // A View local accepts whatever view class has this ID, so this lookup can only fail
            // by absence, never by type.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_meters;
            LinearLayout llMeters = ViewBindings.findChildViewById(rootView, id);
            if (llMeters == null) {
                break missingId;
            }

            id = R.id.ll_motion_sensitivity;
            LinearLayout llMotionSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (llMotionSensitivity == null) {
                break missingId;
            }

            id = R.id.rb_custom;
            RadioButton rbCustom = ViewBindings.findChildViewById(rootView, id);
            if (rbCustom == null) {
                break missingId;
            }

            id = R.id.rb_high;
            RadioButton rbHigh = ViewBindings.findChildViewById(rootView, id);
            if (rbHigh == null) {
                break missingId;
            }

            id = R.id.rb_low;
            RadioButton rbLow = ViewBindings.findChildViewById(rootView, id);
            if (rbLow == null) {
                break missingId;
            }

            id = R.id.rb_medium;
            RadioButton rbMedium = ViewBindings.findChildViewById(rootView, id);
            if (rbMedium == null) {
                break missingId;
            }

            id = R.id.rg_motion_sensitivity;
            RadioGroup rgMotionSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (rgMotionSensitivity == null) {
                break missingId;
            }

            id = R.id.sb_distance;
            SeekBar sbDistance = ViewBindings.findChildViewById(rootView, id);
            if (sbDistance == null) {
                break missingId;
            }

            id = R.id.sb_interval_seekbar;
            // Needs an AppCompatSeekBar or a subclass of it. A plain SeekBar with this ID would
            // fail the assignment even though sbDistance above accepts one.
            AppCompatSeekBar sbIntervalSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sbIntervalSeekbar == null) {
                break missingId;
            }

            id = R.id.sb_sensitivity_seekbar;
            AppCompatSeekBar sbSensitivitySeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sbSensitivitySeekbar == null) {
                break missingId;
            }

            id = R.id.sb_stay_time;
            SeekBar sbStayTime = ViewBindings.findChildViewById(rootView, id);
            if (sbStayTime == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView13;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.tv_interval_time;
            TextView tvIntervalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvIntervalTime == null) {
                break missingId;
            }

            id = R.id.tv_meters;
            TextView tvMeters = ViewBindings.findChildViewById(rootView, id);
            if (tvMeters == null) {
                break missingId;
            }

            id = R.id.tv_sensitivity_level;
            TextView tvSensitivityLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvSensitivityLevel == null) {
                break missingId;
            }

            id = R.id.tv_stay_time;
            TextView tvStayTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStayTime == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Reached only when all 37 locals are non-null, which is what lets every constructor
            // parameter be @NonNull.
            return new ActivityMotionDetectBinding((NestedScrollView) rootView, clStayTime,
                    imageView5, imageView6, imageView7, imageView8, itemInterval, itemIntervalTips,
                    itemSensitivity, itemSensitivityTips, ivImageDistance, ivIntervalLeft,
                    ivIntervalRight, ivLeft, ivRight, line, llMeters, llMotionSensitivity, rbCustom,
                    rbHigh, rbLow, rbMedium, rgMotionSensitivity, sbDistance, sbIntervalSeekbar,
                    sbSensitivitySeekbar, sbStayTime, textView, textView12, textView13, textView14,
                    textView15, textView16, tvIntervalTime, tvMeters, tvSensitivityLevel,
                    tvStayTime, tvTips);
        }
        // Reached only through a break. getResourceName turns the integer ID into its
        // package:type/entry name for the message, and it throws Resources.NotFoundException if
        // the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, which keeps the @NonNull promise on bind and on
        // both inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
