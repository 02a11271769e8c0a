/*
 * Supplies Kotlin Random bits from one java.util.Random shared by every caller; takeUpperBits,
 * also used by PlatformRandom, keeps only the top bits of a 32-bit draw.
 */
package util.random

import kotlin.random.Random

/** A [Random] over one shared [java.util.Random], for runtimes without a thread-local generator. */
class FallbackRandom : Random() {
    private val random = java.util.Random()

    /**
     * For bitCount 8 the shift by 24 leaves the top 8 bits, and the mask is all ones. For 0 the
     * shift by 32 wraps to 0, but the mask (-0 shr 31) is 0, so the result is 0.
     */
    override fun nextBits(bitCount: Int): Int = random.nextInt().takeUpperBits(bitCount)
}

/** The upper [bitCount] bits of this value, or 0 when [bitCount] is 0. */
internal fun Int.takeUpperBits(bitCount: Int): Int = this.ushr(32 - bitCount) and (-bitCount).shr(31)
