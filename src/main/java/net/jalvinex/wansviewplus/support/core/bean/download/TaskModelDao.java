/*
 * Maps TaskModel to the TASK_MODEL SQLite table for greenDAO. AbstractDao runs inserts, updates
 * and loads, calling bindValues to fill prepared statements, readEntity and readKey to build
 * objects from cursor rows, updateKeyAfterInsert to hand back the new key and attachEntity to give
 * each entity its DaoSession. Sixteen columns share one order across createTable, Properties, both
 * bindValues overloads, both readEntity methods and TaskModel's full constructor, so any new
 * column must go into all of them at the same position. There is no relation query here, since
 * TaskModel's playlists are fetched through M3U8ModelDao.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_MODEL".
 */
public class TaskModelDao extends AbstractDao<TaskModel, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "TASK_MODEL";

    /**
     * Properties of entity TaskModel; ordinals match the column order of createTable.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 follow the column order; only Id carries the primary-key flag and maps
         * to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Account = new Property(3, String.class, "account", false, "ACCOUNT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(6, float.class, "progress", false, "PROGRESS");
        public final static Property Speed = new Property(7, long.class, "speed", false, "SPEED");
        public final static Property IsValid = new Property(8, int.class, "isValid", false, "IS_VALID");
        public final static Property PictureUrl = new Property(9, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property Port = new Property(10, int.class, "port", false, "PORT");
        public final static Property RetryTimes = new Property(11, int.class, "retryTimes", false, "RETRY_TIMES");
        public final static Property Time = new Property(12, long.class, "time", false, "TIME");
        public final static Property TsCount = new Property(13, int.class, "tsCount", false, "TS_COUNT");
        public final static Property Duration = new Property(14, int.class, "duration", false, "DURATION");
        public final static Property Fps = new Property(15, int.class, "fps", false, "FPS");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null, and
     * getM3u8Infos on those entities returns empty lists.
     */
    private DaoSession daoSession;

    public TaskModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so that attachEntity can hand it to loaded tasks.
     */
    public TaskModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so calling it on an existing
        // table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns because a Java int, long or float cannot be null,
        // while the Long id and String fields stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"ACCOUNT\" TEXT," + // 3: account
                "\"TYPE\" INTEGER NOT NULL," + // 4: type
                "\"STATUS\" INTEGER NOT NULL," + // 5: status
                "\"PROGRESS\" REAL NOT NULL," + // 6: progress
                "\"SPEED\" INTEGER NOT NULL," + // 7: speed
                "\"IS_VALID\" INTEGER NOT NULL," + // 8: isValid
                "\"PICTURE_URL\" TEXT," + // 9: pictureUrl
                "\"PORT\" INTEGER NOT NULL," + // 10: port
                "\"RETRY_TIMES\" INTEGER NOT NULL," + // 11: retryTimes
                "\"TIME\" INTEGER NOT NULL," + // 12: time
                "\"TS_COUNT\" INTEGER NOT NULL," + // 13: tsCount
                "\"DURATION\" INTEGER NOT NULL," + // 14: duration
                "\"FPS\" INTEGER NOT NULL);"); // 15: fps
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement gains IF EXISTS, so a missing table does not make the
        // drop fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskModel entity) {
        // The statement is reused, so clearing stops a previous task's text from staying bound
        // where this task's value is null.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id goes in as NULL, and AUTOINCREMENT picks the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
        // Slots are 1-based, one above the ordinal: type, ordinal 4, is bound to slot 5, and fps,
        // ordinal 15, to slot 16.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
        // progress is a float bound as a double into the REAL column; readEntity narrows it back
        // with getFloat, so the value round-trips unchanged.
        stmt.bindDouble(7, entity.getProgress());
        stmt.bindLong(8, entity.getSpeed());
        stmt.bindLong(9, entity.getIsValid());
        // pictureUrl is the only nullable column after the fixed numeric ones, so it alone needs a
        // null check here.
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(10, pictureUrl);
        }
        stmt.bindLong(11, entity.getPort());
        stmt.bindLong(12, entity.getRetryTimes());
        stmt.bindLong(13, entity.getTime());
        stmt.bindLong(14, entity.getTsCount());
        stmt.bindLong(15, entity.getDuration());
        stmt.bindLong(16, entity.getFps());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindDouble(7, entity.getProgress());
        stmt.bindLong(8, entity.getSpeed());
        stmt.bindLong(9, entity.getIsValid());
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(10, pictureUrl);
        }
        stmt.bindLong(11, entity.getPort());
        stmt.bindLong(12, entity.getRetryTimes());
        stmt.bindLong(13, entity.getTime());
        stmt.bindLong(14, entity.getTsCount());
        stmt.bindLong(15, entity.getDuration());
        stmt.bindLong(16, entity.getFps());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, nonzero when the row
        // carries other columns before it; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskModel readEntity(Cursor cursor, int offset) {
        // Nullable columns are null-checked, while NOT NULL numeric columns are read directly; for
        // example, with offset 0 pictureUrl comes from column 9 and fps from column 15.
        TaskModel entity = new TaskModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // status
            cursor.getFloat(offset + 6), // progress
            cursor.getLong(offset + 7), // speed
            cursor.getInt(offset + 8), // isValid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pictureUrl
            cursor.getInt(offset + 10), // port
            cursor.getInt(offset + 11), // retryTimes
            cursor.getLong(offset + 12), // time
            cursor.getInt(offset + 13), // tsCount
            cursor.getInt(offset + 14), // duration
            cursor.getInt(offset + 15) // fps
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskModel entity, int offset) {
        // Refills an existing TaskModel in place with the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setProgress(cursor.getFloat(offset + 6));
        entity.setSpeed(cursor.getLong(offset + 7));
        entity.setIsValid(cursor.getInt(offset + 8));
        entity.setPictureUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPort(cursor.getInt(offset + 10));
        entity.setRetryTimes(cursor.getInt(offset + 11));
        entity.setTime(cursor.getLong(offset + 12));
        entity.setTsCount(cursor.getInt(offset + 13));
        entity.setDuration(cursor.getInt(offset + 14));
        entity.setFps(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskModel entity, long rowId) {
        // Writes the new row id back, so getId and hasKey reflect the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskModel entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskModel entity) {
        // Expects a non-null entity; false means the task was never inserted or loaded.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking TaskModel as a mutable entity whose fields greenDAO may set.
        return true;
    }


    @Override
    protected final void attachEntity(TaskModel entity) {
        super.attachEntity(entity);
        // Gives every loaded or attached task the session that getM3u8Infos needs to reach
        // M3U8ModelDao.
        entity.__setDaoSession(daoSession);
    }
}
