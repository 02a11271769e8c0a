package schedulers;

import reactive.Scheduler2;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.i_2;

import java.util.concurrent.Callable;

import plugins.SchedulerHooks;

public final class Schedulers {
	@NonNull
	static final Scheduler2 newThreadScheduler;
	@NonNull
	static final Scheduler2 computationScheduler;
	@NonNull
	static final Scheduler2 ioScheduler;
	@NonNull
	static final Scheduler2 singleScheduler;
	@NonNull
	static final Scheduler2 trampolineScheduler;

	@NonNull
	public static Scheduler2 computation() {
		return SchedulerHooks.applyComputationHook(computationScheduler);
	}

	@NonNull
	public static Scheduler2 io() {
		return SchedulerHooks.applyIoHook(ioScheduler);
	}

	static {
		newThreadScheduler = SchedulerHooks.initNewThreadScheduler(new NewThreadCallable());

		computationScheduler = SchedulerHooks.initComputationScheduler(new ComputationCallable());

		ioScheduler = SchedulerHooks.initIoScheduler(new IoCallable());

		singleScheduler = i_2.e();

		trampolineScheduler = SchedulerHooks.initSingleScheduler(new TrampolineCallable());
	}

	static final class ComputationCallable implements Callable<Scheduler2> {
		@Override
		public Scheduler2 call() {
			return ComputationHolder.instance;
		}
	}

	static final class ComputationHolder {
		static final Scheduler2 instance = new io.reactivex.internal.schedulers.b_2();
	}

	static final class IoCallable implements Callable<Scheduler2> {
		@Override
		public Scheduler2 call() {
			return IoHolder.instance;
		}
	}

	static final class IoHolder {
		static final Scheduler2 instance = new io.reactivex.internal.schedulers.d_2();
	}

	static final class NewThreadCallable implements Callable<Scheduler2> {
		@Override
		public Scheduler2 call() {
			return NewThreadHolder.instance;
		}
	}

	static final class NewThreadHolder {
		static final Scheduler2 instance = new io.reactivex.internal.schedulers.h_2();
	}

	static final class TrampolineCallable implements Callable<Scheduler2> {
		@Override
		public Scheduler2 call() {
			return TrampolineHolder.instance;
		}
	}

	static final class TrampolineHolder {
		static final Scheduler2 instance = new io.reactivex.internal.schedulers.e_2();
	}
}
