/*
 * Shows a list of country dialling codes in a RecyclerView, one row per CountryCodesBean, and
 * reports row taps to an optional listener. The caller assigns countryCodes, whose setter redraws
 * every row; onCreateViewHolder inflates a row and caches its three views, and onBindViewHolder
 * fills them from the bean at that position, marking the row whose isSelected flag is set.
 */
package net.jalvinex.wansviewplus.main.account.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean

class CountryCodeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: CountryCodesBean)
    }

    var itemClickListener: OnItemClickListener? = null

    /**
     * Only reassigning this property triggers a redraw; changing isSelected on a bean or editing
     * the list in place shows nothing until notifyDataSetChanged is called.
     */
    var countryCodes: List<CountryCodesBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return countryCodes.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val bean = countryCodes[position]
        if (viewHolder is CountryViewHolder) {
            viewHolder.countryNameView.text = bean.countryName
            // For example, a code of 86 is shown as +86.
            viewHolder.codeView.text = "+${bean.code}"
            viewHolder.selectedIcon.visibility = if (bean.isSelected) View.VISIBLE else View.INVISIBLE
            // Both branches set the typeface because a recycled row keeps whatever typeface its
            // previous bind left.
            if (bean.isSelected) {
                viewHolder.countryNameView.typeface = Typeface.DEFAULT_BOLD
                viewHolder.codeView.typeface = Typeface.DEFAULT_BOLD
            } else {
                viewHolder.countryNameView.typeface = Typeface.DEFAULT
                viewHolder.codeView.typeface = Typeface.DEFAULT
            }
            viewHolder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position,bean)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false)
        return CountryViewHolder(view)
    }

    private inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectedIcon: ImageView = itemView.findViewById(R.id.iv_selected)!!
        val countryNameView: TextView = itemView.findViewById(R.id.tv_country)!!
        val codeView: TextView = itemView.findViewById(R.id.tv_code)!!

    }
}
