/*
 * Shows an AddDeviceViewModel in the item_add_device_big layout by handing it to the generated
 * binding as its viewModel variable, so the layout's binding expressions read from it.
 */
package net.jalvinex.wansviewplus.main.device.widget

import android.content.Context
import android.view.View
import net.jalvinex.base.customview.BaseCustomView
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.AddDeviceViewModel
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceBigBinding

class AddDeviceViewBig : BaseCustomView<ItemAddDeviceBigBinding, AddDeviceViewModel> {
    override fun setDataToView(data: AddDeviceViewModel) {
        // Only the reference is passed, so later changes the model exposes through binding can
        // reach the layout without another call.
        mDataBinding.viewModel = data
    }

    override fun onViewClicked(v: View) {

    }

    override fun getLayoutId() = R.layout.item_add_device_big

    constructor(context: Context) : super(context)
}
