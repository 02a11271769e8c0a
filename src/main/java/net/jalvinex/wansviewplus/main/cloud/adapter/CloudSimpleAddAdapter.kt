/*
 * Shows cloud storage orders as cards, each with a plan name and icon, a status badge, the days
 * until the next charge or the end of validity, and a used/allowed device count. Assigning orders
 * redraws the whole list. The join button depends on whether the device slots are full: if they
 * are, it opens the home screen, and otherwise it passes the order id to the listener. Binding
 * uses the context that view creation stores.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean.CloudStorageOrder
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Paypal

class CloudSimpleAddAdapter : RecyclerView.Adapter<CloudSimpleAddAdapter.SimpleAddHolder>() {

    /**
     * Null means no rows. Every assignment, including null, triggers a full rebind rather than
     * item-level change events.
     */
    var orders: List<CloudStorageOrder>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnOrderSelectedListener? = null
    /**
     * Taken from the parent in onCreateViewHolder. RecyclerView creates a holder before binding
     * it, so this is set by the time onBindViewHolder reads it.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: SimpleAddHolder, position: Int) {
        // Not null here, because getItemCount reports zero rows for a null list, so no position is
        // bound then.
        val orderInfo = orders!![position]
        var title = ""
        // Plan levels "1" to "4" pick the name and icon. Any other level, or null, falls back to
        // the basic plan look.
        if (TextUtils.equals(orderInfo.level, "1")) {
            title = context.getString(R.string.cloud_plan_basic)
            holder.iconImage.setImageResource(R.mipmap.ic_cloud_storage_plan_basic)
        } else if (TextUtils.equals(orderInfo.level, "2")) {
            title = context.getString(R.string.cloud_plan_extended)
            holder.iconImage.setImageResource(R.mipmap.ic_cloud_storage_plan_extence)
        } else if (TextUtils.equals(orderInfo.level, "3")) {
            title = context.getString(R.string.cloud_plan_pro)
            holder.iconImage.setImageResource(R.mipmap.ic_cloud_storage_plan_pro)
        } else if (TextUtils.equals(orderInfo.level, "4")) {
            title = context.getString(R.string.cloud_plan_basic_plus)
            holder.iconImage.setImageResource(R.mipmap.ic_cloud_storage_plan_full)
        } else {
            title = context.getString(R.string.cloud_plan_basic)
            holder.iconImage.setImageResource(R.mipmap.ic_cloud_storage_plan_basic)
        }
        holder.nameText.text = title
        // Status alone does not decide the badge. "1" counts as in use only while validTsEnd is
        // still ahead of now, and "3" counts as expired only once it has passed. The first
        // matching check wins.
        if (isInUse(orderInfo)) {
            holder.stateText.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            holder.stateText.setText(R.string.cloud_plan_in_use)
        } else if (isUnsubscribed(orderInfo)) {
            holder.stateText.setBackgroundColor(ContextCompat.getColor(context, R.color.gesture_error_inner_red))
            holder.stateText.setText(R.string.cloud_plan_unsubscribed)
        } else if (isExpired(orderInfo)) {
            holder.stateText.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_third))
            holder.stateText.setText(R.string.cloud_plan_expired)
        }
        val billingInfo: Paypal? = orderInfo.paypal
        // The next billing time comes from the PayPal record. When there is none, or it is not
        // positive, the end of the validity period is used instead.
        var billingTs = if (billingInfo == null) 0L else billingInfo.nextBillingTs
        if (billingTs <= 0) {
            billingTs = orderInfo.validTsEnd
        }
        // milliseconds per day
        var days = (billingTs - System.currentTimeMillis()) / 86400000
        // Days left uses Long division, which truncates toward zero. For example, 216000000 ms
        // ahead (2.5 days) shows 2, and a time already past gives zero or a negative count.
        holder.periodText.text = String.format(context.getString(R.string.cloud_storage_rolling_days_match), days)
        // Shows used over allowed device slots, for example "3/5".
        holder.timeText.text = "${orderInfo.devices.size}/${orderInfo.limitDevices}"
        // The full check compares text. Three devices match a limit of "3", but a limit of "03" or
        // null never matches, so that row stays in the normal state.
        if (TextUtils.equals("${orderInfo.devices.size}", orderInfo.limitDevices)) {
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.red_dot))
            holder.joinButton.text = context.getString(R.string.add_go_to_settings)
        } else {
            // Rows below the limit get the layout's original color and label back.
            holder.timeText.setTextColor(holder.defaultTimeColors)
            holder.joinButton.text = holder.defaultJoinText
        }

        // A full order sends the user to the home screen instead of adding another device.
        // Otherwise the order id goes to the listener, and nothing happens if no listener is set.
        holder.joinButton.setOnClickListener {
            if (TextUtils.equals("${orderInfo.devices.size}", orderInfo.limitDevices)) {
                HomeActivity.start(context, 2)
            } else {
                listener?.onOrderSelected(orderInfo._id)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (orders == null) 0 else orders!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleAddHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_cloud_simple_add, parent, false)
        return SimpleAddHolder(inflater)
    }

    private fun isUnsubscribed(info: CloudStorageOrder): Boolean {
        return TextUtils.equals(info.status, "2")
    }

    /**
     * Both time-based checks read the clock on each call, so a row's badge can change between
     * binds without the data changing.
     */
    private fun isExpired(info: CloudStorageOrder): Boolean {
        return TextUtils.equals(info.status, "3") && info.validTsEnd < System.currentTimeMillis()
    }

    private fun isInUse(info: CloudStorageOrder): Boolean {
        return TextUtils.equals(info.status, "1") && info.validTsEnd > System.currentTimeMillis()
    }

    /**
     * Looks up each child view once per holder. The !! turns a missing id in the layout into a
     * crash at creation.
     */
    class SimpleAddHolder(root: View) : RecyclerView.ViewHolder(root) {
        val nameText: TextView = root.findViewById(R.id.tv_name)!!
        val iconImage: ImageView = root.findViewById(R.id.iv_name)!!
        val timeText: TextView = root.findViewById(R.id.tv_time)!!
        val periodText: TextView = root.findViewById(R.id.tv_period)!!
        val joinButton: AppCompatButton = root.findViewById(R.id.btn_join)!!
        val stateText: TextView = root.findViewById(R.id.tv_state)!!
        /**
         * Captured at construction, before any bind recolors or relabels the views, so a recycled
         * holder can restore the layout's originals.
         */
        val defaultTimeColors = timeText.textColors
        val defaultJoinText: CharSequence = joinButton.text
    }

    interface OnOrderSelectedListener {
        fun onOrderSelected(orderId: String)
    }
}
