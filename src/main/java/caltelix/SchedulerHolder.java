/*
 * Stores one RxJava Scheduler for subclasses.
 */
package caltelix;

import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.annotation.apihint.Internal;

import rx.Scheduler;

@Internal
class SchedulerHolder {
    /**
     * Set once per instance, and null when the no-argument constructor is used.
     */
    protected final Scheduler scheduler;

    @Experimental
    SchedulerHolder(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    SchedulerHolder() {
        this.scheduler = null;
    }
}
