/*
 * Base class for a labelled row: the two-argument constructor reads its styled attributes into
 * fields, lets the subclass inflate a layout and assign the view fields, then pushes the stored
 * text, colors and drawables onto whichever views were assigned. Every view field except
 * contentLayout may stay null, and each setter then returns without effect. The setters change the
 * views directly and leave the attribute fields as they were read, so those fields hold only the
 * XML values.
 */
package net.jalvinex.wansviewplus.support.customview.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.jalvinex.homeguardone.R;

public abstract class LabelView extends ConstraintLayout {
    /**
     * Read before inflateViews runs, so subclasses can use these two flags while inflating; this
     * class never reads them itself.
     */
    protected boolean headVisible;  //是否显示头部线
    protected boolean tailVisible; //是否显示尾部线
    /**
     * Defaults to colorPrimary and is applied to contentLayout, not to this view itself.
     */
    protected int backgroundColor;//背景色
    /**
     * A null value hides headView in the constructor rather than leaving an empty slot.
     */
    protected Drawable headDrawable; //item左边叉叉
    protected String titleText; //主标题
    protected int titleColor;
    protected String commentText; //补充说明
    protected int commentColor;
    protected String descriptionText;//脚注说明
    protected int descriptionColor;
    protected Drawable tailDrawable; //item右边叉叉

    protected View headView;//左叉
    protected TextView titleView;//主标题
    protected ConstraintLayout contentLayout;
    protected TextView commentView;//补充标题
    protected TextView descriptionView;//备注
    protected View tailView;//右叉

    /**
     * Does not call inflateViews, so every view field stays null and all setters below return
     * without effect; only the attribute constructor builds the views.
     */
    public LabelView(Context context) {
        super(context);
    }

    /**
     * Called once from the attribute constructor after the fields are read; it must inflate into
     * this and assign contentLayout, which is dereferenced right after, plus any other view fields
     * it has. It runs before the subclass's own field initializers and constructor body.
     */
    protected abstract void inflateViews(Context context);

    @SuppressLint("ResourceType")
    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the styleable array, so each index must match that
        // array's order; the fallback colors come from app resources.
        TypedArray a = context.obtainStyledAttributes(attrs, net.jalvinex.homeguardone.R.styleable.LabelView);
        headVisible = a.getBoolean(1,false);
        tailVisible = a.getBoolean(10,false);
        backgroundColor = a.getColor(0, getResources().getColor(R.color.colorPrimary));
        headDrawable =  a.getDrawable(6);
        titleText = a.getString(8);
        titleColor = a.getColor(9,  getResources(). getColor(R.color.gray_first));
        commentText = a.getString(2);
        commentColor = a.getColor(3,  getResources(). getColor(R.color.gray_first));
        descriptionText = a.getString(4);
        descriptionColor = a.getColor(5,  getResources(). getColor(R.color.gray_first));
        tailDrawable = a.getDrawable(7);
        // Recycled only after every value is copied out, since the TypedArray cannot be read
        // afterwards.
        a.recycle();

        inflateViews(context);

        contentLayout.setBackgroundColor(backgroundColor);
        // Gone when no head drawable was given, shown with it otherwise; this inner if/else
        // belongs to the headView null check.
        if (headView != null)
            if (headDrawable == null){
                headView.setVisibility(GONE);
            }else {
                headView.setBackground(headDrawable);
                headView.setVisibility(VISIBLE);
            }
        if (titleView != null){
            titleView.setText(titleText);
            titleView.setTextColor(titleColor);
        }
        if (commentView != null) {
            commentView.setText(commentText);
            commentView.setTextColor(commentColor);
        }
        if (descriptionView != null) {
            descriptionView.setText(descriptionText);
            descriptionView.setTextColor(descriptionColor);
        }
        // Unlike the head, the tail keeps its layout visibility; a null drawable just clears its
        // background.
        if (tailView != null) tailView.setBackground(tailDrawable);

    }

    public TextView getComment() {
        return commentView;
    }


    public TextView getDescription() {
        return descriptionView;
    }

    public View getHead() {
        return headView;
    }

    public View getTail() {
        return tailView;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * The catch logs and swallows any failure, such as a missing string resource, so callers never
     * see it.
     */
    public void setComment(@StringRes int resId) {
        try {
            if (commentView == null) return;
            commentView.setText(resId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCommentColor(@ColorInt int color) {
        try {
            if (commentView == null) return;
            commentView.setTextColor(color);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDescription(@StringRes int resId) {
        try {
            if (descriptionView == null) return;
            descriptionView.setText(resId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDescriptionColor(@ColorInt int color) {
        try {
            if (descriptionView == null) return;
            descriptionView.setTextColor(color);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Also forces the head visible, undoing the GONE set in the constructor when no drawable was
     * given; only Resources.NotFoundException is caught here.
     */
    public void setHead(@DrawableRes int resId) {
        try {
            if (headView == null) return;
            headView.setBackground(getResources().getDrawable(resId));
            headView.setVisibility(VISIBLE  );
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the tail background but, unlike setHead, leaves its visibility unchanged.
     */
    public void setTail(@DrawableRes int resId) {
        try {
            if (tailView == null) {
                return;
            }
            tailView.setBackground(getResources().getDrawable(resId));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    public void setTitle(@StringRes int resId) {
        try {
            if (titleView == null) return;
            titleView.setText(resId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setTitleColor(@ColorInt int color) {
        try {
            if (titleView == null) return;
            titleView.setTextColor(color);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same null-view guard and logged exception as the resource-id overloads.
     */
    public void setComment(String text) {
        try {
            if (commentView == null) return;
            commentView.setText(text);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDescription(String text) {
        try {
            if (descriptionView == null) return;
            descriptionView.setText(text);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setTitle(String text) {
        try {
            if (titleView == null) return;
            titleView.setText(text);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
