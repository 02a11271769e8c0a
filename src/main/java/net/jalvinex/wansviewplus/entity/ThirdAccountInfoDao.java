/*
 * Maps ThirdAccountInfo objects to rows of the THIRD_ACCOUNT_INFO SQLite table and back, for the
 * greenDAO base class that runs the actual inserts, updates and loads. Properties fixes each
 * field's ordinal and column name. The two bindValues overloads write an entity's fields into
 * statement slots in that order, and the readEntity methods read them back from a cursor starting
 * at a given column offset. On insert a null id is left unbound so SQLite assigns the row id,
 * which updateKeyAfterInsert then stores in the entity. A lazily built query, cached in a field
 * shared by all threads, lists the rows whose MASTER_UID equals a given value.
 */
package net.jalvinex.wansviewplus.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "THIRD_ACCOUNT_INFO".
*/
public class ThirdAccountInfoDao extends AbstractDao<ThirdAccountInfo, Long> {

    /**
     * The same table name is spelled out again inside createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "THIRD_ACCOUNT_INFO";

    /**
     * Properties of entity ThirdAccountInfo.<br/>
     * Can be used for queries and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals the cursor offset read in
         * readEntity and is one less than the statement slot used in bindValues; for example
         * MasterUid is ordinal 5, read at offset + 5 and bound at slot 6. Only Id is flagged as
         * the primary key, and it maps to the column _id rather than ID.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property AllyCode = new org.greenrobot.greendao.Property(1, String.class, "allyCode", false, "ALLY_CODE");
        public final static org.greenrobot.greendao.Property AllyName = new org.greenrobot.greendao.Property(2, String.class, "allyName", false, "ALLY_NAME");
        /**
         * Both email flags are stored as TEXT, not as integers, so queries on them compare
         * strings.
         */
        public final static org.greenrobot.greendao.Property IsPrivateEmail = new org.greenrobot.greendao.Property(3, String.class, "isPrivateEmail", false, "IS_PRIVATE_EMAIL");
        public final static org.greenrobot.greendao.Property IsVerifiedEmail = new org.greenrobot.greendao.Property(4, String.class, "isVerifiedEmail", false, "IS_VERIFIED_EMAIL");
        public final static org.greenrobot.greendao.Property MasterUid = new org.greenrobot.greendao.Property(5, String.class, "masterUid", false, "MASTER_UID");
        public final static org.greenrobot.greendao.Property CreateTs = new org.greenrobot.greendao.Property(6, String.class, "createTs", false, "CREATE_TS");
        public final static org.greenrobot.greendao.Property Vendor = new org.greenrobot.greendao.Property(7, String.class, "vendor", false, "VENDOR");
        public final static org.greenrobot.greendao.Property Email = new org.greenrobot.greendao.Property(8, String.class, "email", false, "EMAIL");
        public final static org.greenrobot.greendao.Property Username = new org.greenrobot.greendao.Property(9, String.class, "username", false, "USERNAME");
        public final static org.greenrobot.greendao.Property MasterEmail = new org.greenrobot.greendao.Property(10, String.class, "masterEmail", false, "MASTER_EMAIL");
        public final static org.greenrobot.greendao.Property MasterPhone = new org.greenrobot.greendao.Property(11, String.class, "masterPhone", false, "MASTER_PHONE");
        public final static org.greenrobot.greendao.Property Region = new org.greenrobot.greendao.Property(12, String.class, "region", false, "REGION");
        public final static org.greenrobot.greendao.Property Continent = new org.greenrobot.greendao.Property(13, String.class, "continent", false, "CONTINENT");
        public final static org.greenrobot.greendao.Property NodeName = new org.greenrobot.greendao.Property(14, String.class, "nodeName", false, "NODE_NAME");
        public final static org.greenrobot.greendao.Property UacNodeUrl = new org.greenrobot.greendao.Property(15, String.class, "uacNodeUrl", false, "UAC_NODE_URL");
    }

    /**
     * Built on first use inside _querySigninAccountInfo_ThirdAccounts and then reused by every
     * later call on this DAO instance.
     */
    private Query<ThirdAccountInfo> signinAccountInfo_ThirdAccountsQuery;

    public ThirdAccountInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ThirdAccountInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, SQLite rejects it in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALLY_CODE is UNIQUE and NOT NULL, and MASTER_UID is NOT NULL, so inserting a second row
        // with an allyCode already in the table, or a row with either value null, fails with a
        // constraint error from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"THIRD_ACCOUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALLY_CODE\" TEXT NOT NULL UNIQUE ," + // 1: allyCode
                "\"ALLY_NAME\" TEXT," + // 2: allyName
                "\"IS_PRIVATE_EMAIL\" TEXT," + // 3: isPrivateEmail
                "\"IS_VERIFIED_EMAIL\" TEXT," + // 4: isVerifiedEmail
                "\"MASTER_UID\" TEXT NOT NULL ," + // 5: masterUid
                "\"CREATE_TS\" TEXT," + // 6: createTs
                "\"VENDOR\" TEXT," + // 7: vendor
                "\"EMAIL\" TEXT," + // 8: email
                "\"USERNAME\" TEXT," + // 9: username
                "\"MASTER_EMAIL\" TEXT," + // 10: masterEmail
                "\"MASTER_PHONE\" TEXT," + // 11: masterPhone
                "\"REGION\" TEXT," + // 12: region
                "\"CONTINENT\" TEXT," + // 13: continent
                "\"NODE_NAME\" TEXT," + // 14: nodeName
                "\"UAC_NODE_URL\" TEXT);"); // 15: uacNodeUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table has already been dropped or was never
        // created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THIRD_ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThirdAccountInfo entity) {
        // Clearing first makes every slot skipped below hold NULL instead of a value left over
        // from an earlier bind on the same statement, which is how a null field becomes a NULL
        // column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL, which lets the AUTOINCREMENT primary
        // key pick the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // allyCode is bound without a null check, so callers must set it before writing; Android's
        // bindString throws on a null value.
        stmt.bindString(2, entity.getAllyCode());
 
        String allyName = entity.getAllyName();
        if (allyName != null) {
            stmt.bindString(3, allyName);
        }
 
        String isPrivateEmail = entity.getIsPrivateEmail();
        if (isPrivateEmail != null) {
            stmt.bindString(4, isPrivateEmail);
        }
 
        String isVerifiedEmail = entity.getIsVerifiedEmail();
        if (isVerifiedEmail != null) {
            stmt.bindString(5, isVerifiedEmail);
        }
        // masterUid is bound without a null check as well, matching its NOT NULL column.
        stmt.bindString(6, entity.getMasterUid());
 
        String createTs = entity.getCreateTs();
        if (createTs != null) {
            stmt.bindString(7, createTs);
        }
 
        String vendor = entity.getVendor();
        if (vendor != null) {
            stmt.bindString(8, vendor);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(10, username);
        }
 
        String masterEmail = entity.getMasterEmail();
        if (masterEmail != null) {
            stmt.bindString(11, masterEmail);
        }
 
        String masterPhone = entity.getMasterPhone();
        if (masterPhone != null) {
            stmt.bindString(12, masterPhone);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(13, region);
        }
 
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(14, continent);
        }
 
        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(15, nodeName);
        }
 
        String uacNodeUrl = entity.getUacNodeUrl();
        if (uacNodeUrl != null) {
            stmt.bindString(16, uacNodeUrl);
        }
    }

    /**
     * Same slots and null rules as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement; any change to one overload has to be made in the other or the two write
     * paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThirdAccountInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAllyCode());
 
        String allyName = entity.getAllyName();
        if (allyName != null) {
            stmt.bindString(3, allyName);
        }
 
        String isPrivateEmail = entity.getIsPrivateEmail();
        if (isPrivateEmail != null) {
            stmt.bindString(4, isPrivateEmail);
        }
 
        String isVerifiedEmail = entity.getIsVerifiedEmail();
        if (isVerifiedEmail != null) {
            stmt.bindString(5, isVerifiedEmail);
        }
        stmt.bindString(6, entity.getMasterUid());
 
        String createTs = entity.getCreateTs();
        if (createTs != null) {
            stmt.bindString(7, createTs);
        }
 
        String vendor = entity.getVendor();
        if (vendor != null) {
            stmt.bindString(8, vendor);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(10, username);
        }
 
        String masterEmail = entity.getMasterEmail();
        if (masterEmail != null) {
            stmt.bindString(11, masterEmail);
        }
 
        String masterPhone = entity.getMasterPhone();
        if (masterPhone != null) {
            stmt.bindString(12, masterPhone);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(13, region);
        }
 
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(14, continent);
        }
 
        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(15, nodeName);
        }
 
        String uacNodeUrl = entity.getUacNodeUrl();
        if (uacNodeUrl != null) {
            stmt.bindString(16, uacNodeUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this DAO read its columns from a cursor whose rows start with other
        // tables' columns, as in a join; offset + 0 is always the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ThirdAccountInfo readEntity(Cursor cursor, int offset) {
        // Column order here must follow the Properties ordinals and the constructor's parameter
        // order; NULL columns become null fields instead of empty strings.
        ThirdAccountInfo entity = new ThirdAccountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // allyCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // allyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isPrivateEmail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isVerifiedEmail
            cursor.getString(offset + 5), // masterUid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createTs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vendor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // username
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // masterEmail
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // masterPhone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // region
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // continent
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nodeName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // uacNodeUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ThirdAccountInfo entity, int offset) {
        // Fills an existing entity in place instead of allocating a new one, setting every field
        // so no value from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // allyCode and masterUid are read without an isNull check because their columns are NOT
        // NULL.
        entity.setAllyCode(cursor.getString(offset + 1));
        entity.setAllyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsPrivateEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsVerifiedEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMasterUid(cursor.getString(offset + 5));
        entity.setCreateTs(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVendor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUsername(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMasterEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMasterPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContinent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNodeName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUacNodeUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ThirdAccountInfo entity, long rowId) {
        // Called after an insert with the row id SQLite returned; writing it into the entity lets
        // later updates and deletes find the same row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ThirdAccountInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ThirdAccountInfo entity) {
        // Unlike getKey this dereferences the entity directly, so it expects a non-null argument;
        // a false result means the entity has not been inserted yet or had its id cleared.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be written back with
        // updates after they are loaded.
        return true;
    }
    
    /** Internal query to resolve the "signinAccountInfo_ThirdAccounts" relationship by master uid. */
    public List<ThirdAccountInfo> _querySigninAccountInfo_ThirdAccounts(String masterUid) {
        // Locking on the DAO makes sure only one thread builds the cached query, so concurrent
        // first calls do not each build and overwrite it.
        synchronized (this) {
            if (signinAccountInfo_ThirdAccountsQuery == null) {
                QueryBuilder<ThirdAccountInfo> queryBuilder = this.queryBuilder();
                // The query has one where condition, on MASTER_UID, so parameter index 0 below is
                // that condition's value and is replaced on every call.
                queryBuilder.where(Properties.MasterUid.eq(null));
                signinAccountInfo_ThirdAccountsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own copy of the shared query, so setting the
        // parameter here does not race with another thread doing the same.
        Query<ThirdAccountInfo> query = signinAccountInfo_ThirdAccountsQuery.forCurrentThread();
        query.setParameter(0, masterUid);
        // Returns every row whose MASTER_UID matches, or an empty list when none do.
        return query.list();
    }

}
