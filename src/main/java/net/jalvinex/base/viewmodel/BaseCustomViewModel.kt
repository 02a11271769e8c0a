/*
 * Common base type for models handed to custom views; marked Serializable.
 */
package net.jalvinex.base.viewmodel

import androidx.lifecycle.ViewModel
import java.io.Serializable

open class BaseCustomViewModel : ViewModel(), Serializable {
}
