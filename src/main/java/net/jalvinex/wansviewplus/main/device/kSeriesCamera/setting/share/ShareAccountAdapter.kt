/*
 * Shows share receivers as clickable rows. Each label is the receiver name prefixed by a localized
 * type name, and a tap reports that row's ShareDeviceBean to an optional listener. The list is
 * given at construction and can be replaced through updateData, which redraws every row.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean

class ShareAccountAdapter(
    private var context: Context,
    var data: List<ShareDeviceBean>?
) :
    RecyclerView.Adapter<ShareAccountAdapter.AccountHolder>() {

    var listener: OnItemClickListener? = null

    class AccountHolder(item: View) : RecyclerView.ViewHolder(item) {
        val root: View = item
        val nameView: TextView = item.findViewById<View>(R.id.tv_user_name) as TextView
    }

    interface OnItemClickListener {
        fun onItemClick(bean: ShareDeviceBean)
    }

    /**
     * data!! holds here because getItemCount returns zero for a null list, so rows are only bound
     * once a list exists.
     */
    override fun onBindViewHolder(holder: AccountHolder, position: Int) {
        with(data!!) {
            holder.nameView.text = when (this[position].receiverType) {
                "phone" -> context.getString(R.string.login_phone) + ":" + this[position].receiverName
                "email" -> context.getString(R.string.login_email) + ":" + this[position].receiverName
                // Ally ids starting with "A" are shown as Apple ids, the rest as Google ids
                "ally" -> if (this[position].receiverName.startsWith("A")) {
                    context.getString(R.string.set_share_apple_id) + ":" + this[position].receiverName
                } else {
                    context.getString(R.string.set_share_google_id) + ":" + this[position].receiverName
                }
                else -> this[position].receiverName
            }
        }
        // The click lambda captures the bind-time position and reads data only when tapped. With
        // no listener set, a tap does nothing.
        holder.root.setOnClickListener {
            listener?.onItemClick(data!![position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_share_account, parent, false)
        return AccountHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }


    fun updateData(data: List<ShareDeviceBean>) {
        this.data = data
        notifyDataSetChanged()
    }
}
