/*
 * Feeds a DragViewPager with one ImageDetailFragment per ImageInfo, each built from that entry's
 * image path. The constructor attaches itself to the pager and then fills the page list, and
 * updateImages rebuilds the whole list on later changes. Because getItemPosition reports every
 * page as gone, each rebuild makes the pager recreate all pages. When a page's fragment reports
 * ready, its root view is handed to the pager through setCurrentShowView.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImageDetailFragment;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {


    private ArrayList<Fragment> fragments;
    private DragViewPager pager;

    public ImagePagerAdapter(FragmentManager fm, List<ImageInfo> fileList,
                             DragViewPager viewPager) {
        super(fm);
        this.pager = viewPager;
        // setAdapter runs before any fragments exist, which is why getCount treats a null list as
        // zero pages.
        pager.setAdapter(this);
        updateImages(fileList);
    }

    private void showFragmentView(ImageDetailFragment fragment) {
        View view = fragment.getView();
        pager.setCurrentShowView(view);
    }

    private void setFragments(ArrayList<Fragment> fragmentList) {
        if (this.fragments != null)
            this.fragments.clear();
        this.fragments = fragmentList;
        notifyDataSetChanged();
    }

    public void updateImages(List<ImageInfo> fileList) {
        ImagePagerAdapter adapter = this;
        ArrayList<Fragment> list = new ArrayList<>();
        for (int i = 0, len = fileList.size(); i < len; i++) {
            final ImageDetailFragment f = ImageDetailFragment.newInstance(fileList.get(i).getImagePath());
            // The lambda captures this particular fragment, so the view passed on always belongs
            // to the page that reported ready.
            f.setReadyListener(() -> adapter.showFragmentView(f));
            list.add(f);
        }
        setFragments(list);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
