/*
 * Each 16-bit speaker sample is pushed into a 128-long history, and the dot product of history and
 * weights estimates the echo. The microphone sample minus that estimate is both the output and the
 * error. The weights then move along the history by STEP times that error, divided by the
 * history's energy. Filter state lives across calls, so consecutive buffers continue one
 * adaptation until init or release clears it.
 */
package net.jalvinex.wansviewplus.support.utils

/**
 * Echo cancellation and noise gating for talk audio (16-bit little-endian mono PCM): the
 * microphone signal has the speaker signal that was just played removed by an adaptive (NLMS)
 * filter, so the camera does not hear its own sound back; deNoise silences samples below a small
 * threshold in place. init sets the sample rate and buffer size and clears the filter.
 */
object AecUtils {

    /** The canceller, as Java callers name it. */
    @JvmField
    val instance: AecUtils = this

    private const val TAPS = 128
    private const val STEP = 0.1
    private const val NOISE_FLOOR = 200

    private var weights = DoubleArray(TAPS)
    private var history = DoubleArray(TAPS)
    private var sampleRate = 8000
    private var bufferSize = 0

    @Synchronized
    fun init(sampleRate: Int, bufferSize: Int) {
        this.sampleRate = sampleRate
        this.bufferSize = bufferSize
        weights = DoubleArray(TAPS)
        history = DoubleArray(TAPS)
    }

    /** Silences, in place, the samples quieter than the noise floor. */
    fun deNoise(data: ByteArray) {
        var i = 0
        while (i + 1 < data.size) {
            val s = sample(data, i)
            // The bounds are open: with a floor of 200, samples from -199 to 199 become 0, while
            // 200 and -200 are kept.
            if (s > -NOISE_FLOOR && s < NOISE_FLOOR) {
                data[i] = 0
                data[i + 1] = 0
            }
            i += 2
        }
    }

    /** The microphone data with the echo of the played data removed. */
    @Synchronized
    fun cancellation(record: ByteArray, play: ByteArray?): ByteArray {
        // With no played data there is no echo to remove, and the input array itself is returned,
        // not a copy.
        if (play == null || play.isEmpty()) return record
        val out = ByteArray(record.size)
        var i = 0
        while (i + 1 < record.size) {
            // A play buffer shorter than the record is padded with silence for the remaining
            // samples.
            val far = if (i + 1 < play.size) sample(play, i).toDouble() else 0.0
            // Shifts the history one place so that index 0 is the newest speaker sample and the
            // oldest falls off the end.
            System.arraycopy(history, 0, history, 1, TAPS - 1)
            history[0] = far
            var estimate = 0.0
            // Starting at 1 keeps the step finite when the history is all silence.
            var energy = 1.0
            for (k in 0 until TAPS) {
                estimate += weights[k] * history[k]
                energy += history[k] * history[k]
            }
            val error = sample(record, i) - estimate
            val gain = STEP * error / energy
            for (k in 0 until TAPS) {
                weights[k] += gain * history[k]
            }
            // The error is clamped to the 16-bit range and written low byte first; for example, an
            // error of 40000.0 is written as 32767.
            val e = error.coerceIn(Short.MIN_VALUE.toDouble(), Short.MAX_VALUE.toDouble()).toInt()
            out[i] = (e and 0xff).toByte()
            out[i + 1] = ((e shr 8) and 0xff).toByte()
            i += 2
        }
        return out
    }

    @Synchronized
    fun release() {
        weights = DoubleArray(TAPS)
        history = DoubleArray(TAPS)
    }

    /**
     * The low byte is read unsigned and the high byte signed, so the bytes 0xFF, 0xFF read as -1.
     */
    private fun sample(data: ByteArray, i: Int): Int =
        ((data[i + 1].toInt() shl 8) or (data[i].toInt() and 0xff)).toShort().toInt()
}
