/*
 * Lets callers pass any BaseCustomViewModel to setData, which casts it to the view's own model
 * type and forwards it to setDataInternal.
 */
package net.jalvinex.base.customview

import net.jalvinex.base.viewmodel.BaseCustomViewModel

interface DataBindableView<T : BaseCustomViewModel> {
    fun setData(data: BaseCustomViewModel) {
        @Suppress("UNCHECKED_CAST")
        val typedData = data as? T
            ?: throw IllegalArgumentException("Invalid type " + data.javaClass.name + " passed to BaseCustomViewModel")
        setDataInternal(typedData)
    }

    fun setDataInternal(data: T)

    fun setActionListener(listener : ActionListener)
}
