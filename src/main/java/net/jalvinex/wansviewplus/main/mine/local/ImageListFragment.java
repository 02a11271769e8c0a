/*
 * Shows the recent account's locally saved images in a two-column grid and lets the user select
 * and delete them. loadImages collects the candidate folders, walks them on an IO thread, parses
 * file names into ImageInfo entries, sorts them and numbers sections by head time. It then hands
 * the shared imageInfos list to the adapter on the main thread. The first load comes through the
 * base class's lazyLoad, and another load follows each resume after a pause. Deletion runs on a
 * plain thread and ends with a reload.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import crash.Logger;

import account.AccountManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaAdapter;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaDecoration;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;

import app.binding.ImageSorter;

import app.dialog.BottomCommonDialog;
import app.dialog.DialogManager;

import app.common.ToastUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * ClassName ImageListFragment <br>
 * <p>本地的图片界面</p>
 */
public class ImageListFragment extends LocalBaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private MultimediaAdapter adapter;
    private BottomCommonDialog deleteDialog;
    /**
     * Backing list given to the adapter; each load clears and refills it in place, so the adapter,
     * confirmDelete and deleteCheckedFiles all read the same entries.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Set on pause so that the next resume rereads the folders and picks up images saved while the
     * page was away.
     */
    private boolean needReload = false;
    /**
     * Holds the latest load's subscription so onDestroyView can cancel it before its callbacks
     * touch the released views.
     */
    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        recyclerView = view.findViewById(R.id.rv_data);
        emptyLayout = view.findViewById(R.id.image_ly);
        adapter = new MultimediaAdapter(false);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.addItemDecoration(new MultimediaDecoration());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            loadImages();
            needReload = false;
        }
    }

    @Override
    protected void lazyLoad() {
        loadImages();
    }


    private void loadImages() {
        // A set, so a folder path produced by more than one identifier (user name, email, phone)
        // is scanned only once.
        Set<String> allSet = new HashSet<>();
        SigninAccountInfo account = AccountManager.getInstance().getRecentAccount();
        allSet.add(MainApplication.assetsHelper.getUserDir(account.getUserName()));
        if (!TextUtils.isEmpty(account.getEmail())) {
            allSet.add(MainApplication.assetsHelper.getUserDir(account.getEmail()));
        }
        if (!TextUtils.isEmpty(account.getPhone())) {
            allSet.add(MainApplication.assetsHelper.getUserDir(account.getPhone()));
        }
        // Only the first third-party account whose allyName is "google" adds a folder; the loop
        // stops there.
        if (account.getThirdAccounts() != null) {
            for (ThirdAccountInfo info : account.getThirdAccounts()) {
                if (info.allyName.equals("google")) {
                    allSet.add(MainApplication.assetsHelper.getUserDir(info.getUsername()));
                    break;
                }
            }
        }
        for (String filename : allSet) {
            Logger.debug("ImageListFragment", "File：" + filename);
        }
        // parseImageInfo returns null for unmatched names (covers, segments, other files); those
        // are skipped, so the sorter and assignSections receive only parsed images. Errors
        // anywhere become an empty list, so onError is reached only past onErrorReturn.
        Observable.fromIterable(allSet).flatMap(this::listImageFiles).filter(path -> parseImageInfo(path) != null).map(ImageListFragment::parseImageInfo).toList().map(ImageSorter::sortImagesByTime).map(ImageListFragment::assignSections).onErrorReturn(ImageListFragment::emptyListOnError).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ImageInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe and is dismissed in both outcome
                // callbacks.
                DialogManager.getInstance().show("LOADING", activity);
                disposable = d;
            }

            @Override
            public void onSuccess(List<ImageInfo> imageInfos) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                // Cleared and refilled rather than replaced, so the field keeps the same list
                // object that the adapter and the delete code use.
                ImageListFragment.this.imageInfos.clear();
                if (imageInfos != null) {
                    ImageListFragment.this.imageInfos.addAll(imageInfos);
                }
                adapter.setData(ImageListFragment.this.imageInfos);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }

            @Override
            public void onError(Throwable e) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                e.printStackTrace();
                ImageListFragment.this.imageInfos.clear();
                adapter.setData(ImageListFragment.this.imageInfos);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
    }

    /**
     * Numbers sections from 1 in the order each head time first appears in the already sorted
     * list, and every image sharing a head time gets the same number. Head times A, A, B, A give
     * sections 1, 1, 2, 1. The list is changed in place and returned.
     */
    private static List<ImageInfo> assignSections(List<ImageInfo> images) {
        Map<String, Integer> headTimeMap = new HashMap<>();
        int section = 1;

        for (ImageInfo image : images) {
            if (!headTimeMap.containsKey(image.getHeadTime())) {
                image.setSection(section);
                headTimeMap.put(image.getHeadTime(), section);
                section++;
            } else {
                Integer existingSection = headTimeMap.get(image.getHeadTime());
                if (existingSection != null) {
                    image.setSection(existingSection);
                }
            }
        }

        return images;
    }

    /**
     * Turns any pipeline error into an empty list, so the page shows the empty view instead of
     * failing.
     */
    private static List<ImageInfo> emptyListOnError(Throwable e) {
        return new ArrayList<>();
    }


    /**
     * Lists every regular file under the folder, recursively. A missing path or a plain file
     * yields an empty stream. It runs on the IO thread because flatMap is called from the
     * emissions that subscribeOn moves there.
     */
    private ObservableSource<String> listImageFiles(String folderPath) {
        File folder = new File(folderPath);
        List<String> fileList = new ArrayList<>();
        if (folder.isDirectory()) {
            collectFiles(folder, fileList);
        }
        return Observable.fromIterable(fileList);
    }


    /**
     * Accepts a name only if it has a slash in its path and splits into exactly five pieces on '-'
     * and '.'. A name "A-B-C-D.E" gives headTime "A-B-C" and createTime "ABCDE". Any exception is
     * printed and also yields null.
     */
    private static ImageInfo parseImageInfo(String filePath) {
        try {
            Pattern pattern = Pattern.compile("[-.]");
            int lastSlashIndex = filePath.lastIndexOf("/");
            if (lastSlashIndex == -1) {
                return null;
            }
            String fileName = filePath.substring(lastSlashIndex + 1, filePath.length());
            // Strips the eight-character "vlcsnap-" prefix; its hyphen would otherwise make a
            // sixth part and the name would be rejected.
            if (fileName.startsWith("vlcsnap-")) {
                fileName = fileName.substring(8);
            }
            String[] parts = pattern.split(fileName);
            // A name like "x-y.z" splits into only three parts and falls through to return null.
            if (parts.length == 5) {
                // createTime joins all five parts with no separators, including the piece after
                // the dot.
                String createTime = parts[0] + parts[1] + parts[2] + parts[3] + parts[4];
                String headTime = parts[0] + "-" + parts[1] + "-" + parts[2];
                // Takes characters 0-1, 3-4 and 6-7 of the fourth part, so "12x34y56" becomes
                // "12:34:56". A fourth part shorter than eight characters throws, and the catch
                // below turns that into null.
                String imageName = parts[3].substring(0, 2) + ":" + parts[3].substring(3, 5) + ":" + parts[3].substring(6, 8);
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setHeadTime(headTime);
                imageInfo.setCheck(false);
                imageInfo.setImagePath(filePath);
                imageInfo.setImageName(imageName);
                imageInfo.setCreateTime(createTime);
                return imageInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called after deletion. This notify runs before the asynchronous load finishes; the load's
     * onSuccess notifies again with the new data.
     */
    private void refresh() {
        loadImages();
        adapter.notifyDataSetChanged();
    }

    /**
     * Depth-first: a subfolder's files are added where the subfolder is met. listFiles returns
     * null for a non-directory or unreadable folder, which is skipped.
     */
    public void collectFiles(File folder, List<String> fileList) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, fileList);
            } else {
                fileList.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    void clearSelection() {
        adapter.selectAll();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void exitEditMode() {
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enterEditMode() {
        // Existing checks are cleared before select mode turns on, so each edit session starts
        // with nothing selected.
        adapter.deselectAll();
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    void confirmDelete() {
        // Stops at the first checked image. With none checked, a toast is shown instead of the
        // confirmation dialog.
        boolean isCheck = false;
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).isCheck()) {
                isCheck = true;
                break;
            }
        }
        if (isCheck) {
            showDeleteDialog();
        } else {
            ToastUtils.show(recyclerView, R.string.me_download_choose_path);
        }
    }

    private void showDeleteDialog() {
        // Built on first use and reused afterwards; its confirm callback starts the deletion.
        if (deleteDialog == null) {
            deleteDialog = new BottomCommonDialog(activity);
            deleteDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            deleteDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    deleteSelected();
                }
            });
        }
        deleteDialog.show();
    }

    public void deleteSelected() {
        // This loading dialog is dismissed by the reload that deleteCheckedFiles triggers, because
        // that load's callbacks dismiss the same "LOADING" key.
        DialogManager.getInstance().show("LOADING", activity);
        new Thread(this::deleteCheckedFiles).start();
    }

    private void deleteCheckedFiles() {
        // Runs off the main thread over imageInfos as filled by the last load. A failure on one
        // file is printed and the loop moves on to the next.
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            try {
                if (imageInfo.isCheck()) {
                    new File(imageInfo.getImagePath()).delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reload and adapter updates touch views, so they are posted back to the UI thread.
        activity.runOnUiThread(this::refresh);
    }

    private void updateEmptyView() {
        // Shows the empty placeholder instead of the grid when the last load parsed no images.
        if (imageInfos.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
