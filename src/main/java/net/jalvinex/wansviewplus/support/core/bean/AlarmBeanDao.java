/*
 * Maps AlarmBean to the ALARM_BEAN SQLite table for greenDAO: it creates and drops the table,
 * binds a bean's fields to insert or update statements, and rebuilds beans from query cursors.
 * Plain fields map one to one onto columns. avs, images and cognitives are turned into JSON
 * strings by one shared Gson on write and parsed back with TypeTokens on read. The ordering in
 * Properties, createTable, both bindValues methods and both readEntity methods must stay the same,
 * since each uses fixed positions rather than column names.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "ALARM_BEAN".
 */
public class AlarmBeanDao extends AbstractDao<AlarmBean, Long> {

    /**
     * The same name is quoted directly in the SQL of createTable and dropTable, so renaming it
     * means changing all three.
     */
    public static final String TABLENAME = "ALARM_BEAN";

    /**
     * Properties of entity AlarmBean; ordinals match the column order of createTable.
     */
    public static class Properties {
        /**
         * Id is the only primary key property and maps to _id, the column that AUTOINCREMENT
         * fills.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Did = new Property(1, String.class, "did", false, "DID");
        public final static Property Cdate = new Property(2, String.class, "cdate", false, "CDATE");
        public final static Property Ctime = new Property(3, String.class, "ctime", false, "CTIME");
        public final static Property Cts = new Property(4, String.class, "cts", false, "CTS");
        public final static Property Human = new Property(5, int.class, "human", false, "HUMAN");
        public final static Property Face = new Property(6, int.class, "face", false, "FACE");
        public final static Property TriggerSource = new Property(7, String.class, "triggerSource", false, "TRIGGER_SOURCE");
        public final static Property TsStart = new Property(8, long.class, "tsStart", false, "TS_START");
        public final static Property TsEnd = new Property(9, long.class, "tsEnd", false, "TS_END");
        /**
         * Declared as String because the column holds JSON text, even though the bean field is a
         * List.
         */
        public final static Property Avs = new Property(10, String.class, "avs", false, "AVS");
        public final static Property Images = new Property(11, String.class, "images", false, "IMAGES");
        public final static Property Cognitives = new Property(12, String.class, "cognitives", false, "COGNITIVES");
    }

    /**
     * Reused for every JSON conversion this DAO performs.
     */
    private final Gson gson = new Gson();

    public AlarmBeanDao(DaoConfig config) {
        super(config);
    }

