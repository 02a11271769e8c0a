/*
 * Hosts three local-media pages in a pager with one text tab per page, and keeps the pager, the
 * tabs, the edit bar and the toolbar's right text in step through setEditMode and showTab. Edit
 * mode is a single flag owned here: the toolbar toggles it, and a page change or a back press ends
 * it. It is pushed to the pages through their enter and exit calls, while the bottom bar's buttons
 * act on the page being shown.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

/**
 * The local media of the Mine tab: page 0 the recorded and downloaded videos
 * (VideoListFragment), page 1 the photos (ImageListFragment), page 2 the downloads still running
 * or stopped (DownloadListFragment). The title bar's right button switches the shown page into
 * edit mode, where the bottom bar selects all or deletes the ticked items.
 */
public class LocalHistoryActivity extends BaseTittleActivity {

    private static final String EXTRA_INDEX = "index";

    /**
     * Created eagerly so that every index has an entry; the adapter's instantiateItem later swaps
     * in the instances the fragment manager really shows.
     */
    private final LocalBaseFragment[] fragments = {new VideoListFragment(), new ImageListFragment(), new DownloadListFragment()};
    private final TextView[] tabs = new TextView[3];
    private MyViewPager pager;
    private LinearLayout editLayout;
    private boolean editMode;

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, LocalHistoryActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_history;
    }

    @Override
    protected void initView() {
        tabs[0] = findViewById(R.id.tv_tab_videos);
        tabs[1] = findViewById(R.id.tv_tab_photos);
        tabs[2] = findViewById(R.id.tv_tab_downloads);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // The lambda reads pager only when a tab is clicked, so assigning it a few lines below
            // is enough.
            tabs[i].setOnClickListener(v -> pager.setCurrentItem(index));
        }
        pager = findViewById(R.id.vp_content);
        editLayout = findViewById(R.id.ll_edit);
        findViewById(R.id.tv_select_all).setOnClickListener(v -> currentFragment().clearSelection());
        findViewById(R.id.tv_edit_delete).setOnClickListener(v -> currentFragment().confirmDelete());
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.me_album);
        getToolbar().setRightText(R.string.me_edit);
        pager.setScanScroll(true);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After a recreation, FragmentPagerAdapter reuses the restored fragment instead of
                // calling getItem, so storing the returned instance keeps currentFragment and
                // setEditMode pointed at the fragments on screen.
                LocalBaseFragment fragment = (LocalBaseFragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching pages always leaves edit mode first, so only the page that entered
                // edit mode is ever in it.
                setEditMode(false);
                showTab(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        pager.setCurrentItem(index, false);
        // Called directly because setCurrentItem to the page already shown, such as index 0 at
        // start, does not fire onPageSelected.
        showTab(index);
    }

    private LocalBaseFragment currentFragment() {
        return fragments[pager.getCurrentItem()];
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void setEditMode(boolean editMode) {
        // Repeated calls with the same value do nothing, so the page hooks never run twice in a
        // row.
        if (this.editMode == editMode) return;
        this.editMode = editMode;
        for (LocalBaseFragment fragment : fragments) {
            // Pages whose view is not created yet, or is already destroyed, are skipped.
            if (fragment.getView() == null) continue;
            // Entering touches only the shown page; leaving calls exitEditMode on every page that
            // has a view.
            if (editMode && fragment == currentFragment()) {
                fragment.enterEditMode();
            } else if (!editMode) {
                fragment.exitEditMode();
            }
        }
        pager.setScanScroll(!editMode);
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        getToolbar().setRightText(editMode ? R.string.common_cancel : R.string.me_edit);
    }

    @Override
    public void onClickView(View v) {
        // rl_right is the toolbar's right button, whose text switches between edit and cancel in
        // step with the mode.
        if (v != null && v.getId() == R.id.rl_right) {
            setEditMode(!editMode);
            return;
        }
        super.onClickView(v);
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }
}
