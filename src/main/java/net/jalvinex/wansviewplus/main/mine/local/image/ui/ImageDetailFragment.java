/*
 * Shows one local image file as a pager page in a zoomable SubsamplingScaleImageView. Loading
 * starts only once the activity is created and the page is visible to the user, whichever happens
 * last. A load notifies the ready listener, shows the host's loading indicator, hops the path to
 * an io thread and back to the main thread, then checks the file and displays it. The hosting
 * activity, when it implements LoadListener, receives show, hide and failure calls, and is dropped
 * on detach.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import io.reactivex.Observable;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import app.common.ScreenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;

import io.reactivex.schedulers.Schedulers;

public class ImageDetailFragment extends WVFragment {
    private String imageUrl;

    private SubsamplingScaleImageView imageView;

    private boolean activityCreated = false;

    private boolean visibleToUser = false;

    private ReadyListener readyListener;

    private LoadListener loadListener;

    /**
     * setUserVisibleHint can arrive before onActivityCreated, when imageView and getActivity are
     * not yet usable, so both callbacks call here and the second one to arrive starts the load.
     */
    private void loadImageIfReady() {
        if (visibleToUser && activityCreated) {
            ImageDetailFragment viewFragment = this;
            if (readyListener != null)
                readyListener.onReady();
            if (loadListener != null)
                loadListener.showLoading();
            // resolve the path in the background, then display it on the main thread
            Observable.just(imageUrl)
                    .subscribeOn(Schedulers.io())
                    .map(ImageDetailFragment::passThrough)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(viewFragment::loadFromPath);
        }
    }

    /**
     * Identity mapping, so the path reaches loadFromPath unchanged on the main thread.
     */
    private static String passThrough(String path) {
        return path;
    }

    /**
     * Runs on the main thread. A path with no file behind it does nothing and calls no listener;
     * an exception from decoding or display ends in onLoadFailed.
     */
    private void loadFromPath(String path){
        try {
            File file = new File(path);
            if(file.exists())
                displayImage(file);
        } catch (Exception e) {
            e.printStackTrace();
            if (loadListener != null)
                loadListener.onLoadFailed();
        }
    }

    /**
     * 创建实例
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    /**
     * Example: a 1080x4000 file on a 1080x2000 screen gives scale 1.0, its height 4000 is at least
     * 2000, and the integer ratios 3 and 1 pass. It takes the first branch at that scale, with the
     * state's centre at the source origin. A 1080x1500 file fails the height test and takes the
     * second branch with the view's own sizing.
     */
    private void displayImage(File file) {
        ImageSource.uri(Uri.fromFile(file));
        int bitmapWidth = BitmapFactory.decodeFile(file.getAbsolutePath()).getWidth();
        int bitmapHeight = BitmapFactory.decodeFile(file.getAbsolutePath()).getHeight();
        WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int widthPixels = ScreenUtils.getScreenWidth(getActivity());
        int heightPixels = ScreenUtils.getScreenHeight(getActivity());
        float scale = (float) widthPixels / bitmapWidth;
        if (bitmapHeight >= heightPixels && (bitmapHeight / bitmapWidth) >= (heightPixels / widthPixels)) {
            imageView.setMinimumScaleType(2);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scale, new PointF(0, 0), 0));
        } else {
            imageView.setMinimumScaleType(3);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
            imageView.setDoubleTapZoomStyle(3);
        }
        // Starts any shared-element enter transition the activity postponed, now that the image is
        // set.
        ActivityCompat.startPostponedEnterTransition(getActivity());
        if (loadListener != null)
            loadListener.hideLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        loadImageIfReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof LoadListener)
            loadListener = (LoadListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Missing arguments or key give an empty path, which fails the later file existence check.
        imageUrl = bundle != null ? bundle.getString("url", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = v.findViewById(net.jalvinex.homeguardone.R.id.image);
        // Allows zoom up to 15x; displayImage replaces the minimum scale type set here.
        imageView.setMaxScale(15);
        imageView.setZoomEnabled(true);
        imageView.setMinimumScaleType(3);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SubsamplingScaleImageView imageView = this.imageView;
        if (imageView != null) {
            // Frees the view's decoded bitmap tiles once the fragment is destroyed.
            imageView.recycle();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later load callbacks cannot reach a detached activity.
        loadListener = null;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible again, after a swipe away and back, loads the page and reports it
        // ready once more.
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser)
            loadImageIfReady();
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface LoadListener {
        void showLoading();

        void hideLoading();

        void onLoadFailed();
    }
}
