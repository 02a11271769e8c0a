/*
 * Callback that custom views use to report a named action together with the clicked view and its
 * model.
 */
package net.jalvinex.base.customview

import android.view.View
import net.jalvinex.base.viewmodel.BaseCustomViewModel

interface ActionListener {
    fun onAction(action: String, view: View, model: BaseCustomViewModel)
}
