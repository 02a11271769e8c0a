/*
 * Binds the R.layout.view_feed layout to typed references. The two inflate overloads build the
 * view tree and pass its root to bind, which looks up six required children by ID and wraps them,
 * together with the root, in an immutable binding. The constructor is private and every field is
 * final and set once, so bind is the only way to get a binding. A missing child stops construction
 * with a NullPointerException that names the absent ID.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.slider.FeedSlider;

public final class ViewFeedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animFeed;

    @NonNull
    public final AppCompatButton btnFeed;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageAdd;

    @NonNull
    public final ImageView imageMinus;

    @NonNull
    public final FeedSlider sliderFeedAmount;

    /**
     * Private, so every instance goes through bind, which has already checked that each argument
     * is non-null.
     */
    private ViewFeedBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animFeed,
            @NonNull AppCompatButton btnFeed, @NonNull Guideline guideline,
            @NonNull ImageView imageAdd, @NonNull ImageView imageMinus,
            @NonNull FeedSlider sliderFeedAmount) {
        this.rootView = rootView;
        this.animFeed = animFeed;
        this.btnFeed = btnFeed;
        this.guideline = guideline;
        this.imageAdd = imageAdd;
        this.imageMinus = imageMinus;
        this.sliderFeedAmount = sliderFeedAmount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static ViewFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given. The parent still supplies
        // layout params, and the explicit addView below does the adding. This way bind always
        // receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.view_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFeedBinding bind(@NonNull View rootView) {
        // Holds the ID being checked, so after a break it still names the child that was not
        // found. For example, if btn_feed is absent, id equals R.id.btn_feed when the error
        // message is built.
        int id;
        // In this labeled block, any missing child breaks out to the error path. Control cannot
        // fall through the end of the block because the block ends in a return.
        missingId: {
            id = R.id.anim_feed;
            LottieAnimationView animFeed = ViewBindings.findChildViewById(rootView, id);
            if (animFeed == null) {
                break missingId;
            }

            id = R.id.btn_feed;
            AppCompatButton btnFeed = ViewBindings.findChildViewById(rootView, id);
            if (btnFeed == null) {
                break missingId;
            }

            // The guideline field is filled from the view with ID guideline2.
            id = R.id.guideline2;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.image_add;
            ImageView imageAdd = ViewBindings.findChildViewById(rootView, id);
            if (imageAdd == null) {
                break missingId;
            }

            id = R.id.image_minus;
            ImageView imageMinus = ViewBindings.findChildViewById(rootView, id);
            if (imageMinus == null) {
                break missingId;
            }

            id = R.id.slider_feed_amount;
            FeedSlider sliderFeedAmount = ViewBindings.findChildViewById(rootView, id);
            if (sliderFeedAmount == null) {
                break missingId;
            }

            // This cast requires the layout's root to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException.
            return new ViewFeedBinding((ConstraintLayout) rootView, animFeed, btnFeed, guideline,
                    imageAdd, imageMinus, sliderFeedAmount);
        }
        // Reached only through a break; the resource name turns the numeric ID into readable text
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
