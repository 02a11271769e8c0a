/*
 * Flattens a list of ImageInfo entries into the rows of a two-column grid, where adjacent entries
 * with the same headTime form one group. setData puts two title rows ahead of each group's bodies,
 * and adds a placeholder row when a group ends in the left column. As a result every title pair
 * starts at an even position, and position parity tells the column. The row's viewType, a layout
 * resource id, picks the holder layout. MultimediaDecoration reads findNextTitle and getHeadTitle
 * to draw its sticky header, and selection lives in each body row's isCheck flag.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.DateTimeUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo

class MultimediaAdapter(private val isVideo: Boolean = false) :
    RecyclerView.Adapter<MultimediaHolder>() {
    /**
     * Flattened rows as built by setData; body rows are the caller's own ImageInfo objects, while
     * title and placeholder rows are newly built copies.
     */
    private val items = ArrayList<ImageInfo>()
    /**
     * Passed to every bind; setSelectMode does not notify, so a change reaches only rows bound
     * afterwards.
     */
    private var selectMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultimediaHolder {
        return MultimediaHolder.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: MultimediaHolder, position: Int) {
        holder.bind(position, items, selectMode, isVideo)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The position == size - 1 test short-circuits, so position + 1 is never read past the end; a
     * group is a run of adjacent entries with equal headTime.
     */
    fun isLastInGroup(position: Int, infos: ArrayList<ImageInfo>): Boolean {
        return position == infos.size - 1 || infos[position].headTime != infos[position + 1].headTime
    }

    fun isFirstInGroup(position: Int, infos: ArrayList<ImageInfo>): Boolean {
        return position == 0 || infos[position].headTime != infos[position - 1].headTime
    }

    /**
     * Returns the index of the first title row beyond currentPosition + 1, or -1 when there is
     * none or currentPosition is out of range; skipping currentPosition + 1 passes over the right
     * twin of a title pair. Example: rows T,T,B,B,T,T,B,P and currentPosition 0 give 4.
     */
    fun findNextTitle(currentPosition: Int): Int {
        items.run {
            var index = currentPosition
            if (index < size) {
                subList(currentPosition, size).forEach {
                    if (it.viewType == R.layout.item_multimedia_title && index > currentPosition + 1) {
                        return index
                    }
                    index++
                }
                return -1
            } else {
                return -1
            }
        }
    }

    /**
     * Header text for the group holding position: hyphens are stripped from headTime before
     * formatting, and the result may be null.
     */
    fun getHeadTitle(position: Int): String? {
        val headTime = items[position].headTime
        return DateTimeUtils.formatFullDate(headTime.replace("-", ""))
    }

    /**
     * Rebuilds items from infos in order. Example with headTimes a,a,a,b: group a gives
     * T,T,B,B,B,P because three bodies end in the left column, and b is both first and last so
     * gives T,T,B,P, for 10 rows in all.
     */
    fun setData(infos: ArrayList<ImageInfo>) {
        items.clear()
        var lastSection = 0
        // Counts entries since the section value last changed, starting from 0 at the change; an
        // even value at a group's last entry means an odd count, so that entry sits in the left
        // column.
        var currentSection = 0
        infos.forEachIndexed { index, info ->
            currentSection++
            if (lastSection != info.section) {
                currentSection = 0
            }
            lastSection = info.section
            // A one-entry group always ends in the left column, so it takes the placeholder
            // unconditionally.
            if (isFirstInGroup(index, infos) && isLastInGroup(index, infos)) {
                // Two title rows fill both columns of one grid row; the holder shows text only in
                // the left one.
                items.add(
                    ImageInfo(
                        info.headTime,
                        info.section,
                        info.imageName,
                        info.createTime,
                        R.layout.item_multimedia_title
                    )
                )
                items.add(
                    ImageInfo(
                        info.headTime,
                        info.section,
                        info.imageName,
                        info.createTime,
                        R.layout.item_multimedia_title
                    )
                )
                // The caller's own object is tagged and added, so isCheck changes made on the row
                // are visible in the caller's list.
                info.viewType = R.layout.item_multimedia_body
                items.add(info)
                items.add(
                    ImageInfo(
                        info.headTime,
                        info.section,
                        info.imageName,
                        info.createTime,
                        R.layout.item_multimedia_placeholder
                    )
                )
            } else if (isFirstInGroup(index, infos)) {
                items.add(
                    ImageInfo(
                        info.headTime,
                        info.section,
                        info.imageName,
                        info.createTime,
                        R.layout.item_multimedia_title
                    )
                )
                items.add(
                    ImageInfo(
                        info.headTime,
                        info.section,
                        info.imageName,
                        info.createTime,
                        R.layout.item_multimedia_title
                    )
                )
                info.viewType = R.layout.item_multimedia_body
                items.add(info)
            } else {
                if (isLastInGroup(index, infos)) {
                    info.viewType = R.layout.item_multimedia_body
                    items.add(info)
                    // 两列布局：末项落在左列时补一个占位
                    if (currentSection % 2 == 0) {
                        items.add(
                            ImageInfo(
                                info.headTime,
                                info.section,
                                info.imageName,
                                info.createTime,
                                R.layout.item_multimedia_placeholder
                            )
                        )
                    }
                } else {
                    info.viewType = R.layout.item_multimedia_body
                    items.add(info)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only body rows are marked. Neither this nor deselectAll notifies the adapter, so already
     * bound check boxes keep their state until rebound.
     */
    fun selectAll() {
        items.forEach {
            if (it.viewType == R.layout.item_multimedia_body) {
                it.isCheck = true
            }
        }
    }

    fun deselectAll() {
        items.forEach {
            it.isCheck = false
        }
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }
}
