/*
 * Lists device types the user can add, choosing one of three custom row views per item from its
 * bind type and the app build. A tap on any row is forwarded to a listener with that row's view
 * model. getItemViewType decides the type, and onCreateViewHolder turns it into a view. Assigning
 * devices redraws the whole list.
 */
package net.jalvinex.wansviewplus.main.device.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.jalvinex.base.customview.ActionListener
import net.jalvinex.base.recycleview.BaseViewHolder
import net.jalvinex.base.viewmodel.BaseCustomViewModel
import net.jalvinex.wansviewplus.AddDeviceViewModel
import net.jalvinex.wansviewplus.main.device.widget.AddDeviceAjViewSmall
import net.jalvinex.wansviewplus.main.device.widget.AddDeviceViewBig
import net.jalvinex.wansviewplus.main.device.widget.AddDeviceViewSmall
import net.jalvinex.wansviewplus.support.core.api.AppConfig

class AddDeviceAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    var listener: OnDeviceSelectedListener? = null
    /**
     * Null means an empty list. Every assignment rebinds all rows.
     */
    var devices: ArrayList<AddDeviceViewModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (devices == null) return
        val viewModel = devices!![position]
        holder.bind(viewModel)
        // Every action from the row reaches the listener, whatever its name. The view model the
        // view passes back is cast to AddDeviceViewModel, so a view supplying another type would
        // throw here.
        holder.customView.setActionListener(
            object : ActionListener {
                override fun onAction(
                    action: String,
                    view: View,
                    viewModel: BaseCustomViewModel,
                ) {
                    listener?.onDeviceSelected(viewModel as AddDeviceViewModel)
                }
            },
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 1: small view, 2: big view, 3: compact view
        return when (viewType) {
            3 -> {
                BaseViewHolder(AddDeviceAjViewSmall(parent.context))
            }
            2 -> {
                BaseViewHolder(AddDeviceViewBig(parent.context))
            }
            1 -> {
                BaseViewHolder(AddDeviceViewSmall(parent.context))
            }
            else -> {
                // Unknown types, including the -1 that getItemViewType returns for unlisted bind
                // types, get the big view.
                BaseViewHolder(AddDeviceViewBig(parent.context))
            }
        }.apply {
            // A row fills its cell: with no layout params RecyclerView gives it wrap_content, and
            // the item layouts' 0dp card then shrinks to nothing.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getItemCount(): Int {
        return if (devices == null) 0 else devices!!.size
    }

    override fun getItemViewType(position: Int): Int {
        if (devices == null) return -1
        // These builds always use the big view, whatever the bind type.
        if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) return 2
        // For example, bindType 3 gives the small view on Faleemi builds and the big view
        // elsewhere, and bindType 10 always gives the small view. bindType 21 or 30 returns -1 and
        // so ends up with the big view.
        return when (devices!![position].bindType) {
            42, 51, 61,
            in 1..5,
            19, 20,
            -> {
                if (AppConfig.isFaleemi()) 1 else 2
            }
            in 6..18,
            in 22..26,
            -> 1
            else -> -1
        }
    }

    companion object

    interface OnDeviceSelectedListener {
        fun onDeviceSelected(device: AddDeviceViewModel)
    }
}
