package caltelix;

import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.c_2;

import rx.Scheduler;

/**
 * Pairs a session with an optional Scheduler. The one-argument form leaves it null.
 */
@Experimental
public class RxSession extends SchedulerHolder {
    private final c_2 session;

    public RxSession(c_2 session) {
        this.session = session;
    }

    public RxSession(c_2 session, Scheduler scheduler) {
        super(scheduler);
        this.session = session;
    }
}
