/*
 * Converts a camera's stored motion-detection area between a 0–10000 scale and view pixels,
 * requests a live snapshot, and writes an edited area back to the device. selectDevice must run
 * first to set deviceId and camera from the application's device cache, and width and height must
 * hold the view size. While camera is null, fetchRealtimePicture and saveDetectionArea do nothing.
 * The area travels as areaRect: fetchRealtimePicture fills it from the stored config, the view and
 * resetArea change it, and saveDetectionArea scales it back and, once the server accepts, copies
 * it into the cached config.
 */
package net.jalvinex.wansviewplus

import android.graphics.RectF
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import state.LoadingState
import java.io.File
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.device.Camera

class DetectionAreaViewModel : BaseViewModel() {
    /**
     * Set only through selectDevice, together with camera.
     */
    var deviceId: String? = null
        private set
    private var camera: Camera? = null
    val resultText = MutableLiveData<String>()
    val pictureFile = MutableLiveData<File>()
    val areaRect = MutableLiveData<RectF>()
    /**
     * View size in pixels, used as the scale in both directions of the area conversion; it must be
     * set before fetching or saving.
     */
    var width = 0
    var height = 0

    // Stored area coordinates are in units of 1/10000 of the view size.
    fun fetchRealtimePicture() {
        camera?.let {
            var left = 0f
            var top = 0f
            var right = width.toFloat()
            var bottom = height.toFloat()
            it.detectionsConfig?.share?.let { share ->
                if (!TextUtils.equals(share.fullViewport, "1")) {
                    val arr = share.areas[0].split(",")
                    // With width 1000, a stored left of 2500 gives 2500 * 1000 / 10000 = 250
                    // pixels.
                    left = arr[0].toFloat() * width / 10000f
                    top = arr[1].toFloat() * height / 10000f
                    right = arr[2].toFloat() * width / 10000f
                    bottom = arr[3].toFloat() * height / 10000f
                }
            }
            // The rectangle is posted before the picture request, so the area is shown even if the
            // request fails.
            areaRect.postValue(RectF(left, top, right, bottom))
            mutableState.value = LoadingState.Loading(true)
            DeviceApi(MainApplication.getInstance()).requestRealtimePicture(it.gatewayUrl, deviceId, object : ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    mutableState.value = LoadingState.Loading(false)
                    resultText.postValue(result)
                }

                override fun onFail(code: Int, message: String?) {
                    mutableState.value = LoadingState.Loading(false)
                    // On failure a local file named realtime_picture.jpg in the device's folder is
                    // posted, instead of result text.
                    pictureFile.postValue(File("${MainApplication.assetsHelper.getDevicePath(deviceId)}/realtime_picture.jpg"))
                }
            })
        }
    }

    fun saveDetectionArea() {
        camera?.let {
            mutableState.value = LoadingState.Loading(true)
            // Inverse of the fetch scaling: with width 1000, a left of 250 gives 250 * 10000 /
            // 1000 = 2500. The !! makes this throw if areaRect has no value, and toInt truncates
            // any fraction.
            val left = (areaRect.value?.left!! * 10000 / width).toInt()
            val top = (areaRect.value?.top!! * 10000 / height).toInt()
            val right = (areaRect.value?.right!! * 10000 / width).toInt()
            val bottom = (areaRect.value?.bottom!! * 10000 / height).toInt()
            // Sensitivity is kept from the cached config, falling back to "60" when the config has
            // none.
            DeviceApi(MainApplication.getInstance()).updateDetectionArea(deviceId, it.detectionsConfig.share?.susceptiveness
                    ?: "60", listOf("$left,$top,$right,$bottom"),
                    object : ResultCallback<Any> {
                        override fun onSuccess(t: Any?) {
                            // The cache is updated only after success, so a failed save leaves the
                            // stored area as it was.
                            it.detectionsConfig.share?.areas = arrayListOf("$left,$top,$right,$bottom")
                            // Only exactly 0,0,10000,10000 counts as the whole view; with
                            // fullViewport "1", a later fetch skips the area list.
                            if (left == 0 && top == 0 && right == 10000 && bottom == 10000) {
                                it.detectionsConfig.share?.fullViewport = "1"
                            } else {
                                it.detectionsConfig.share?.fullViewport = "0"
                            }
                            mutableState.value = LoadingState.Loading(false)
                            mutableState.value = LoadingState.Success(t)
                        }

                        override fun onFail(code: Int, message: String?) {
                            mutableState.value = LoadingState.Loading(false)
                            mutableState.value = LoadingState.Error(message)
                        }
                    })
        }
    }

    /**
     * Back to the whole picture; the area view follows areaRect.
     */
    fun resetArea() {
        areaRect.value = RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    fun selectDevice(deviceId: String?) {
        this.deviceId = deviceId
        this.camera = MainApplication.getInstance().deviceCache[deviceId]
    }
}
