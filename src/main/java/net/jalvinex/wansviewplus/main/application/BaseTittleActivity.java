/*
 * Builds every titled screen the same way: onMyCreate stacks an optional MyToolbar above the
 * screen's content in a vertical LinearLayout, sets that as the activity's content, binds
 * annotated fields and click methods by reflection, and only then calls the init hooks. Toolbar
 * header clicks and this class's onClick both lead to onClickView, where the base handles only the
 * left button.
 */
package net.jalvinex.wansviewplus.main.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;
import net.jalvinex.wansviewplus.support.tools.annotation.OnClick;
import net.jalvinex.wansviewplus.support.tools.annotation.ViewEnableInject;

/**
 * Base of the screens with a title bar. A screen gives its layout (getLayoutId, or its own view
 * from setContentView(LayoutInflater)), says whether it has the title bar, and fills itself in
 * initView, initData and initListener, called in that order once the view is set and its marked
 * fields and click methods are bound (ViewEnableInject, OnClick). Clicks on the
 * views it hands this activity, and on the title bar's buttons, reach onClickView; the left
 * button closes the screen.
 */
public class BaseTittleActivity extends PermissionBaseActivity implements View.OnClickListener {
    private MyToolbar toolbar;
    private View contentView;

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        super.onMyCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (hasTittle()) {
            toolbar = new MyToolbar(this);
            // Header clicks go through onClick, so a subclass sees them in onClickView together
            // with its other clicks.
            toolbar.setOnHeaderClickListener(this::onClick);
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view built by the subclass takes priority; only when it returns none is getLayoutId
        // inflated, so a screen must override one of the two.
        contentView = setContentView(getLayoutInflater());
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(getLayoutId(), root, false);
        }
        // Height 0 with weight 1 makes the content fill whatever height the toolbar leaves.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        int backgroundColor = setBackgroundColor();
        if (backgroundColor != 0) {
            root.setBackgroundColor(backgroundColor);
        }
        // The views exist from here on, so the injection and the init hooks that follow can find
        // them by id.
        setContentView(root);
        injectViews();
        initView();
        initData();
        initListener();
    }

    /**
     * Sets the fields marked with ViewEnableInject to their views, and makes the methods marked
     * with OnClick the click listeners of their views.
     */
    private void injectViews() {
        // Walks from the real class up to, but not including, this class, so annotations on every
        // subclass level are seen and none on this class or its parents.
        for (Class<?> type = getClass(); type != BaseTittleActivity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewEnableInject inject = field.getAnnotation(ViewEnableInject.class);
                if (inject != null) {
                    try {
                        field.setAccessible(true);
                        // An id missing from the view tree sets the field to null rather than
                        // failing.
                        field.set(this, findViewById(inject.resId()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                // Made accessible so that private annotated methods can be called too.
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = findViewById(id);
                    // Ids not in the view tree are skipped; the method is called with the clicked
                    // view as its only argument, so it must take exactly one View.
                    if (view != null) {
                        view.setOnClickListener(v -> {
                            try {
                                method.invoke(this, v);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                // Failures of the reflective call, including exceptions thrown by
                                // the method itself, are rethrown unchecked.
                                throw new IllegalStateException(e);
                            }
                        });
                    }
                }
            }
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * A screen that builds its own content view (view binding) returns it here instead of giving
     * a layout id.
     */
    protected View setContentView(LayoutInflater inflater) {
        return null;
    }

    protected boolean hasTittle() {
        return false;
    }

    /**
     * The background colour of the whole screen, 0 to keep the theme's.
     */
    protected int setBackgroundColor() {
        return 0;
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * The title bar, null on a screen without one.
     */
    public MyToolbar getToolbar() {
        return toolbar;
    }

    public void setToolBarVisible(boolean visible) {
        // Does nothing on a screen without a title bar.
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The screen's own content, below the title bar.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    public void onClickView(View v) {
        // A subclass that overrides onClickView keeps the left button's close only if it calls
        // this version.
        if (v != null && v.getId() == R.id.rl_left) {
            finish();
        }
    }
}
