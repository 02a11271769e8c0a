/*
 * Hosts a swipeable pager of local videos, passed in as an ImageInfo list ("image_urls") and a
 * starting index ("image_index"). VideoPagerAdapter builds one page per entry. The toolbar title
 * shows the 1-based position out of the count, and it is refreshed on page selection and after
 * each delete. Deleting asks for confirmation, removes the file and its entry, rebuilds the pages,
 * and closes the screen when nothing is left. Page fragments call setFullScreen to switch the
 * window, orientation and bars.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

public class VideoPagerActivity extends BaseTittleActivity implements VideoDetailFragment.ActivityCallback {

    private ArrayList<ImageInfo> imageInfos;
    private VideoPagerAdapter adapter;
    private DragViewPager pager;
    private LottieAnimationView progressView;
    private LinearLayout bottomLayout;
    private LinearLayout deleteLayout;
    private LinearLayout saveLayout;
    private int initialIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_page;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this line comes ahead
        // of the base onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initListener() {
        deleteLayout.setOnClickListener(this::onDeleteClick);
        saveLayout.setOnClickListener(this::onSaveClick);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCurrentItem is 0-based, hence the +1; for example, the third of five videos
                // shows position 3 with count 5.
                CharSequence text = getString(R.string.me_local_detail_title, pager.getCurrentItem() + 1, pager.getAdapter().getCount());
                getToolbar().setTittle(text.toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        // Opens on the first video when no index is given.
        initialIndex = getIntent().getIntExtra("image_index", 0);
        imageInfos = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("image_urls");
        bottomLayout = findViewById(R.id.ll_bottom);
        deleteLayout = findViewById(R.id.ll_delete);
        saveLayout = findViewById(R.id.ll_save);
        pager = findViewById(R.id.pager);
        // A limit equal to the list size keeps every page's fragment alive, so its player is not
        // torn down when it scrolls off screen.
        pager.setOffscreenPageLimit(imageInfos.size());
        // The adapter's constructor attaches itself to the pager, which is why pager.getAdapter()
        // is already non-null two lines below.
        adapter = new VideoPagerAdapter(getSupportFragmentManager(), imageInfos, pager);
        progressView = findViewById(R.id.progress);
        CharSequence text = getString(R.string.me_local_detail_title, initialIndex + 1, pager.getAdapter().getCount());
        getToolbar().setTittle(text.toString());
        pager.setCurrentItem(initialIndex);
    }

    /**
     * Rebuilds every page from the current list, or closes the screen once the last video has been
     * deleted.
     */
    private void refreshPager() {
        if (imageInfos.size() == 0) {
            finish();
        } else {
            pager.setOffscreenPageLimit(imageInfos.size());
            adapter.setImages(imageInfos);
            CharSequence text = getString(R.string.me_local_detail_title, pager.getCurrentItem() + 1, pager.getAdapter().getCount());
            getToolbar().setTittle(text.toString());
        }
    }

    private void showDeleteDialog(ImageInfo info) {
        BottomCommonDialog commonDialog = new BottomCommonDialog(this);
        commonDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
        commonDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
        commonDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
        commonDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
            @Override
            public void onConfirm() {
                deleteImage(info);
            }
        });
        commonDialog.show();
    }

    /**
     * Full screen also keeps the screen on and locks landscape; leaving it clears both flags and
     * locks portrait.
     */
    public void setFullScreen(boolean en) {
        if (en) {
            setToolBarVisible(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            setToolBarVisible(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the save location in a toast; no file is copied here.
     */
    private void onSaveClick(View view) {
        ToastUtils.show(String.format(getResources().getString(R.string.me_save_video_file_tip), MainApplication.getInstance().assetsHelper.getSavePath()));
    }

    private void onDeleteClick(View view) {
        // Deletes whatever page is showing when the button is tapped.
        showDeleteDialog(imageInfos.get(pager.getCurrentItem()));
    }

    /**
     * The entry is removed only when the file existed; the boolean from delete is not checked.
     * refreshPager runs in every case, including after an exception.
     */
    private void deleteImage(ImageInfo info) {
        try {
            File file = new File(info.getImagePath());
            if (file.exists()) {
                file.delete();
                imageInfos.remove(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshPager();
    }

    /**
     * Only the list and the start index are put into the intent.
     */
    public static void start(Context context, ArrayList<ImageInfo> urls, int initialPosition, @Nullable View sharedImageView) {
        Intent intent = new Intent(context, VideoPagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", initialPosition);
        context.startActivity(intent);
    }
}
