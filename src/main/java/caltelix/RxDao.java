/*
 * Stores the DAO itself and passes the scheduler, which may be null, up to SchedulerHolder; no
 * query methods are defined here.
 */
package caltelix;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Scheduler;

/**
 * Pairs a DAO with an optional Scheduler.
 */
@Experimental
public class RxDao<T, K> extends SchedulerHolder {
    /**
     * Fixed at construction and never reassigned.
     */
    private final AbstractDao<T, K> dao;

    @Experimental
    public RxDao(AbstractDao<T, K> dao) {
        // The one-argument form leaves the scheduler null.
        this(dao, null);
    }

    @Experimental
    public RxDao(AbstractDao<T, K> dao, Scheduler scheduler) {
        super(scheduler);
        this.dao = dao;
    }

}
