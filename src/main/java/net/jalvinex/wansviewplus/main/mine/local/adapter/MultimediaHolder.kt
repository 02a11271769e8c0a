/*
 * View holder for the multimedia grid rows. The Factory inflates the layout whose resource id is
 * the view type, and bind fills a title or body row from the adapter's flattened list. A title
 * pair shows its date only in the left column. A body row loads its image and shows a check
 * overlay in select mode. On click it either toggles its selection or opens a pager over the
 * bodies of its section, starting at the tapped one.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.DateTimeUtils
import app.common.ImageLoader
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImagePagerActivity
import net.jalvinex.wansviewplus.main.mine.local.video.VideoPagerActivity

/**
 * 多媒体列表viewHolder
 */
class MultimediaHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object Factory {

        /**
         * The view type is itself the layout id; any unknown type falls back to the placeholder
         * layout.
         */
        fun create(parent: ViewGroup, viewType: Int): MultimediaHolder {
            return when (viewType) {
                R.layout.item_multimedia_body -> MultimediaHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_body, parent, false)
                )
                R.layout.item_multimedia_title -> MultimediaHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_title, parent, false)
                )
                R.layout.item_multimedia_placeholder -> MultimediaHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_placeholder, parent, false)
                )
                else -> {
                    MultimediaHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_placeholder, parent, false)
                    )
                }
            }
        }
    }

    /**
     * findViewById gives null when the inflated layout lacks the id, so these are nullable and
     * only the branch for the row's own type dereferences them with !!.
     */
    private val titleView: TextView? = itemView.findViewById(R.id.tv_tittle)
    private val imageView: ImageView? = itemView.findViewById(R.id.grid_item)
    private val coverView: View? = itemView.findViewById(R.id.view_cover)
    private val checkBox: CheckBox? = itemView.findViewById(R.id.checkBox)
    /**
     * Shared by every click on this holder: cleared and refilled before each launch.
     */
    private val selectedItems = ArrayList<ImageInfo>()


    fun bind(position: Int, mInfos: ArrayList<ImageInfo>, selectMode: Boolean, isVideo: Boolean) {
        val itemInfo = mInfos[position]
        if (itemInfo.viewType == R.layout.item_multimedia_title) {
            // Even positions are the left twin of a title pair; the right twin is hidden so the
            // pair reads as one title.
            if (position % 2 == 0) {
                titleView!!.visibility = View.VISIBLE
                titleView.text = DateTimeUtils.formatFullDate(itemInfo.headTime.replace("-", ""))
            } else {
                titleView!!.visibility = View.GONE
            }
        } else if (itemInfo.viewType == R.layout.item_multimedia_body) {
            ImageLoader.getInstance().loadUrlWithContext(itemView.context, itemInfo.imagePath, imageView)
            val mHolder = this
            // selectMode is captured at bind time, so the overlay and the click behaviour change
            // only when the row is rebound.
            if (selectMode) {
                coverView!!.visibility = View.VISIBLE
                checkBox!!.visibility = View.VISIBLE
                checkBox.isChecked = itemInfo.isCheck
            } else {
                coverView!!.visibility = View.GONE
                checkBox!!.visibility = View.GONE
                checkBox.isChecked = false
            }
            itemView.setOnClickListener {
                if (selectMode) {
                    // Toggles the shared ImageInfo, the same object selectAll and deselectAll
                    // update; the check box is set directly without rebinding.
                    itemInfo.isCheck = !itemInfo.isCheck
                    checkBox.isChecked = itemInfo.isCheck
                    return@setOnClickListener
                }
                val section = itemInfo.section
                var newPosition = 0
                selectedItems.clear()
                // Collects the body rows of the tapped row's section in list order and records the
                // tapped row's index among them. Example: rows T,T,B1,B2 with both bodies in one
                // section; tapping position 3 gives the list B1,B2 and newPosition 1.
                for (k in 0 until mInfos.size) {
                    val findItem = mInfos[k]
                    if (findItem.viewType == R.layout.item_multimedia_body) {
                        if (findItem.section == section) {
                            if (position == k) {
                                newPosition = selectedItems.size
                            }
                            selectedItems.add(findItem)
                        }
                    }
                }
                // isVideo, set on the adapter, picks the pager; the clicked view is passed along
                // with the list and start index.
                if (isVideo) {
                    VideoPagerActivity.start(mHolder.itemView.context, selectedItems, newPosition, it)
                } else {
                    ImagePagerActivity.start(mHolder.itemView.context, selectedItems, newPosition, it)
                }
            }
        }
    }
}
