/*
 * Holds a loading state that subclasses set through mutableState and observers read through the
 * read-only state LiveData.
 */
package net.jalvinex.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.LoadingState

open class BaseViewModel : ViewModel(){
    protected val mutableState = MutableLiveData<LoadingState>()

    val state: LiveData<LoadingState>
        get() = mutableState
}
