/*
 * Scans the two folders on a background thread, turns each .mp4 into an ImageInfo dated by its
 * last change, sorts and numbers the items by day, and then replaces the list on the UI thread.
 * The first load comes from lazyLoad, and every resume after a pause reloads, so files added or
 * removed elsewhere show up. Edit mode, selection and deletion are driven by the hosting screen
 * through the overridden hooks; deleting removes the files and rescans the folders rather than
 * editing the list in place.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import account.AccountManager;

import app.binding.ImageSorter;
import app.common.ToastUtils;
import app.dialog.BottomCommonDialog;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaAdapter;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaDecoration;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;

/**
 * The account's local videos: the live view's recordings (record folder) and the finished cloud
 * downloads (video folder), the .mp4 files there grouped by the day they were written, newest
 * first. A tap opens them in VideoPagerActivity; in edit mode ticked ones are deleted.
 */
public class VideoListFragment extends LocalBaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private MultimediaAdapter adapter;
    private BottomCommonDialog deleteDialog;
    /**
     * Owned here and given to the adapter; showVideos refills it, and confirmDelete and
     * deleteSelected read the ticks from it.
     */
    private final ArrayList<ImageInfo> videoInfos = new ArrayList<>();
    private boolean needReload = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        recyclerView = view.findViewById(R.id.rv_data);
        emptyLayout = view.findViewById(R.id.image_ly);
        adapter = new MultimediaAdapter(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.addItemDecoration(new MultimediaDecoration());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks every pause so the next resume rescans; the very first resume finds the flag false
        // and leaves loading to lazyLoad.
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            loadVideos();
            needReload = false;
        }
    }

    @Override
    protected void lazyLoad() {
        loadVideos();
    }

    private void loadVideos() {
        String account = AccountManager.getInstance().getLoginUserName();
        String[] folders = {MainApplication.assetsHelper.getRecordDir(account), MainApplication.assetsHelper.getVideoDir(account)};
        new Thread(() -> {
            List<ImageInfo> infos = new ArrayList<>();
            for (String folder : folders) {
                File[] files = new File(folder).listFiles();
                // listFiles returns null when the folder is missing or cannot be read, and that
                // folder then simply adds nothing.
                if (files == null) continue;
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".mp4")) {
                        infos.add(toVideoInfo(file));
                    }
                }
            }
            List<ImageInfo> sorted = assignSections(ImageSorter.sortImagesByTime(infos));
            // activity may be null by the time the scan ends, and then the result is dropped.
            if (activity == null) return;
            activity.runOnUiThread(() -> showVideos(sorted));
        }).start();
    }

    private void showVideos(List<ImageInfo> infos) {
        // Without a created view there is nothing to fill.
        if (recyclerView == null) return;
        videoInfos.clear();
        videoInfos.addAll(infos);
        adapter.setData(videoInfos);
        adapter.notifyDataSetChanged();
        boolean empty = videoInfos.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Day ("yyyy-MM-dd") and time of the file's last change stand for when it was recorded.
     */
    private static ImageInfo toVideoInfo(File file) {
        // New formatters are made per call, since SimpleDateFormat instances are not thread-safe
        // and this runs on the loader thread; Locale.US keeps Western digits whatever the device
        // language.
        Date date = new Date(file.lastModified());
        ImageInfo info = new ImageInfo();
        info.setHeadTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        info.setImageName(new SimpleDateFormat("HH:mm:ss", Locale.US).format(date));
        // The compact yyyyMMddHHmmss form sorts as text in time order: a file written one second
        // later gives a larger string.
        info.setCreateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date));
        info.setImagePath(file.getAbsolutePath());
        info.setCheck(false);
        return info;
    }

    /**
     * One section number per day, in list order.
     */
    private static List<ImageInfo> assignSections(List<ImageInfo> infos) {
        // Sections are numbered by first appearance: days A, A, B, C in list order get 1, 1, 2, 3.
        // Because the map is keyed by day, a day that shows up again after another day keeps its
        // first number.
        Map<String, Integer> sections = new HashMap<>();
        for (ImageInfo info : infos) {
            Integer section = sections.get(info.getHeadTime());
            if (section == null) {
                section = sections.size() + 1;
                sections.put(info.getHeadTime(), section);
            }
            info.setSection(section);
        }
        return infos;
    }

    @Override
    void clearSelection() {
        // In this list, clearSelection ticks every video through the adapter's selectAll.
        adapter.selectAll();
        adapter.notifyDataSetChanged();
    }

    @Override
    void exitEditMode() {
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    void enterEditMode() {
        // Ticks are cleared before the check boxes are shown, so each new edit session starts with
        // nothing selected.
        adapter.deselectAll();
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    void confirmDelete() {
        // The dialog opens only when at least one video is ticked; with none ticked, only a toast
        // is shown.
        for (ImageInfo info : videoInfos) {
            if (info.isCheck()) {
                showDeleteDialog();
                return;
            }
        }
        ToastUtils.show(recyclerView, R.string.me_download_choose_path);
    }

    private void showDeleteDialog() {
        // Built once on first use and reused afterwards, with deleteSelected as its confirm
        // action.
        if (deleteDialog == null) {
            deleteDialog = new BottomCommonDialog(activity);
            deleteDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            deleteDialog.setListener(this::deleteSelected);
        }
        deleteDialog.show();
    }

    private void deleteSelected() {
        for (ImageInfo info : videoInfos) {
            if (info.isCheck()) {
                // The result of delete is not checked; the rescan below shows what is really left
                // on disk.
                new File(info.getImagePath()).delete();
            }
        }
        loadVideos();
    }
}
