/*
 * Drives the greenDAO schema at version 16. It lists eight entity tables to create or drop and
 * registers the matching eight DAO classes, which puts their configs into daoConfigMap, and it
 * builds DaoSession objects from that map. OpenHelper creates every table when the database is
 * first made. DevOpenHelper answers any version change by dropping and recreating all tables, so
 * the stored rows are lost. newDevSession chains these steps: it opens a writable database through
 * DevOpenHelper, wraps it and returns a session.
 */
package net.jalvinex.wansviewplus.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.jalvinex.wansviewplus.support.core.bean.AlarmBeanDao;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8ModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModelDao;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneModelDao;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes an existing database go through onUpgrade; with DevOpenHelper that
     * empties all eight tables.
     */
    public static final int SCHEMA_VERSION = 16;

    /**
     * Passing true lets the create statements skip tables that already exist; onCreate passes
     * false because the database is new.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SigninAccountInfoDao.createTable(db, ifNotExists);
        ThirdAccountInfoDao.createTable(db, ifNotExists);
        AlarmBeanDao.createTable(db, ifNotExists);
        M3U8ModelDao.createTable(db, ifNotExists);
        TaskModelDao.createTable(db, ifNotExists);
        TsModelDao.createTable(db, ifNotExists);
        TimeZoneModelDao.createTable(db, ifNotExists);
        TzDistrictModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SigninAccountInfoDao.dropTable(db, ifExists);
        ThirdAccountInfoDao.dropTable(db, ifExists);
        AlarmBeanDao.dropTable(db, ifExists);
        M3U8ModelDao.dropTable(db, ifExists);
        TaskModelDao.dropTable(db, ifExists);
        TsModelDao.dropTable(db, ifExists);
        TimeZoneModelDao.dropTable(db, ifExists);
        TzDistrictModelDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means a database left at an older version is wiped and
        // rebuilt before the session is made.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables that the old schema never had; onCreate then rebuilds
            // every table from the current definitions.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO class registered here gets a config in daoConfigMap. DaoSession fetches and clones
     * one config per DAO, so a DAO left out here makes the DaoSession constructor fail with
     * NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SigninAccountInfoDao.class);
        registerDaoClass(ThirdAccountInfoDao.class);
        registerDaoClass(AlarmBeanDao.class);
        registerDaoClass(M3U8ModelDao.class);
        registerDaoClass(TaskModelDao.class);
        registerDaoClass(TsModelDao.class);
        registerDaoClass(TimeZoneModelDao.class);
        registerDaoClass(TzDistrictModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
