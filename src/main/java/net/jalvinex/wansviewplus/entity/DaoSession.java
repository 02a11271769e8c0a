/*
 * Holds one DAO for each of the eight entities for a single session. The constructor takes the
 * master's config map and, for each DAO, clones the config, gives the clone an identity scope of
 * the requested type, builds the DAO on it and registers that DAO under its entity class. Because
 * the configs are cloned, each session keeps its own entity cache, and clear() empties the caches
 * of this session alone. The getters return the same DAO instances for the whole life of the
 * session. Entities reach their DAO through __setDaoSession and this session's getters.
 */
package net.jalvinex.wansviewplus.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBeanDao;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8ModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModelDao;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneModel;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneModelDao;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModel;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModelDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each field is a per-session clone, so the identity scope initialised on it belongs only to
     * this session.
     */
    private final DaoConfig signinAccountInfoDaoConfig;
    private final DaoConfig thirdAccountInfoDaoConfig;
    private final DaoConfig alarmBeanDaoConfig;
    private final DaoConfig m3U8ModelDaoConfig;
    private final DaoConfig taskModelDaoConfig;
    private final DaoConfig tsModelDaoConfig;
    private final DaoConfig timeZoneModelDaoConfig;
    private final DaoConfig tzDistrictModelDaoConfig;

    private final SigninAccountInfoDao signinAccountInfoDao;
    private final ThirdAccountInfoDao thirdAccountInfoDao;
    private final AlarmBeanDao alarmBeanDao;
    private final M3U8ModelDao m3U8ModelDao;
    private final TaskModelDao taskModelDao;
    private final TsModelDao tsModelDao;
    private final TimeZoneModelDao timeZoneModelDao;
    private final TzDistrictModelDao tzDistrictModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone comes before initIdentityScope so the scope never attaches to the config
        // shared in the master's map. get returns null for a DAO class that DaoMaster did not
        // register, and clone() then throws.
        signinAccountInfoDaoConfig = daoConfigMap.get(SigninAccountInfoDao.class).clone();
        signinAccountInfoDaoConfig.initIdentityScope(type);

        thirdAccountInfoDaoConfig = daoConfigMap.get(ThirdAccountInfoDao.class).clone();
        thirdAccountInfoDaoConfig.initIdentityScope(type);

        alarmBeanDaoConfig = daoConfigMap.get(AlarmBeanDao.class).clone();
        alarmBeanDaoConfig.initIdentityScope(type);

        m3U8ModelDaoConfig = daoConfigMap.get(M3U8ModelDao.class).clone();
        m3U8ModelDaoConfig.initIdentityScope(type);

        taskModelDaoConfig = daoConfigMap.get(TaskModelDao.class).clone();
        taskModelDaoConfig.initIdentityScope(type);

        tsModelDaoConfig = daoConfigMap.get(TsModelDao.class).clone();
        tsModelDaoConfig.initIdentityScope(type);

        timeZoneModelDaoConfig = daoConfigMap.get(TimeZoneModelDao.class).clone();
        timeZoneModelDaoConfig.initIdentityScope(type);

        tzDistrictModelDaoConfig = daoConfigMap.get(TzDistrictModelDao.class).clone();
        tzDistrictModelDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // config, cache included, when it is constructed.
        signinAccountInfoDao = new SigninAccountInfoDao(signinAccountInfoDaoConfig, this);
        thirdAccountInfoDao = new ThirdAccountInfoDao(thirdAccountInfoDaoConfig, this);
        alarmBeanDao = new AlarmBeanDao(alarmBeanDaoConfig, this);
        m3U8ModelDao = new M3U8ModelDao(m3U8ModelDaoConfig, this);
        taskModelDao = new TaskModelDao(taskModelDaoConfig, this);
        tsModelDao = new TsModelDao(tsModelDaoConfig, this);
        timeZoneModelDao = new TimeZoneModelDao(timeZoneModelDaoConfig, this);
        tzDistrictModelDao = new TzDistrictModelDao(tzDistrictModelDaoConfig, this);

        // Mapping entity classes to DAOs lets the generic session operations inherited from
        // AbstractDaoSession find the right DAO from an entity's class.
        registerDao(SigninAccountInfo.class, signinAccountInfoDao);
        registerDao(ThirdAccountInfo.class, thirdAccountInfoDao);
        registerDao(AlarmBean.class, alarmBeanDao);
        registerDao(M3U8Model.class, m3U8ModelDao);
        registerDao(TaskModel.class, taskModelDao);
        registerDao(TsModel.class, tsModelDao);
        registerDao(TimeZoneModel.class, timeZoneModelDao);
        registerDao(TzDistrictModel.class, tzDistrictModelDao);
    }
    
    /**
     * Empties every identity cache. Entities loaded before the call stay usable, but a later load
     * of the same key returns a new object instead of the earlier instance.
     */
    public void clear() {
        signinAccountInfoDaoConfig.clearIdentityScope();
        thirdAccountInfoDaoConfig.clearIdentityScope();
        alarmBeanDaoConfig.clearIdentityScope();
        m3U8ModelDaoConfig.clearIdentityScope();
        taskModelDaoConfig.clearIdentityScope();
        tsModelDaoConfig.clearIdentityScope();
        timeZoneModelDaoConfig.clearIdentityScope();
        tzDistrictModelDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, so all callers of this session share one DAO.
     */
    public AlarmBeanDao getAlarmBeanDao() {
        return alarmBeanDao;
    }

    public M3U8ModelDao getM3U8ModelDao() {
        return m3U8ModelDao;
    }

    public SigninAccountInfoDao getSigninAccountInfoDao() {
        return signinAccountInfoDao;
    }

    public TaskModelDao getTaskModelDao() {
        return taskModelDao;
    }

    public ThirdAccountInfoDao getThirdAccountInfoDao() {
        return thirdAccountInfoDao;
    }

    public TimeZoneModelDao getTimeZoneModelDao() {
        return timeZoneModelDao;
    }

    public TsModelDao getTsModelDao() {
        return tsModelDao;
    }

    public TzDistrictModelDao getTzDistrictModelDao() {
        return tzDistrictModelDao;
    }
}
