/*
 * Browses a list of local images passed in the launching Intent, one ImageDetailFragment per image
 * in a DragViewPager, titled with the current position and total. start packs the list and start
 * index as extras. initView reads them back, builds the adapter and selects the start page, and
 * initListener wires the delete, save and page-change handlers to the views initView found, so it
 * depends on initView having run. Deleting removes the file and its entry, then refreshPages
 * rebuilds the pages or closes the activity when none are left; the fragments report loading
 * through the LoadListener methods, which toggle a Lottie progress view.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.ArrayList;

import app.common.ToastUtils;

import app.dialog.BottomCommonDialog;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.adapter.ImagePagerAdapter;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

/**
 * 图片浏览界面
 *
 */
public class ImagePagerActivity extends BaseTittleActivity implements ImageDetailFragment.LoadListener {

    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_page;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    private ArrayList<ImageInfo> images;
    private DragViewPager viewPager;
    private LinearLayout bottomLayout;
    private LinearLayout deleteLayout;
    private LinearLayout saveLayout;
    private int startIndex;
    private ImagePagerAdapter adapter;
    private LottieAnimationView progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        startIndex = getIntent().getIntExtra("image_index", 0);
        images = ( ArrayList<ImageInfo>) getIntent().getSerializableExtra("image_urls");
        viewPager = (DragViewPager) findViewById(R.id.pager);
        // Keeps every page alive; refreshPages resets this to the new size after each deletion.
        viewPager.setOffscreenPageLimit(images.size());
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), images, viewPager);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        progressView = (LottieAnimationView) findViewById(R.id.progress);
        // Title arguments are one-based: startIndex 2 with 5 images gives position 3 and total 5.
        CharSequence text = getString(R.string.me_local_detail_title, startIndex + 1, viewPager.getAdapter().getCount());
        getToolbar().setTittle(text.toString());
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    protected void initListener() {
        deleteLayout.setOnClickListener(this::onDeleteClick);
        saveLayout.setOnClickListener(this::onSaveClick);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Refreshes the title on each page change, so moving to the fourth of 6 pages
                // shows 4 and 6.
                CharSequence text = getString(R.string.me_local_detail_title, viewPager.getCurrentItem() + 1, viewPager.getAdapter().getCount());
                getToolbar().setTittle(text.toString());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Only shows a toast built from the save-path format string and the path from the
     * application's assets helper.
     */
    private void onSaveClick(View view) {
        ToastUtils.show(String.format(getResources().getString(R.string.me_save_photo_file_tip),MainApplication.getInstance().assetsHelper.getSavePath()));
    }

    private void onDeleteClick(View view) {
        // The current page index lines up with images because the adapter's pages are built from
        // this same list.
        confirmDelete(images.get(viewPager.getCurrentItem()));
    }

    private void confirmDelete(ImageInfo imageInfo) {
        BottomCommonDialog bottomDialog = new BottomCommonDialog(ImagePagerActivity.this);
        bottomDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
        bottomDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
        bottomDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
        bottomDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
            @Override
            public void onConfirm() {
                // Deletion runs only after the user confirms in the bottom dialog.
                deleteImage(imageInfo);
            }
        });
        bottomDialog.show();
    }

    /**
     * The entry leaves the list only when its file existed and no exception came first; the pages
     * are rebuilt in every case, including after an error.
     */
    private void deleteImage(ImageInfo imageInfo) {
        try {
            File file = new File(imageInfo.getImagePath());
            if (file.exists()) {
                file.delete();
                images.remove(imageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshPages();
    }

    /**
     * 显示图片
     */
    public static void start(Context context, ArrayList<ImageInfo> images, int imageIndex, @Nullable View imagesView) {
        // Puts the list under "image_urls" and the start position under "image_index", the extras
        // that initView reads back.
        Intent intent =new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index",imageIndex);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        if (progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (progressView.getVisibility() == View.VISIBLE)
        progressView.setVisibility(View.GONE);

    }

    @Override
    public void onLoadFailed() {
        // A failed load hides the indicator the same way hideLoading does, with no message to the
        // user.
        if (progressView.getVisibility() == View.VISIBLE)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Finishes the activity once the last image is deleted; otherwise rebuilds every page from the
     * shortened list and recounts the title.
     */
    private void refreshPages() {
        if (images.size() == 0) {
            finish();
            return;
        }
        viewPager.setOffscreenPageLimit(images.size());
        adapter.updateImages(images);
        CharSequence text = getString(R.string.me_local_detail_title, viewPager.getCurrentItem() + 1, viewPager.getAdapter().getCount());
        getToolbar().setTittle(text.toString());
    }
}
