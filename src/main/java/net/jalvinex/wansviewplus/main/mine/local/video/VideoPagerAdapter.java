/*
 * Supplies the DragViewPager with one VideoDetailFragment per ImageInfo path. setImages replaces
 * the whole fragment list on each call, and each fragment's load listener passes its root view to
 * the pager as the current show view. Because getItemPosition returns POSITION_NONE, every data
 * change rebuilds all pages.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private DragViewPager pager;

    public VideoPagerAdapter(@NonNull FragmentManager fm,
                             @NonNull List<ImageInfo> images,
                             @NonNull final DragViewPager pager) {
        super(fm);
        this.pager = pager;
        // The pager is bound before setImages, so the notifyDataSetChanged inside setFragments
        // reaches it.
        this.pager.setAdapter(this);
        this.setImages(images);
    }

    private void setCurrentView(VideoDetailFragment fragment) {
        View view = fragment.getView();
        this.pager.setCurrentShowView(view);
    }

    private void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            // The old list is emptied before it is replaced, so nothing keeps serving its
            // fragments.
            this.fragments.clear();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setImages(List<ImageInfo> infos) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        int length = infos.size();
        for (int i = 0; i < length; i++) {
            VideoDetailFragment fragment = VideoDetailFragment.newInstance(infos.get(i).getImagePath());
            final VideoDetailFragment finalFragment = fragment;
            // When a page reports it has loaded, its fragment's root view becomes the pager's
            // current show view.
            fragment.setLoadListener(() -> VideoPagerAdapter.this.setCurrentView(finalFragment));
            fragments.add(fragment);
        }
        setFragments(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 until the first setImages call has built the list.
        return this.fragments == null ? 0 : this.fragments.size();
    }

    // always recreate pages so removed items disappear after notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
