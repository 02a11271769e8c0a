/*
 * Hosts one replay child page at a time in `fl_content`, chosen by the tabs of the host activity's
 * `TabLayout`: tab 0 shows the doorbell replay and any other tab shows the TF card replay.
 * Playback calls such as stop, getMedia, enterPortrait, pausePlayback and onSeek are forwarded to
 * whichever child is current. `onAttach` stores the host as `BatteryPlayActivity`. `onViewCreated`
 * then builds the first child and hooks the tab listener that replaces it later.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import android.content.Context
import app.selsalin.ReplayCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia

class ChildReplayFragment : BaseReplayFragment() {

    private var tabLayout: TabLayout? = null

    private var batteryPlayActivity: BatteryPlayActivity? = null
    private var deviceId: String? = null
    /**
     * Current child page. It is null until `onViewCreated` and is replaced with a new instance on
     * each tab selection.
     */
    private var childFragment: BaseChildReplayFragment? = null
    /**
     * Nothing here changes this flag, so every child created here gets `true`.
     */
    private var autoPlay: Boolean = true

    companion object {
        /**
         * The id is stored in the arguments bundle so that `onViewCreated` can read it back. The
         * result is never actually null.
         */
        fun newInstance(deviceId: String?): ChildReplayFragment? {
            val fragment = ChildReplayFragment()
            val bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun stop() {
        childFragment?.stop()
    }

    override fun getMedia(): CustomMedia {
        // The `!!` throws if this is called before `onViewCreated` has created a child.
        return childFragment!!.getMedia()
    }

    override fun enterPortrait() {
        (childFragment as? ReplayCallback)?.enterPortrait()
    }

    override fun pausePlayback(day: Calendar?) {
        // The day is ignored; pausing only stops the current child.
        childFragment?.stop()
    }

    override fun onSeek(percentage: Float) {
        // The percentage is passed to the child's player unchanged. Nothing happens while there is
        // no child.
        childFragment?.getMedia()?.setposition(percentage)
    }

    override fun onGroupSelected(group: GroupListBean.GroupInfo?) {}

    override fun onGroupListChanged(groups: MutableList<GroupListBean.GroupInfo>?) {}

    override fun onUiModeChanged(uiMode: RECORD_UI_MODE?) {}

    override fun setDate(calendar: Calendar?) {
        TODO("Not yet implemented")
    }

    override fun setGroupList(list: MutableList<GroupListBean.GroupInfo>?) {
        TODO("Not yet implemented")
    }

    override fun setGroupInfo(info: GroupListBean.GroupInfo?) {
        TODO("Not yet implemented")
    }

    override fun seekTo(i: Int) {
        TODO("Not yet implemented")
    }

    override fun setSpeed(speed: Float) {
        TODO("Not yet implemented")
    }

    override fun getCurrentPosition(): Int {
        TODO("Not yet implemented")
    }

    override fun isRecording(): Boolean {
        TODO("Not yet implemented")
    }

    override fun setRecordUiMode(mode: RECORD_UI_MODE?) {
        TODO("Not yet implemented")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws `ClassCastException` if the fragment is attached to any other host.
        // `initTabLayout` depends on this reference to reach the tabs.
        batteryPlayActivity = context as BatteryPlayActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_child_replay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceId = arguments?.getString("deviceId")
        // The first child is always the doorbell replay, which matches tab 0 being selected in
        // `initTabLayout`.
        childFragment = DoorbellReplayFragment.newInstance(deviceId)
        childFragment?.setAutoPlay(autoPlay)
        val childFragmentManager = childFragmentManager
        // `replace` removes any earlier child from `fl_content`. `commitAllowingStateLoss` does
        // not throw after the state has been saved, but the change may then be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_content, childFragment!!)
            .commitAllowingStateLoss()
        initTabLayout()
    }

    private fun initTabLayout() {
        tabLayout = batteryPlayActivity?.getTabLayout()
        tabLayout?.let {
            // The `!!` requires the activity's tab layout to have at least one tab. `select` runs
            // before the listener is added, so it does not trigger `onTabPositionSelected` and
            // build a second doorbell child.
            val tab = it.getTabAt(0)!!
            tab.select()
            it.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab gives a null position, which `onTabPositionSelected` ignores.
                    onTabPositionSelected(tab?.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }
    }

    /**
     * Builds a fresh child on every selection, even when it is of the same type. For example,
     * position 1 or 2 gives a new `TfCardReplayFragment`. Selecting the tab that is already chosen
     * goes to `onTabReselected`, which does nothing.
     */
    fun onTabPositionSelected(position: Int?) {
        if (position != null) {
            childFragment = if (position == 0) {
                DoorbellReplayFragment.newInstance(deviceId)
            } else {
                TfCardReplayFragment.newInstance(deviceId)
            }
            childFragment?.setAutoPlay(autoPlay)
            val childFragmentManager = childFragmentManager
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_content, childFragment!!)
                .commitAllowingStateLoss()
        }
    }
}
