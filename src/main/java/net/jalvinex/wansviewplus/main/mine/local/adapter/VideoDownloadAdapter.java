/*
 * Keeps its own copy of the task list and a set of ticked task ids; rows are matched by task id,
 * so a TaskModel replaced by updateTask keeps its tick. The owning screen feeds it with setTasks,
 * updateTask and deleteTask as downloads change, and it toggles select mode. Ticked rows are
 * removed either on their own or, through deleteSelected, together with their tasks.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.DateTimeUtils;
import app.common.ImageLoader;
import app.download.TaskDownloadManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;

/**
 * Rows of the download list: cover, time, progress and state of each task. A tap pauses a waiting
 * or running task and hands a stopped or failed one to the RetryListener; in select mode a tap
 * ticks the row instead. Task status: 0 waiting, 1 running, 2 stopped, 3 done, 4 failed,
 * 5 merging.
 */
public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.TaskHolder> {

    public interface RetryListener {
        void onRetry(TaskModel task);
    }

    private final Context context;
    private final List<TaskModel> tasks = new ArrayList<>();
    /**
     * Stores ids rather than objects, so the selection survives new TaskModel instances for the
     * same task; it is cleared by setTasks and when select mode ends.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private boolean selectMode;
    private RetryListener retryListener;

    public VideoDownloadAdapter(Context context) {
        this.context = context;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setTasks(List<TaskModel> list) {
        tasks.clear();
        // A null list leaves the adapter empty.
        if (list != null) tasks.addAll(list);
        selectedIds.clear();
        notifyDataSetChanged();
    }

    private int indexOf(TaskModel task) {
        for (int i = 0; i < tasks.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so a task without an id matches the
            // first other task without an id.
            if (TextUtils.equals(tasks.get(i).getTaskId(), task.getTaskId())) return i;
        }
        return -1;
    }

    /**
     * Replaces the row of the task with its new state, or adds it when it is new.
     */
    public void updateTask(TaskModel task) {
        // Linear scan by id: with tasks A, B, C, an update for B replaces position 1 and redraws
        // only that row, while an update for D is appended at position 3.
        int index = indexOf(task);
        if (index >= 0) {
            tasks.set(index, task);
            notifyItemChanged(index);
        } else {
            tasks.add(task);
            notifyItemInserted(tasks.size() - 1);
        }
    }

    public void deleteTask(TaskModel task) {
        int index = indexOf(task);
        if (index >= 0) {
            tasks.remove(index);
            // Its tick is dropped as well, so a later task with the same id does not come back
            // ticked.
            selectedIds.remove(task.getTaskId());
            notifyItemRemoved(index);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Does not notify: the caller must refresh the rows for the check boxes to appear or
        // vanish.
        if (!selectMode) selectedIds.clear();
    }

    public void selectAllTasks() {
        for (TaskModel task : tasks) {
            selectedIds.add(task.getTaskId());
        }
        notifyDataSetChanged();
    }

    public List<TaskModel> getSelectedTasks() {
        List<TaskModel> selections = new ArrayList<>();
        for (TaskModel task : tasks) {
            // The result keeps list order, not the order in which the rows were ticked.
            if (selectedIds.contains(task.getTaskId())) selections.add(task);
        }
        return selections;
    }

    /**
     * Takes the ticked rows off the list only; the caller deletes their tasks.
     */
    public void removeSelectedFromList() {
        tasks.removeAll(getSelectedTasks());
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Deletes the ticked tasks (downloads stopped, rows and files gone) and their rows.
     */
    public void deleteSelected() {
        // Collected before removeSelectedFromList, which clears selectedIds; in the other order,
        // nothing would be handed to the download manager.
        List<TaskModel> selections = getSelectedTasks();
        removeSelectedFromList();
        TaskDownloadManager.getInstance().deleteTasks(selections);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        TaskModel task = tasks.get(position);
        ImageLoader.getInstance().loadUrlWithContext(context, task.getPictureUrl(), holder.coverImage);
        holder.timeText.setText(DateTimeUtils.formatFileTime(task.getTime()));
        // Truncated to a whole percent: a progress of 0.456 shows 45.
        int percent = (int) (task.getProgress() * 100);
        holder.progressBar.setProgress(percent);
        holder.stateText.setText(stateOf(task, percent));
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selectedIds.contains(task.getTaskId()));
        // The listener captures the task bound here; after updateTask the row is rebound, so a tap
        // sees the current object.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, task));
    }

    private String stateOf(TaskModel task, int percent) {
        switch (task.getStatus()) {
            case 1:
                // The speed is divided by 1024, so 3072 gives 3.
                return context.getString(R.string.me_download_speed, percent, task.getSpeed() / 1024);
            case 2:
                return context.getString(R.string.me_download_paused, percent);
            case 4:
                return context.getString(R.string.me_download_failed, percent);
            // Waiting, done, merging and any unknown status show only the percentage.
            default:
                return context.getString(R.string.me_download_percent, percent);
        }
    }

    private void onItemClick(TaskHolder holder, TaskModel task) {
        if (selectMode) {
            // remove returns false when the id was not ticked, and the id is then added, so each
            // tap toggles the tick.
            if (!selectedIds.remove(task.getTaskId())) selectedIds.add(task.getTaskId());
            // The check box is updated directly instead of rebinding the row.
            holder.checkBox.setChecked(selectedIds.contains(task.getTaskId()));
            return;
        }
        // Waiting and running tasks pause, and stopped and failed ones go to the retry listener;
        // nothing happens for done or merging tasks, or when no listener is set.
        if (task.getStatus() == 0 || task.getStatus() == 1) {
            TaskDownloadManager.getInstance().pauseTask(task);
        } else if ((task.getStatus() == 2 || task.getStatus() == 4) && retryListener != null) {
            retryListener.onRetry(task);
        }
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView coverImage;
        final TextView timeText;
        final TextView stateText;
        final ProgressBar progressBar;

        TaskHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_check);
            coverImage = itemView.findViewById(R.id.iv_cover);
            timeText = itemView.findViewById(R.id.tv_time);
            progressBar = itemView.findViewById(R.id.pb_progress);
            stateText = itemView.findViewById(R.id.tv_state);
        }
    }
}
