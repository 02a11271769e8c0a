/*
 * Runs on the given Looper and turns message 20 into a device info request. It looks up the
 * activity's camera in the application device cache and builds a JSON body that lists only that
 * device. It posts the body to the camera's gateway URL plus the fetch infos path. The
 * DeviceStatusCallback it passes can send message 20 back to this same handler, which forms a
 * retry loop that continues until a reply stops it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.os.Handler
import android.os.Looper
import android.os.Message
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class DeviceStatusHandler(
    private val activity: DeviceDetailNewActivity,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 20) {
            val mDevice: Camera? =  MainApplication.getInstance().deviceCache.get(
                DeviceDetailNewActivity.getDeviceId(
                    activity
                )
            )
            // If no camera is cached for the id, no request is sent, and the polling loop ends.
            if (mDevice != null) {
                // request the current device info from the device's gateway
                val data: JSONObject = JSONObject()
                try {
                    val devices: JSONArray = JSONArray()
                    val device: JSONObject = JSONObject()
                    device.put("did", DeviceDetailNewActivity.getDeviceId(activity))
                    device.put("scopes", JSONArray())
                    device.put("isShare", mDevice.isShare())
                    device.put("deviceType", mDevice.deviceType)
                    devices.put(device)
                    data.put("devices", devices)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val msgBtnId: String = DeviceDetailNewActivity.getDeviceId(activity)
                // The callback gets the device id read here and this handler, so it can schedule
                // the next poll.
                OkGo.post<ResponseBean<DevicesInfosBean>>(mDevice.gatewayUrl + AppConfig.fetchInfosPath).tag(this)
                    .upJson(AppConfig.buildRequest(data, null))
                    .execute(
                        DeviceStatusCallback(
                            activity,
                            msgBtnId,
                            this
                        )
                    )
            }
        }
    }
}
