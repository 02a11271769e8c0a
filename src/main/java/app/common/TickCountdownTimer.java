/*
 * Forwards the framework CountDownTimer's tick and finish callbacks to a listener set after
 * construction; with no listener the callbacks do nothing. Timing, start and cancel are inherited.
 */
package app.common;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick, and its end, to its listener.
 */
public class TickCountdownTimer extends CountDownTimer {

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * May be null or replaced while the timer runs; each callback reads the current value.
     */
    private TickListener tickListener;

    public TickCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tickListener != null) {
            tickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (tickListener != null) {
            tickListener.onFinish();
        }
    }
}
