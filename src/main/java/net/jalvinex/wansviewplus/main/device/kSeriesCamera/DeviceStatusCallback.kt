/*
 * Handles the reply to a device status poll, and either applies the new device info or schedules
 * another poll. If the first entry reports online status "1" or "2", that entry is stored in the
 * application device cache. The activity then reloads its camera from the cache, refreshes its
 * views and title, may run onDeviceReady, and a DeviceChangedEvent is posted. Network errors,
 * unsuccessful replies and any other status send message 20 with the device id to
 * DeviceStatusHandler after 5000 ms, and that handler issues the next request.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.os.Message
import android.text.TextUtils
import app.model.DeviceChangedEvent
import org.greenrobot.eventbus.EventBus
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback
import net.jalvinex.wansviewplus.support.core.okgo.model.Response

internal class DeviceStatusCallback(
    private val activity: DeviceDetailNewActivity,
    private val deviceId: String,
    private val handler: DeviceStatusHandler
) : JsonCallback<ResponseBean<DevicesInfosBean>>() {
    override fun onError(response: Response<ResponseBean<DevicesInfosBean>>?) {
        super.onError(response)
        val msg: Message = Message()
        msg.what = 20
        msg.obj = deviceId
        // What 20 is the only code DeviceStatusHandler acts on, and the 5000 ms delay keeps
        // retries five seconds apart.
        handler.sendMessageDelayed(msg, 5000)
    }

    override fun onSuccess(response: Response<ResponseBean<DevicesInfosBean>>?) {
        // A null response or body returns without scheduling a retry, so polling stops here.
        val bean: ResponseBean<DevicesInfosBean> = response?.body() ?: return
        if (bean.isSuccess()) {
            val result: DevicesInfosBean? = bean.result
            // A successful reply with a null result or an empty infos list also ends polling
            // without a retry.
            if (result != null) {
                if (result.infos != null && result.infos.size > 0) {

                    // Only the first entry of infos is inspected, and the "1" and "2" branches
                    // carry out identical steps.
                    if (TextUtils.equals(result.infos.get(0).info.base.onlineStatus, "1")) {
                        // The info is added to the cache before the camera is read back from it by
                        // the activity's device id.
                        MainApplication.getInstance().deviceCache.add(result.infos.get(0).info)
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
                        // onDeviceReady is only called while the activity's load state is 0.
                        if (DeviceDetailNewActivity.getLoadState(activity) == 0) {
                            DeviceDetailNewActivity.onDeviceReady(activity)
                        }
                        EventBus.getDefault().post(DeviceChangedEvent(deviceId))
                    } else if (TextUtils.equals(
                            result.infos.get(0).info.base.onlineStatus,
                            "2"
                        )
                    ) {
                        MainApplication.getInstance().deviceCache.add(result.infos.get(0).info)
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
                        if (DeviceDetailNewActivity.getLoadState(activity) == 0) {
                            DeviceDetailNewActivity.onDeviceReady(activity)
                        }
                        EventBus.getDefault().post(DeviceChangedEvent(deviceId))
                    } else {
                        // any other status: poll again later
                        val msg: Message = Message()
                        msg.what = 20
                        msg.obj = deviceId
                        handler.sendMessageDelayed(msg, 5000)
                    }

                }
            }

        } else {
            // An unsuccessful response schedules the same delayed message 20 as an error does.
            val msg: Message = Message()
            msg.what = 20
            msg.obj = deviceId
            handler.sendMessageDelayed(msg, 5000)
        }

    }
}
