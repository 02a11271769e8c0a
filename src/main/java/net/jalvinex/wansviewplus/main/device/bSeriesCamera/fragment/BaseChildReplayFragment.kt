package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import androidx.fragment.app.Fragment
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia

/**
 * The contract for the replay pages that ChildReplayFragment swaps into its content frame.
 */
abstract class BaseChildReplayFragment: Fragment() {

    abstract fun stop()
    abstract fun getMedia(): CustomMedia
    abstract fun setAutoPlay(autoPlay: Boolean)
}
