/*
 * Computes exponential backoff delays in milliseconds, with a cap and optional jitter. Each
 * nextDelay call uses the attempt counter and then advances it. reset starts the sequence over,
 * and the setters chain.
 */
package app.retry;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BackoffTimer {

    private long baseDelay = 100L;
    private long maxDelay = 10 * 1000L;
    private int multiplier = 2;
    private int attempt;
    private double jitter;

    /**
     * The delay is base times multiplier raised to the attempt, computed in BigInteger so that
     * large attempts do not overflow. With the defaults and no jitter, the calls return 100, 200,
     * 400 and so on, then 10000 from the eighth call onward.
     */
    public long nextDelay() {
        BigInteger exp = BigInteger.valueOf(baseDelay);
        BigInteger factor = BigInteger.valueOf(multiplier).pow(attempt++);
        exp = exp.multiply(factor);
        if(jitter != 0) {
            double random = Math.random();
            // For example, jitter 0.5, random 0.37 and delay 400 give an offset of 74. The first
            // digit, 3, is odd, so the delay becomes 474.
            BigInteger dither = BigDecimal.valueOf(random).multiply(BigDecimal.valueOf(jitter)).multiply(new BigDecimal(exp)).toBigInteger();
            // the parity of the first random digit decides whether the jitter is subtracted or added
            if((((int)Math.floor(random * 10)) & 1) == 0) {
                exp = exp.subtract(dither);
            } else {
                exp = exp.add(dither);
            }
        }
        // The cap is applied after jitter, so the result never exceeds maxDelay.
        return exp.min(BigInteger.valueOf(maxDelay)).longValue();
    }

    public int getAttempt() {
        return attempt;
    }
    public void reset() {
        attempt = 0;
    }

    public BackoffTimer setJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public BackoffTimer setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;
        return this;
    }

    public BackoffTimer setBaseDelay(long baseDelay) {
        this.baseDelay = baseDelay;
        return this;
    }

}