    public AlarmBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DID\" TEXT," + // 1: did
                "\"CDATE\" TEXT," + // 2: cdate
                "\"CTIME\" TEXT," + // 3: ctime
                "\"CTS\" TEXT," + // 4: cts
                "\"HUMAN\" INTEGER NOT NULL," + // 5: human
                "\"FACE\" INTEGER NOT NULL," + // 6: face
                "\"TRIGGER_SOURCE\" TEXT," + // 7: triggerSource
                "\"TS_START\" INTEGER NOT NULL," + // 8: tsStart
                "\"TS_END\" INTEGER NOT NULL," + // 9: tsEnd
                "\"AVS\" TEXT," + // 10: avs
                "\"IMAGES\" TEXT," + // 11: images
                "\"COGNITIVES\" TEXT);"); // 12: cognitives
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmBean entity) {
        // Cleared first so that a null field of this entity cannot keep a value bound for an
        // earlier entity; an unbound parameter is NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Left unbound when null, so an insert gets NULL for _id and SQLite assigns a new row id.
        if (id != null) {
            // Statement parameters count from 1, so column ordinal n is bound at n + 1.
            stmt.bindLong(1, id);
        }
        String did = entity.did;
        if (did != null) {
            stmt.bindString(2, did);
        }
        String cdate = entity.cdate;
        if (cdate != null) {
            stmt.bindString(3, cdate);
        }
        String ctime = entity.ctime;
        if (ctime != null) {
            stmt.bindString(4, ctime);
        }
        String cts = entity.cts;
        if (cts != null) {
            stmt.bindString(5, cts);
        }
        // human and face are always written; a bean that never set them writes 0.
        stmt.bindLong(6, entity.human);
        stmt.bindLong(7, entity.face);
        String triggerSource = entity.triggerSource;
        if (triggerSource != null) {
            stmt.bindString(8, triggerSource);
        }
        stmt.bindLong(9, entity.tsStart);
        stmt.bindLong(10, entity.tsEnd);
        // An empty list is written as the JSON text [] and reads back as an empty list, while null
        // stays NULL, so the two stay distinct across a round trip.
        if (entity.avs != null) {
            stmt.bindString(11, gson.toJson(entity.avs));
        }
        if (entity.images != null) {
            stmt.bindString(12, gson.toJson(entity.images));
        }
        if (entity.cognitives != null) {
            stmt.bindString(13, gson.toJson(entity.cognitives));
        }
    }

    /**
     * Same binding as the Database overload, but for the platform statement type; the two methods
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String did = entity.did;
        if (did != null) {
            stmt.bindString(2, did);
        }
        String cdate = entity.cdate;
        if (cdate != null) {
            stmt.bindString(3, cdate);
        }
        String ctime = entity.ctime;
        if (ctime != null) {
            stmt.bindString(4, ctime);
        }
        String cts = entity.cts;
        if (cts != null) {
            stmt.bindString(5, cts);
        }
        stmt.bindLong(6, entity.human);
        stmt.bindLong(7, entity.face);
        String triggerSource = entity.triggerSource;
        if (triggerSource != null) {
            stmt.bindString(8, triggerSource);
        }
        stmt.bindLong(9, entity.tsStart);
        stmt.bindLong(10, entity.tsEnd);
        if (entity.avs != null) {
            stmt.bindString(11, gson.toJson(entity.avs));
        }
        if (entity.images != null) {
            stmt.bindString(12, gson.toJson(entity.images));
        }
        if (entity.cognitives != null) {
            stmt.bindString(13, gson.toJson(entity.cognitives));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so the bean can be read from a cursor whose columns
        // start later, as in joined queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmBean readEntity(Cursor cursor, int offset) {
        // Cursor columns count from 0, unlike statement parameters; for example, TRIGGER_SOURCE is
        // bound at 8 and read at offset + 7.
        AlarmBean entity = new AlarmBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // did
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cdate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ctime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cts
            cursor.getInt(offset + 5), // human
            cursor.getInt(offset + 6), // face
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // triggerSource
            cursor.getLong(offset + 8), // tsStart
            cursor.getLong(offset + 9), // tsEnd
            cursor.isNull(offset + 10) ? null : gson.<List<AlarmBean.ItemInfoBean>>fromJson(cursor.getString(offset + 10), new TypeToken<List<AlarmBean.ItemInfoBean>>() {}.getType()), // avs
            cursor.isNull(offset + 11) ? null : gson.<List<AlarmBean.ItemInfoBean>>fromJson(cursor.getString(offset + 11), new TypeToken<List<AlarmBean.ItemInfoBean>>() {}.getType()), // images
            cursor.isNull(offset + 12) ? null : gson.<List<AlarmBean.Cognitives>>fromJson(cursor.getString(offset + 12), new TypeToken<List<AlarmBean.Cognitives>>() {}.getType()) // cognitives
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmBean entity, int offset) {
        // Refills an existing bean in place, field by field, instead of constructing a new one;
        // the column indexes match the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.did = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.cdate = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.ctime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cts = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Primitive columns are read with no null check, since createTable declares them NOT NULL.
        entity.human = cursor.getInt(offset + 5);
        entity.face = cursor.getInt(offset + 6);
        entity.triggerSource = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.tsStart = cursor.getLong(offset + 8);
        entity.tsEnd = cursor.getLong(offset + 9);
        // The TypeToken carries the full List element type, so Gson builds ItemInfoBean objects
        // rather than generic maps.
        entity.avs = cursor.isNull(offset + 10) ? null : gson.<List<AlarmBean.ItemInfoBean>>fromJson(cursor.getString(offset + 10), new TypeToken<List<AlarmBean.ItemInfoBean>>() {}.getType());
        entity.images = cursor.isNull(offset + 11) ? null : gson.<List<AlarmBean.ItemInfoBean>>fromJson(cursor.getString(offset + 11), new TypeToken<List<AlarmBean.ItemInfoBean>>() {}.getType());
        entity.cognitives = cursor.isNull(offset + 12) ? null : gson.<List<AlarmBean.Cognitives>>fromJson(cursor.getString(offset + 12), new TypeToken<List<AlarmBean.Cognitives>>() {}.getType());
    }

    @Override
    protected final Long updateKeyAfterInsert(AlarmBean entity, long rowId) {
        // Runs after an insert with the row id SQLite produced, so the caller's bean now carries
        // its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmBean entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmBean entity) {
        // True only once the bean has an id, whether set by the caller or written back after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }
}
