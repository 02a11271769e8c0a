/*
 * Supplies RecyclerView rows inflated from item_invite_device, one per entry in a nullable list of
 * InvitesBean, with a holder that looks up the tv_item_title TextView when each row is created.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.support.core.bean.device.InvitesBean

class InviteAdapter : RecyclerView.Adapter<InviteAdapter.InviteHolder>() {
    private var items: List<InvitesBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_device, parent, false)
        return InviteHolder(view)
    }

    /**
     * A null list counts as zero rows, so the RecyclerView requests no holders until a list is
     * present.
     */
    override fun getItemCount(): Int {
        val items = items
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: InviteHolder, position: Int) {
    }

    class InviteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<View>(R.id.tv_item_title) as TextView
    }
}
