/*
 * Creates RxJava's default schedulers once, in a static initializer, passing each through the
 * RxJavaPlugins init hooks so an installed handler can replace it. Only computation and io are
 * exposed, each through a per-call plugin hook. Every default sits in a holder class, so its
 * scheduler object is built only when its callable is invoked.
 */
package schedulers;

import io.reactivex.Scheduler;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

public final class Schedulers {
	@NonNull
	static final Scheduler newThreadScheduler;
	@NonNull
	static final Scheduler computationScheduler;
	@NonNull
	static final Scheduler ioScheduler;
	@NonNull
	static final Scheduler singleScheduler;
	@NonNull
	static final Scheduler trampolineScheduler;

	@NonNull
	public static Scheduler computation() {
		// The hook runs on every call, so a handler installed after class loading still takes
		// effect; with no handler, the stored scheduler is returned.
		return RxJavaPlugins.onComputationScheduler(computationScheduler);
	}

	@NonNull
	public static Scheduler io() {
		return RxJavaPlugins.onIoScheduler(ioScheduler);
	}

	static {
		newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

		computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());

		ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());

		// The single slot is filled through TrampolineCallable, whose holder builds a
		// SingleScheduler.
		singleScheduler = RxJavaPlugins.initSingleScheduler(new TrampolineCallable());

		// Taken directly from TrampolineScheduler, without any plugin init hook.
		trampolineScheduler = TrampolineScheduler.instance();
	}

	static final class ComputationCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return ComputationHolder.instance;
		}
	}

	static final class ComputationHolder {
		/**
		 * The JVM loads this holder lazily and runs its initializer once in a thread-safe way, so
		 * one scheduler is shared.
		 */
		static final Scheduler instance = new io.reactivex.internal.schedulers.ComputationScheduler();
	}

	static final class IoCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return IoHolder.instance;
		}
	}

	static final class IoHolder {
		static final Scheduler instance = new io.reactivex.internal.schedulers.IoScheduler();
	}

	static final class NewThreadCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return NewThreadHolder.instance;
		}
	}

	static final class NewThreadHolder {
		static final Scheduler instance = new io.reactivex.internal.schedulers.NewThreadScheduler();
	}

	static final class TrampolineCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return TrampolineHolder.instance;
		}
	}

	static final class TrampolineHolder {
		static final Scheduler instance = new io.reactivex.internal.schedulers.SingleScheduler();
	}
}
