/*
 * Base for data-bound custom views. Construction inflates the subclass layout into a binding and
 * adds its root to this layout. setData then stores the model, lets the subclass push it into the
 * views, and flushes the binding. A root click reports an action to the listener before the
 * subclass hook runs, so the model must be set before the first click.
 */
package net.jalvinex.base.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import net.jalvinex.base.viewmodel.BaseCustomViewModel

abstract class BaseCustomView<V : ViewDataBinding, VM : BaseCustomViewModel> : ConstraintLayout,
    DataBindableView<VM> {

    protected lateinit var mViewModel: VM
    protected var mListener: ActionListener? = null
    protected lateinit var mDataBinding: V

    constructor(context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0) : super(context, attrs, defStyleRes) {
        initBinding()
    }

    protected abstract fun getLayoutId(): Int

    /**
     * A layout id of 0 skips inflation and leaves mDataBinding unset, so getRootView and
     * setDataInternal cannot be used in that case.
     */
    fun initBinding() {
        if (getLayoutId() != 0) {
            mDataBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), this, false)
            mDataBinding.root.setOnClickListener {
                mListener?.onAction("action_root_view_clicked" , it , mViewModel)
                onViewClicked(it)
            }
            addView(mDataBinding.root)
        }
    }

    protected abstract fun onViewClicked(view: View)

    // The inflated binding root stands in as this view's root
    override fun getRootView(): View {
        return mDataBinding.root
    }

    override fun setActionListener(listener: ActionListener) {
        this.mListener = listener
    }

    override fun setDataInternal(data: VM) {
        mViewModel = data
        setDataToView(mViewModel)
        // Forces pending bindings to apply now rather than on the next frame, so the views show
        // the new model immediately.
        mDataBinding.executePendingBindings()
    }


    open fun setStyle(style: Int){
    }

    protected abstract fun setDataToView(data: VM)
}
