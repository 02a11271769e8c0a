/*
 * Maps TimeZoneModel to the TIME_ZONE_MODEL table for greenDAO. AbstractDao calls bindValues
 * before writing and updateKeyAfterInsert after an insert, and readKey or readEntity while walking
 * a cursor, passing the offset where this entity's columns start. The Properties ordinals, the
 * createTable column order, the bind slots (ordinal plus one) and the cursor indices (offset plus
 * ordinal) all follow one seven-column layout, so a new field needs the same position in each of
 * them. Every column except _id is nullable TEXT, which is why every field is null-checked on the
 * way in and on the way out.
 */
package net.jalvinex.wansviewplus.support.core.bean.timezone;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIME_ZONE_MODEL".
 */
public class TimeZoneModelDao extends AbstractDao<TimeZoneModel, Long> {

    public static final String TABLENAME = "TIME_ZONE_MODEL";

    /**
     * Properties of entity TimeZoneModel; ordinals match the column order of createTable.
     */
    public static class Properties {
        /**
         * An ordinal is the column's position within this entity's block: TzUtc, at ordinal 5,
         * binds at slot 6 and is read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property TzName = new Property(2, String.class, "tzName", false, "TZ_NAME");
        public final static Property TzGmt = new Property(3, String.class, "tzGmt", false, "TZ_GMT");
        public final static Property TzValue = new Property(4, String.class, "tzValue", false, "TZ_VALUE");
        public final static Property TzUtc = new Property(5, String.class, "tzUtc", false, "TZ_UTC");
        public final static Property TzString = new Property(6, String.class, "tzString", false, "TZ_STRING");
    }

    public TimeZoneModelDao(DaoConfig config) {
        super(config);
    }

    public TimeZoneModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone, so setup can run repeatedly. With
        // false, SQLite raises an error when TIME_ZONE_MODEL already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_ZONE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION\" TEXT," + // 1: version
                "\"TZ_NAME\" TEXT," + // 2: tzName
                "\"TZ_GMT\" TEXT," + // 3: tzGmt
                "\"TZ_VALUE\" TEXT," + // 4: tzValue
                "\"TZ_UTC\" TEXT," + // 5: tzUtc
                "\"TZ_STRING\" TEXT);"); // 6: tzString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true tolerates a missing table; false raises an error when TIME_ZONE_MODEL is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_ZONE_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Called for each entity on a reused statement; each slot holds the column at ordinal minus
     * one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeZoneModel entity) {
        // Clearing first makes every null field below go in as SQL NULL instead of keeping a value
        // bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so AUTOINCREMENT assigns the key; a set id is written
        // as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
        String tzName = entity.getTzName();
        if (tzName != null) {
            stmt.bindString(3, tzName);
        }
        String tzGmt = entity.getTzGmt();
        if (tzGmt != null) {
            stmt.bindString(4, tzGmt);
        }
        String tzValue = entity.getTzValue();
        if (tzValue != null) {
            stmt.bindString(5, tzValue);
        }
        String tzUtc = entity.getTzUtc();
        if (tzUtc != null) {
            stmt.bindString(6, tzUtc);
        }
        // tzString, at ordinal 6, is the last slot, 7. No column here is NOT NULL, so an entity
        // with every field null still binds.
        String tzString = entity.getTzString();
        if (tzString != null) {
            stmt.bindString(7, tzString);
        }
    }

    /**
     * The Android SQLiteStatement twin of the method above; both must keep identical slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeZoneModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
        String tzName = entity.getTzName();
        if (tzName != null) {
            stmt.bindString(3, tzName);
        }
        String tzGmt = entity.getTzGmt();
        if (tzGmt != null) {
            stmt.bindString(4, tzGmt);
        }
        String tzValue = entity.getTzValue();
        if (tzValue != null) {
            stmt.bindString(5, tzValue);
        }
        String tzUtc = entity.getTzUtc();
        if (tzUtc != null) {
            stmt.bindString(6, tzUtc);
        }
        String tzString = entity.getTzString();
        if (tzString != null) {
            stmt.bindString(7, tzString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the block's first column: offset 0 reads column 0, and a block placed after
        // another entity's seven columns reads column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every column goes through isNull first, so a field is null exactly when its cell is NULL. A
     * cursor row with only an id yields a model whose six strings are all null.
     */
    @Override
    public TimeZoneModel readEntity(Cursor cursor, int offset) {
        TimeZoneModel entity = new TimeZoneModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tzName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tzGmt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tzValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tzUtc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // tzString
        );
        return entity;
    }

    /**
     * Refills an entity the caller already holds, using the same column layout as the constructor
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, TimeZoneModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTzName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTzGmt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTzValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTzUtc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTzString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(TimeZoneModel entity, long rowId) {
        // SQLite's row id equals the INTEGER PRIMARY KEY _id, so the entity gets exactly the key
        // the table stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimeZoneModel entity) {
        // Null-tolerant: a missing entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimeZoneModel entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be updated and refreshed in place.
        return true;
    }
}
