/*
 * Smooths download speed over the last five samples and posts it as a readable string through
 * LiveData.
 */
package app.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import crash.Logger

object SpeedMonitor {

    /** The monitor, as Java callers name it. */
    @JvmField
    val instance: SpeedMonitor = this

    /**
     * Holds the samples in bytes per second, newest at index 0; all five start at zero.
     */
    private val array: IntArray = IntArray(5) { 0 }

    private val _speed = MutableLiveData<String>("")
    val speed: LiveData<String> = _speed

    @Synchronized
    fun addSample(speedBs: Int) {
        // Shifts the samples one place to the right, dropping the oldest.
        System.arraycopy(array, 0, array, 1, 4)
        array[0] = speedBs
        // The average includes the starting zeros, so a first sample of 5000 averages to 1000 and
        // shows "1000 B/s".
        val speed = array.average().toInt()
        Logger.debug("LiveRateUtil", "array:${array.map { it / 1024 }}, avg:$speed")

        if (speed < 1024) { //B/s
            // postValue lets addSample run on any thread; observers get the value on the main
            // thread.
            _speed.postValue("$speed B/s")
        } else {
            val kB = speed / 1024
            if (kB < 1024) {
                _speed.postValue("$kB KB/s")
            } else {
                val mb = kB / 1024
                if (mb < 1024) {
                    // Hundredths of a megabyte: 1536 KB gives 150, printed "1.50"; and 1075 KB
                    // gives 104, printed "1.04" because the remainder is zero-padded.
                    val kbValue = (kB * 100) / 1024
                    val intValue = kbValue / 100
                    val precisionValue = (kbValue % 100).toString().padStart(2, '0')
                    _speed.postValue("$intValue.$precisionValue MB/s")
                } else {
                    val gbValue = (mb * 100) / 1024
                    val intValue = gbValue / 100
                    val precisionValue = (gbValue % 100).toString().padStart(2, '0')
                    _speed.postValue("$intValue.$precisionValue GB/s")
                }
            }
        }
    }

}
