/*
 * Wraps a data-bindable custom view as a RecyclerView row. The view must also be a View, and bind
 * forwards each item to setData.
 */
package net.jalvinex.base.recycleview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.base.customview.DataBindableView
import net.jalvinex.base.viewmodel.BaseCustomViewModel

class BaseViewHolder(val customView: DataBindableView<*>) :
    RecyclerView.ViewHolder((customView as View)) {

    fun bind(item: BaseCustomViewModel) {
        customView.setData(item)
    }
}
