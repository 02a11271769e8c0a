/*
 * The layout resource of a row doubles as its view type. RecyclerView therefore reuses holders
 * only between rows of the same layout, and onCreateViewHolder passes that layout id on to
 * onCreateBindingViewHolder. Binding hands the holder the item at its adapter position together
 * with the position itself.
 */
package net.jalvinex.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * A list adapter whose rows are view-binding holders. The view type of a row is its layout, so a
 * subclass creates the holder for that layout.
 */
abstract class ViewBindingListAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, ViewBindingViewHolder<T>>(diffCallback) {

    abstract fun getLayoutRes(position: Int): Int

    abstract fun onCreateBindingViewHolder(parent: ViewGroup, layoutId: Int): ViewBindingViewHolder<T>

    override fun getItemViewType(position: Int): Int = getLayoutRes(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<T> =
        onCreateBindingViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ViewBindingViewHolder<T>, position: Int) {
        holder.bind(getItem(position), position)
    }
}
