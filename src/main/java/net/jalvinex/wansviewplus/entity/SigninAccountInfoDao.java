/*
 * Maps SigninAccountInfo objects to rows of the SIGNIN_ACCOUNT_INFO SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues copies an
 * entity's fields into the 25 statement parameters for insert and update, and the two readEntity
 * methods and readKey read them back from a cursor by column offset. Every path relies on one
 * fixed column order: column n of the CREATE statement, parameter n+1 in bindValues, cursor offset
 * + n and Property ordinal n must all name the same field. After an insert, updateKeyAfterInsert
 * stores the generated row id on the entity, and attachEntity links attached entities to the
 * DaoSession this DAO holds.
 */
package net.jalvinex.wansviewplus.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The Long key type matches the nullable _id column: a null id means the entity has not been
 * stored yet, which is what hasKey tests.
 */
public class SigninAccountInfoDao extends AbstractDao<SigninAccountInfo, Long> {

    /**
     * createTable and dropTable spell this same name out literally, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SIGNIN_ACCOUNT_INFO";
    /**
     * Set only by the two-argument constructor; attachEntity hands it to every entity it attaches,
     * so with the config-only constructor entities receive null.
     */
    private DaoSession daoSession;

    /**
     * Passes the session to the base class and keeps its own reference for attachEntity.
     */
    public SigninAccountInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Used when no session is supplied; daoSession stays null.
     */
    public SigninAccountInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
     * database that already has the table does nothing instead of failing.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the offsets used by bindValues, readEntity and Properties. MAIL
        // holds the userName field and is UNIQUE, so inserting a second row with the same userName
        // fails with a constraint error. _id AUTOINCREMENT lets SQLite assign the key when none is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNIN_ACCOUNT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAIL\" TEXT NOT NULL UNIQUE ," + // 1: userName
                "\"COUNTRY_CODE\" TEXT," + // 2: countryCode
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," + // 3: loginType
                "\"ACCESS_TOKEN\" TEXT," + // 4: accessToken
                "\"REFRESH_TOKEN\" TEXT," + // 5: refreshToken
                "\"SIGN_TOKEN\" TEXT," + // 6: signToken
                "\"SCOPE\" TEXT," + // 7: scope
                "\"TOKEN_TYPE\" TEXT," + // 8: tokenType
                "\"ACCESS_EXPIRES_IN\" INTEGER NOT NULL ," + // 9: accessExpiresIn
                "\"REFRESH_EXPIRES_IN\" INTEGER NOT NULL ," + // 10: refreshExpiresIn
                "\"IS_RECENT\" INTEGER NOT NULL ," + // 11: isRecent
                "\"PASSWORD\" TEXT," + // 12: password
                "\"UID\" TEXT NOT NULL ," + // 13: uid
                "\"GESTURE\" TEXT," + // 14: gesture
                "\"SALT\" TEXT," + // 15: salt
                "\"ALIAS\" TEXT," + // 16: alias
                "\"REG_TIME\" TEXT," + // 17: regTime
                "\"PUSH_ENABLE\" TEXT," + // 18: pushEnable
                "\"EMAIL\" TEXT," + // 19: email
                "\"PHONE\" TEXT," + // 20: phone
                "\"REGION\" TEXT," + // 21: region
                "\"CONTINENT\" TEXT," + // 22: continent
                "\"NODE_NAME\" TEXT," + // 23: nodeName
                "\"UAC_NODE_URL\" TEXT);"); // 24: uacNodeUrl
    }

    /**
     * With ifExists false, dropping a table that does not exist raises an SQLite error; with true
     * it does nothing.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNIN_ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indexes are 1-based, so field n of the column list goes to index n+1; for example
     * uacNodeUrl, column 24, binds at 25.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SigninAccountInfo entity) {
        // Clearing first resets every parameter to NULL. That is why the null checks below can
        // simply skip a field: a skipped index stays NULL instead of keeping the previous entity's
        // value when the statement is reused.
        stmt.clearBindings();

        // A null id stays unbound, so on insert SQLite's AUTOINCREMENT chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userName is bound with no null check, so it must be non-null, matching the NOT NULL MAIL
        // column.
        stmt.bindString(2, entity.getUserName());

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(3, countryCode);
        }
        // loginType is a primitive int and is always bound, so the NOT NULL LOGIN_TYPE column
        // always gets a number.
        stmt.bindLong(4, entity.getLoginType());

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(5, accessToken);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(6, refreshToken);
        }

        String signToken = entity.getSignToken();
        if (signToken != null) {
            stmt.bindString(7, signToken);
        }

        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(8, scope);
        }

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(9, tokenType);
        }
        // Both expiry values are primitives and always bound, which satisfies their NOT NULL
        // columns.
        stmt.bindLong(10, entity.getAccessExpiresIn());
        stmt.bindLong(11, entity.getRefreshExpiresIn());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(12, entity.getIsRecent() ? 1L : 0L);

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(13, password);
        }
        // uid, like userName, is bound without a null check and must be non-null for the NOT NULL
        // UID column.
        stmt.bindString(14, entity.getUid());

        String gesture = entity.getGesture();
        if (gesture != null) {
            stmt.bindString(15, gesture);
        }

        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(16, salt);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(17, alias);
        }

        String regTime = entity.getRegTime();
        if (regTime != null) {
            stmt.bindString(18, regTime);
        }

        String pushEnable = entity.getPushEnable();
        if (pushEnable != null) {
            stmt.bindString(19, pushEnable);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(20, email);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(21, phone);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(22, region);
        }

        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(23, continent);
        }

        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(24, nodeName);
        }

        String uacNodeUrl = entity.getUacNodeUrl();
        if (uacNodeUrl != null) {
            stmt.bindString(25, uacNodeUrl);
        }
    }

    /**
     * Does the same binding as the SQLiteStatement overload, through greenDAO's DatabaseStatement
     * wrapper. The two must stay in step when a column is added or moved.
     */
    @Override
    protected final void bindValues(DatabaseStatement db, SigninAccountInfo entity) {
        db.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            db.bindLong(1, id);
        }
        db.bindString(2, entity.getUserName());

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            db.bindString(3, countryCode);
        }
        db.bindLong(4, entity.getLoginType());

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            db.bindString(5, accessToken);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            db.bindString(6, refreshToken);
        }

        String signToken = entity.getSignToken();
        if (signToken != null) {
            db.bindString(7, signToken);
        }

        String scope = entity.getScope();
        if (scope != null) {
            db.bindString(8, scope);
        }

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            db.bindString(9, tokenType);
        }
        db.bindLong(10, entity.getAccessExpiresIn());
        db.bindLong(11, entity.getRefreshExpiresIn());
        db.bindLong(12, entity.getIsRecent() ? 1L : 0L);

        String password = entity.getPassword();
        if (password != null) {
            db.bindString(13, password);
        }
        db.bindString(14, entity.getUid());

        String gesture = entity.getGesture();
        if (gesture != null) {
            db.bindString(15, gesture);
        }

        String salt = entity.getSalt();
        if (salt != null) {
            db.bindString(16, salt);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            db.bindString(17, alias);
        }

        String regTime = entity.getRegTime();
        if (regTime != null) {
            db.bindString(18, regTime);
        }

        String pushEnable = entity.getPushEnable();
        if (pushEnable != null) {
            db.bindString(19, pushEnable);
        }

        String email = entity.getEmail();
        if (email != null) {
            db.bindString(20, email);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            db.bindString(21, phone);
        }

        String region = entity.getRegion();
        if (region != null) {
            db.bindString(22, region);
        }

        String continent = entity.getContinent();
        if (continent != null) {
            db.bindString(23, continent);
        }

        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            db.bindString(24, nodeName);
        }

        String uacNodeUrl = entity.getUacNodeUrl();
        if (uacNodeUrl != null) {
            db.bindString(25, uacNodeUrl);
        }
    }

    /**
     * After the base class's bookkeeping, the entity receives this DAO's session reference.
     */
    @Override
    protected final void attachEntity(SigninAccountInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column at offset and returns null for a NULL _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row that starts at offset. offset is nonzero when these columns
     * follow others in a wider result, so every index is offset + n.
     */
    @Override
    public SigninAccountInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that NULL comes back as null rather
        // than as a getter's default. userName and uid are read directly because their columns are
        // NOT NULL. Example: a row with IS_RECENT 1 and COUNTRY_CODE NULL yields isRecent true and
        // countryCode null.
        SigninAccountInfo entity = new SigninAccountInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryCode
                cursor.getInt(offset + 3), // loginType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accessToken
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // refreshToken
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signToken
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // scope
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tokenType
                cursor.getLong(offset + 9), // accessExpiresIn
                cursor.getLong(offset + 10), // refreshExpiresIn
                cursor.getShort(offset + 11) != 0, // isRecent
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // password
                cursor.getString(offset + 13), // uid
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // gesture
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // salt
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // alias
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // regTime
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pushEnable
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // email
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // phone
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // region
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // continent
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // nodeName
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // uacNodeUrl
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructing form, so a reused object keeps no values from an earlier row.
     */
    @Override
    public void readEntity(Cursor cursor, SigninAccountInfo entity, int offset) {
        // The setter calls follow the column order, from offset + 0 for _id through offset + 24
        // for uacNodeUrl.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.getString(offset + 1));
        entity.setCountryCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginType(cursor.getInt(offset + 3));
        entity.setAccessToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScope(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTokenType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccessExpiresIn(cursor.getLong(offset + 9));
        entity.setRefreshExpiresIn(cursor.getLong(offset + 10));
        // Any nonzero stored value reads as true and 0 reads as false.
        entity.setIsRecent(cursor.getShort(offset + 11) != 0);
        entity.setPassword(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Read without an isNull check because UID is NOT NULL.
        entity.setUid(cursor.getString(offset + 13));
        entity.setGesture(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSalt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAlias(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRegTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPushEnable(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEmail(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPhone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRegion(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setContinent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNodeName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUacNodeUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    /**
     * Called after an insert with SQLite's new row id. Writing the id into the entity lets a later
     * update or delete of the same object find its row. Example: inserting an entity with a null
     * id into an empty table gives rowId 1, so getId() then returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(SigninAccountInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(SigninAccountInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether the caller set it or updateKeyAfterInsert stored it.
     */
    @Override
    public boolean hasKey(SigninAccountInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Tells greenDAO that rows of this table may be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity SigninAccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and the only property with the pk flag true. Each ordinal
         * equals the column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field and column names differ here: queries on userName must use this Property,
         * which resolves to the MAIL column.
         */
        public final static Property UserName =
                new Property(1, String.class, "userName", false, "MAIL");
        public final static Property CountryCode = new Property(2, String.class, "countryCode",
                false, "COUNTRY_CODE");
        public final static Property LoginType =
                new Property(3, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property AccessToken =
                new Property(4, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken =
                new Property(5, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property SignToken =
                new Property(6, String.class, "signToken", false, "SIGN_TOKEN");
        public final static Property Scope = new Property(7, String.class, "scope", false, "SCOPE");
        public final static Property TokenType =
                new Property(8, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property AccessExpiresIn = new Property(9, long.class, "accessExpiresIn",
                false, "ACCESS_EXPIRES_IN");
        public final static Property RefreshExpiresIn = new Property(10, long.class, "refreshExpiresIn",
                false, "REFRESH_EXPIRES_IN");
        /**
         * Declared as boolean but stored in the 0/1 INTEGER IS_RECENT column.
         */
        public final static Property IsRecent =
                new Property(11, boolean.class, "isRecent", false, "IS_RECENT");
        public final static Property Password =
                new Property(12, String.class, "password", false, "PASSWORD");
        public final static Property Uid = new Property(13, String.class, "uid", false, "UID");
        public final static Property Gesture =
                new Property(14, String.class, "gesture", false, "GESTURE");
        public final static Property Salt = new Property(15, String.class, "salt", false, "SALT");
        public final static Property Alias = new Property(16, String.class, "alias", false, "ALIAS");
        public final static Property RegTime =
                new Property(17, String.class, "regTime", false, "REG_TIME");
        public final static Property PushEnable =
                new Property(18, String.class, "pushEnable", false, "PUSH_ENABLE");
        public final static Property Email = new Property(19, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(20, String.class, "phone", false, "PHONE");
        public final static Property Region =
                new Property(21, String.class, "region", false, "REGION");
        public final static Property Continent =
                new Property(22, String.class, "continent", false, "CONTINENT");
        public final static Property NodeName =
                new Property(23, String.class, "nodeName", false, "NODE_NAME");
        public final static Property UacNodeUrl =
                new Property(24, String.class, "uacNodeUrl", false, "UAC_NODE_URL");
    }

}
