/*
 * Holds a greenDAO session together with an optional RxJava Scheduler that SchedulerHolder keeps.
 */
package caltelix;

import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.AbstractDaoSession;

import rx.Scheduler;

@Experimental
public class RxSession extends SchedulerHolder {
    private final AbstractDaoSession session;

    /**
     * Without a scheduler, the inherited scheduler field stays null.
     */
    public RxSession(AbstractDaoSession session) {
        this.session = session;
    }

    public RxSession(AbstractDaoSession session, Scheduler scheduler) {
        super(scheduler);
        this.session = session;
    }
}
