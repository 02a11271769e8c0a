/*
 * Lets the user pick the detection area for the device whose id arrives in the "deviceId" extra.
 * initView binds the view model and this activity to the layout and hands the id to the view
 * model. Once the area image has been laid out, it stores the image's size on the view model and
 * starts the realtime picture fetch. Resetting selects the whole image, saving is left to the view
 * model, and goToNext shows a success toast and closes the screen.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.content.Context
import android.content.Intent

import app.common.ToastUtils

import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.DetectionAreaViewModel
import net.jalvinex.wansviewplus.databinding.ActivityDetectionAreaBinding

class DetectionAreaActivity : BaseVMActivity<ActivityDetectionAreaBinding, DetectionAreaViewModel>() {

    companion object Launcher {
        /**
         * The "deviceId" extra key must match the key read in initView.
         */
        fun start(context: Context, deviceId: String) {
            Intent(context, DetectionAreaActivity::class.java).also {
                it.putExtra("deviceId", deviceId)
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detection_area
    }

    override fun getViewModelClass(): Class<DetectionAreaViewModel> {
        return DetectionAreaViewModel::class.java
    }

    override fun initView() {
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        binding.setActivity(this)
        intent?.run {
            viewModel.selectDevice(getStringExtra("deviceId"))
            // The area view is measured only after layout, so its size is read in a posted task
            binding.areaSelectionImage.post {
                // Width and height are set before fetchRealtimePicture is called, in the same
                // posted task.
                viewModel.width = binding.areaSelectionImage.measuredWidth
                viewModel.height = binding.areaSelectionImage.measuredHeight
                viewModel.fetchRealtimePicture()
            }
        }
    }

    override fun goToNext(data: Any?) {
        ToastUtils.show(resources.getString(R.string.common_success))
        finish()
    }

    fun resetArea() {
        binding.areaSelectionImage.selectAll()
    }

    fun saveDetectionArea() {
        viewModel.saveDetectionArea()
    }
}
