/*
 * Looks up or creates a ViewModel of the given class in the owner's store; repeated calls with the
 * same owner and class return the same instance until that store is cleared.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gets the view model of a class from an owner's store, so an activity and its fragments that
 * ask through the activity share one instance.
 */
object ViewModelUtils {
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T {
        return ViewModelProvider(owner).get(modelClass)
    }
}
