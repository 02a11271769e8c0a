package rx.scheduler.plugins;

import schedulers.Scheduler2;

import functions.ThrowingFunction;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Optional hooks that may replace the computation and single schedulers. A null hook means the
 * default is used.
 */
public final class SchedulerHooks {
    private static volatile ThrowingFunction<Callable<Scheduler2>, Scheduler2> computationHook;
    private static volatile ThrowingFunction<Scheduler2, Scheduler2> singleHook;

    /**
     * Checked exceptions from the hook are wrapped in an unchecked one by Exceptions.propagate.
     */
    static <T, R> R applyHook(ThrowingFunction<T, R> function, T cs) {
        try {
            return function.apply(cs);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler2 applyInitHook(ThrowingFunction<Callable<Scheduler2>, Scheduler2> function, Callable<Scheduler2> cs) {
        Scheduler2 s = applyHook(function, cs);
        // A null result from a hook is rejected just like one from the callable.
        Objects.requireNonNull(s, "Scheduler Callable returned null");
        return s;
    }

    static Scheduler2 callInitScheduler(Callable<Scheduler2> cs) {
        try {
            Scheduler2 s = cs.call();
            if (s == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler2 initComputationScheduler(Callable<Scheduler2> cs) {
        Objects.requireNonNull(cs, "scheduler == null");
        // The volatile hook is read once so a concurrent change can't split the check from the
        // call.
        ThrowingFunction<Callable<Scheduler2>, Scheduler2> call = computationHook;
        if (call == null) {
            return callInitScheduler(cs);
        }
        return applyInitHook(call, cs);
    }

    public static Scheduler2 initSingleScheduler(Scheduler2 scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        ThrowingFunction<Scheduler2, Scheduler2> call = singleHook;
        if (call == null) {
            return scheduler;
        }
        // The hook result is returned without a null check, unlike the init path.
        return (Scheduler2) applyHook(call, scheduler);
    }
}
