/*
 * Base for the replay pages that `ChildReplayFragment` swaps in and out. By default a page reaches
 * its player by casting itself to `ReplayCallback`.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import androidx.fragment.app.Fragment
import app.selsalin.ReplayCallback
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia

abstract class BaseChildReplayFragment: Fragment() {

    /** Whether the page starts playing its first record by itself. */
    protected var autoPlayFirst: Boolean = true

    open fun stop() {
        getMedia().stop()
    }

    /**
     * Throws `ClassCastException` unless the subclass implements `ReplayCallback` or overrides
     * this method.
     */
    open fun getMedia(): CustomMedia = (this as ReplayCallback).customMedia

    open fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlayFirst = autoPlay
    }
}
