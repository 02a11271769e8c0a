/*
 * The binding's root becomes the holder's item view; the binding object itself is not stored by
 * this class.
 */
package net.jalvinex.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row holding its view binding; bind shows one item.
 */
abstract class ViewBindingViewHolder<T>(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(data: T, position: Int)
}
