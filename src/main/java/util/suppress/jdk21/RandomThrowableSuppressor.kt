package util.suppress.jdk21

import kotlin.random.Random
import util.random.platform.PlatformRandom
import util.suppress.jdk19.JvmThrowableSuppressor

/**
 * A [JvmThrowableSuppressor] which creates a [PlatformRandom] as its [Random] implementation.
 */
public open class RandomThrowableSuppressor : JvmThrowableSuppressor() {
    /**
     * Replaces the base FallbackRandom. addSuppressed is inherited from JvmThrowableSuppressor.
     */
    public override fun createRandom(): Random = PlatformRandom()
}
