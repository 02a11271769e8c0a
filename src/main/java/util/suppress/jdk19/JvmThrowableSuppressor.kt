/*
 * Replaces the reflective addSuppressed lookup with a direct Throwable.addSuppressed call, keeping
 * the inherited createRandom.
 */
package util.suppress.jdk19

import util.suppress.ThrowableSuppressor

/**
 * A [ThrowableSuppressor] which calls [Throwable.addSuppressed] directly.
 */
public open class JvmThrowableSuppressor : ThrowableSuppressor() {
    public override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
