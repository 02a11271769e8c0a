/*
 * Lets an optional hook replace the schedulers created for computation and single work. Each init
 * method rejects null input, then either takes the default path (calling the Callable or returning
 * the given scheduler) or passes the input through the hook held in a volatile field. Throwables
 * from hooks or callables are rethrown through Exceptions.propagate.
 */
package rx.scheduler.plugins;

import io.reactivex.Scheduler;

import functions.ThrowingFunction;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {
    /**
     * Volatile, so a hook stored on one thread is seen by others; each call reads it once into a
     * local.
     */
    private static volatile ThrowingFunction<Callable<Scheduler>, Scheduler> computationHook;
    private static volatile ThrowingFunction<Scheduler, Scheduler> singleHook;

    static <T, R> R applyHook(ThrowingFunction<T, R> function, T cs) {
        try {
            return function.apply(cs);
        } catch (Throwable ex) {
            // Errors and runtime exceptions pass through unchanged; checked ones are wrapped in a
            // RuntimeException.
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyInitHook(ThrowingFunction<Callable<Scheduler>, Scheduler> function, Callable<Scheduler> cs) {
        Scheduler s = applyHook(function, cs);
        Objects.requireNonNull(s, "Scheduler Callable returned null");
        return s;
    }

    static Scheduler callInitScheduler(Callable<Scheduler> cs) {
        try {
            Scheduler s = cs.call();
            if (s == null) {
                // This NullPointerException is unchecked, so the catch below rethrows it as is.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler initComputationScheduler(Callable<Scheduler> cs) {
        Objects.requireNonNull(cs, "scheduler == null");
        ThrowingFunction<Callable<Scheduler>, Scheduler> call = computationHook;
        if (call == null) {
            return callInitScheduler(cs);
        }
        return applyInitHook(call, cs);
    }

    public static Scheduler initSingleScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        ThrowingFunction<Scheduler, Scheduler> call = singleHook;
        if (call == null) {
            return scheduler;
        }
        return (Scheduler) applyHook(call, scheduler);
    }
}
