package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Adapts a ComponentActivity into a no-argument function that returns that activity's
 * ViewModelStore on every call.
 */
internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
