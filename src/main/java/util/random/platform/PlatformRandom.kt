/*
 * Draws Kotlin Random bits from the calling thread's ThreadLocalRandom, so callers on different
 * threads share no generator state.
 */
package util.random.platform

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import util.random.takeUpperBits

/** A [Random] over the platform's [ThreadLocalRandom]. */
class PlatformRandom : Random() {
    override fun nextBits(bitCount: Int): Int = ThreadLocalRandom.current().nextInt().takeUpperBits(bitCount)
}
