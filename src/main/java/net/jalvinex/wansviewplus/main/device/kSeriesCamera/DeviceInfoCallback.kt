/*
 * Handles the result of a device info request for DeviceDetailNewActivity. On success it stops the
 * view's animation and reloads the camera from the application device cache by the activity's
 * device id. It then refreshes the views and title and posts a DeviceChangedEvent. On failure it
 * only clears the animation.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.view.View
import app.model.DeviceChangedEvent
import org.greenrobot.eventbus.EventBus
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean

internal class DeviceInfoCallback(
    private val view: View,
    private val activity: DeviceDetailNewActivity
) : ResultCallback<DevicesInfosBean> {
    override fun onSuccess(bean: DevicesInfosBean?) {
        view.clearAnimation()
        DeviceDetailNewActivity.setCamera(
            activity,
            MainApplication.getInstance().deviceCache.get(
                DeviceDetailNewActivity.getDeviceId(
                    activity
                )
            )
        )
        DeviceDetailNewActivity.refreshViews(activity)
        DeviceDetailNewActivity.refreshTitle(activity)
        // onDeviceReady runs only while the activity's load state is 0.
        if (DeviceDetailNewActivity.getLoadState(activity) == 0) {
            DeviceDetailNewActivity.onDeviceReady(activity)
        }
        EventBus.getDefault().post(DeviceChangedEvent(DeviceDetailNewActivity.getDeviceId(activity)))
    }

    override fun onFail(code: Int, msg: String) {
        view.clearAnimation()
    }

}
