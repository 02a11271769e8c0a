/*
 * Maps TzDistrictModel objects to and from rows of the TZ_DISTRICT_MODEL table for greenDAO.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's
 * twelve fields into statement parameters 1 to 12, and the readEntity methods fill the same fields
 * from cursor columns offset+0 to offset+11. The column order in the CREATE statement, the
 * Properties ordinals, the bind indexes and the cursor offsets must stay aligned, or values land
 * in the wrong columns. After an insert, the generated row id is written back into the entity, and
 * a cached parameterized query lists rows by TZ_NAME.
 */
package net.jalvinex.wansviewplus.support.core.bean.timezone;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "TZ_DISTRICT_MODEL".
*/
public class TzDistrictModelDao extends AbstractDao<TzDistrictModel, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "TZ_DISTRICT_MODEL";

    /**
     * Properties of entity TzDistrictModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position relative to the cursor offset in readEntity, and
         * its bind index is the ordinal plus one. The true flag marks "_id" as the primary key.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property TzName = new org.greenrobot.greendao.Property(1, String.class, "tzName", false, "TZ_NAME");
        public final static org.greenrobot.greendao.Property TzUtc = new org.greenrobot.greendao.Property(2, String.class, "tzUtc", false, "TZ_UTC");
        /**
         * EN is declared UNIQUE in createTable, so inserting a second row with the same en text
         * fails with a constraint error, while SQLite still allows several rows whose EN is NULL.
         */
        public final static org.greenrobot.greendao.Property En = new org.greenrobot.greendao.Property(3, String.class, "en", false, "EN");
        public final static org.greenrobot.greendao.Property Zh = new org.greenrobot.greendao.Property(4, String.class, "zh", false, "ZH");
        public final static org.greenrobot.greendao.Property Jp = new org.greenrobot.greendao.Property(5, String.class, "jp", false, "JP");
        public final static org.greenrobot.greendao.Property De = new org.greenrobot.greendao.Property(6, String.class, "de", false, "DE");
        public final static org.greenrobot.greendao.Property Fr = new org.greenrobot.greendao.Property(7, String.class, "fr", false, "FR");
        public final static org.greenrobot.greendao.Property It = new org.greenrobot.greendao.Property(8, String.class, "it", false, "IT");
        public final static org.greenrobot.greendao.Property Es = new org.greenrobot.greendao.Property(9, String.class, "es", false, "ES");
        public final static org.greenrobot.greendao.Property Pt = new org.greenrobot.greendao.Property(10, String.class, "pt", false, "PT");
        public final static org.greenrobot.greendao.Property Ko = new org.greenrobot.greendao.Property(11, String.class, "ko", false, "KO");
    }

    /**
     * Null until the first call to _queryTimeZoneModel_TzDistricts, which builds it once under a
     * lock and reuses it afterwards.
     */
    private Query<TzDistrictModel> timeZoneModel_TzDistrictsQuery;

    public TzDistrictModelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao, unlike the config-only constructor above.
     */
    public TzDistrictModelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new id whenever the
        // id parameter is left unbound (NULL) on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TZ_DISTRICT_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TZ_NAME\" TEXT," + // 1: tzName
                "\"TZ_UTC\" TEXT," + // 2: tzUtc
                "\"EN\" TEXT UNIQUE ," + // 3: en
                "\"ZH\" TEXT," + // 4: zh
                "\"JP\" TEXT," + // 5: jp
                "\"DE\" TEXT," + // 6: de
                "\"FR\" TEXT," + // 7: fr
                "\"IT\" TEXT," + // 8: it
                "\"ES\" TEXT," + // 9: es
                "\"PT\" TEXT," + // 10: pt
                "\"KO\" TEXT);"); // 11: ko
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TZ_DISTRICT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TzDistrictModel entity) {
        // Null fields below are skipped rather than bound. Without clearing first, a reused
        // statement would keep the previous entity's value in that slot instead of writing NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tzName = entity.getTzName();
        if (tzName != null) {
            // Bind index is the Properties ordinal plus one: tzName (ordinal 1) goes to parameter
            // 2, and ko (ordinal 11) goes to parameter 12.
            stmt.bindString(2, tzName);
        }
 
        String tzUtc = entity.getTzUtc();
        if (tzUtc != null) {
            stmt.bindString(3, tzUtc);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(4, en);
        }
 
        String zh = entity.getZh();
        if (zh != null) {
            stmt.bindString(5, zh);
        }
 
        String jp = entity.getJp();
        if (jp != null) {
            stmt.bindString(6, jp);
        }
 
        String de = entity.getDe();
        if (de != null) {
            stmt.bindString(7, de);
        }
 
        String fr = entity.getFr();
        if (fr != null) {
            stmt.bindString(8, fr);
        }
 
        String it = entity.getIt();
        if (it != null) {
            stmt.bindString(9, it);
        }
 
        String es = entity.getEs();
        if (es != null) {
            stmt.bindString(10, es);
        }
 
        String pt = entity.getPt();
        if (pt != null) {
            stmt.bindString(11, pt);
        }
 
        String ko = entity.getKo();
        if (ko != null) {
            stmt.bindString(12, ko);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TzDistrictModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tzName = entity.getTzName();
        if (tzName != null) {
            stmt.bindString(2, tzName);
        }
 
        String tzUtc = entity.getTzUtc();
        if (tzUtc != null) {
            stmt.bindString(3, tzUtc);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(4, en);
        }
 
        String zh = entity.getZh();
        if (zh != null) {
            stmt.bindString(5, zh);
        }
 
        String jp = entity.getJp();
        if (jp != null) {
            stmt.bindString(6, jp);
        }
 
        String de = entity.getDe();
        if (de != null) {
            stmt.bindString(7, de);
        }
 
        String fr = entity.getFr();
        if (fr != null) {
            stmt.bindString(8, fr);
        }
 
        String it = entity.getIt();
        if (it != null) {
            stmt.bindString(9, it);
        }
 
        String es = entity.getEs();
        if (es != null) {
            stmt.bindString(10, es);
        }
 
        String pt = entity.getPt();
        if (pt != null) {
            stmt.bindString(11, pt);
        }
 
        String ko = entity.getKo();
        if (ko != null) {
            stmt.bindString(12, ko);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL id instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TzDistrictModel readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row. With offset 0 it reads id
        // from column 0 and ko from column 11; with offset 12 it reads columns 12 to 23.
        TzDistrictModel entity = new TzDistrictModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tzName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tzUtc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // en
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zh
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // de
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // it
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // es
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pt
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // ko
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TzDistrictModel entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructing readEntity, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTzName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTzUtc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZh(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDe(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEs(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TzDistrictModel entity, long rowId) {
        // Stores the row id returned by the insert as the entity's id, so later updates and
        // deletes through this DAO can locate the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TzDistrictModel entity) {
        // A null entity yields a null key rather than an exception; hasKey below, by contrast,
        // dereferences its argument and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TzDistrictModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
    /** Internal query to resolve the "timeZoneModel_TzDistricts" relation by time zone name. */
    public List<TzDistrictModel> _queryTimeZoneModel_TzDistricts(String tzName) {
        synchronized (this) {
            // The lock ensures only one thread builds the shared query. eq(null) only reserves
            // parameter slot 0, which is filled per call below.
            if (timeZoneModel_TzDistrictsQuery == null) {
                QueryBuilder<TzDistrictModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TzName.eq(null));
                timeZoneModel_TzDistrictsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not disturb another thread's call.
        Query<TzDistrictModel> query = timeZoneModel_TzDistrictsQuery.forCurrentThread();
        query.setParameter(0, tzName);
        // Returns every row whose TZ_NAME equals the given name, or an empty list when none match.
        return query.list();
    }

}
