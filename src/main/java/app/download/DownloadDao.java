/*
 * Wraps the application's greenDAO session as a lazily made singleton and offers queries, inserts,
 * updates and cascading deletes over the three download tables. The DAOs are fetched from
 * MainApplication on every call, so nothing is cached here. The list queries filter by the
 * signed-in user name from AccountManager and sort by row id, so they return tasks in insertion
 * order. getTask, isDownloading, deleteTask and deleteAll do not filter by account.
 */
package app.download;

import java.util.List;

import account.AccountManager;

import net.jalvinex.wansviewplus.entity.DaoSession;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8ModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModelDao;

/**
 * The stored video downloads: tasks, their playlists (M3U8Model, linked by m3u8TaskId = taskId)
 * and their segments (TsModel, linked by tsId = the playlist's m3u8Id), in the app's greenDAO
 * database. Task status: 0 waiting, 1 running, 2 stopped, 3 done, 4 failed, 5 merging.
 */
public class DownloadDao {
    private static DownloadDao instance;

    private DownloadDao() {
    }

    /**
     * Synchronized so that two threads calling this at once cannot each create an instance.
     */
    public static synchronized DownloadDao getInstance() {
        if (instance == null) {
            instance = new DownloadDao();
        }
        return instance;
    }

    private DaoSession session() {
        return MainApplication.getInstance().getDaoSession();
    }

    private TaskModelDao taskDao() {
        return session().getTaskModelDao();
    }

    private M3U8ModelDao m3u8Dao() {
        return session().getM3U8ModelDao();
    }

    private TsModelDao tsDao() {
        return session().getTsModelDao();
    }

    public TaskModel getTask(String taskId) {
        // limit(1) keeps unique() from seeing more than one row when several share the taskId; the
        // result is null when none match.
        return taskDao().queryBuilder().where(TaskModelDao.Properties.TaskId.eq(taskId)).limit(1).unique();
    }

    /**
     * The valid tasks of the signed-in account, oldest first.
     */
    public List<TaskModel> getAllTasks() {
        // Only rows whose IsValid is 1 are returned, whatever their status.
        return taskDao().queryBuilder()
                .where(TaskModelDao.Properties.Account.eq(AccountManager.getInstance().getLoginUserName()),
                        TaskModelDao.Properties.IsValid.eq(1))
                .orderAsc(TaskModelDao.Properties.Id)
                .list();
    }

    public List<TaskModel> getPendingTasks() {
        return tasksWithStatus(0);
    }

    public List<TaskModel> getRunningTasks() {
        return tasksWithStatus(1);
    }

    /**
     * Tasks waiting or running.
     */
    public List<TaskModel> getDownloadingTasks() {
        return tasksWithStatus(0, 1);
    }

    /**
     * Status.in takes Object varargs, so the statuses pass straight through; for example (0, 1)
     * selects status IN (0, 1) for the current account.
     */
    private List<TaskModel> tasksWithStatus(Object... status) {
        return taskDao().queryBuilder()
                .where(TaskModelDao.Properties.Account.eq(AccountManager.getInstance().getLoginUserName()),
                        TaskModelDao.Properties.Status.in(status))
                .orderAsc(TaskModelDao.Properties.Id)
                .list();
    }

    /**
     * True when the account has tasks and every one of them is waiting or running.
     */
    public boolean isAllRunning() {
        // For example, statuses [0, 1, 1] give true, [1, 3] give false, and no tasks at all give
        // false.
        List<TaskModel> all = getAllTasks();
        if (all.isEmpty()) return false;
        for (TaskModel task : all) {
            if (task.getStatus() != 0 && task.getStatus() != 1) return false;
        }
        return true;
    }

    /**
     * True while a task of the device is waiting or running.
     */
    public boolean isDownloading(String deviceId) {
        // Filters by device and status only, so a task of any account counts.
        return taskDao().queryBuilder()
                .where(TaskModelDao.Properties.DeviceId.eq(deviceId),
                        TaskModelDao.Properties.Status.in(0, 1))
                .count() > 0;
    }

    public void insertTask(TaskModel task) {
        taskDao().insert(task);
    }

    public void insertTasks(TaskModel... tasks) {
        // insertInTx writes all the given tasks in one transaction.
        taskDao().insertInTx(tasks);
    }

    public void insertM3u8(M3U8Model m3u8) {
        m3u8Dao().insert(m3u8);
    }

    public void insertM3u8s(M3U8Model... m3u8s) {
        m3u8Dao().insertInTx(m3u8s);
    }

    public void insertTs(TsModel ts) {
        tsDao().insert(ts);
    }

    public void insertTsList(TsModel... tsList) {
        tsDao().insertInTx(tsList);
    }

    /**
     * Writes the task's fields to its row; a task whose row is gone stays gone.
     */
    public void updateTask(TaskModel task) {
        // A null id means the entity has no row key, and update needs one, so the call returns
        // without writing.
        if (task.getId() == null) return;
        taskDao().update(task);
    }

    /**
     * Same as updateTask.
     */
    public void update(TaskModel task) {
        updateTask(task);
    }

    /**
     * Writes the task with its playlists and segments, e.g. after their addresses changed.
     */
    public void saveTask(TaskModel task) {
        // The task is written first, then each playlist and segment that has a row id; those
        // without one are skipped, not inserted.
        updateTask(task);
        for (M3U8Model m3u8 : task.getM3u8Infos()) {
            if (m3u8.getId() != null) m3u8Dao().update(m3u8);
            for (TsModel ts : m3u8.getTsInfos()) {
                if (ts.getId() != null) tsDao().update(ts);
            }
        }
    }

    /**
     * Removes the task with its playlists and segments.
     */
    public void deleteTask(String taskId) {
        // Works from the database, not from the task's in-memory lists: segments of each playlist
        // (matched by m3u8Id) go first, then the playlists, then every task row with this taskId.
        List<M3U8Model> m3u8s = m3u8Dao().queryBuilder().where(M3U8ModelDao.Properties.M3u8TaskId.eq(taskId)).list();
        for (M3U8Model m3u8 : m3u8s) {
            tsDao().queryBuilder().where(TsModelDao.Properties.TsId.eq(m3u8.getM3u8Id())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        m3u8Dao().deleteInTx(m3u8s);
        taskDao().queryBuilder().where(TaskModelDao.Properties.TaskId.eq(taskId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteTasks(TaskModel... tasks) {
        for (TaskModel task : tasks) {
            // Each task runs its own series of deletes, not one shared transaction.
            deleteTask(task.getTaskId());
        }
    }

    /**
     * Clears the whole tables for every account, segments and playlists before tasks.
     */
    public void deleteAll() {
        tsDao().deleteAll();
        m3u8Dao().deleteAll();
        taskDao().deleteAll();
    }
}
