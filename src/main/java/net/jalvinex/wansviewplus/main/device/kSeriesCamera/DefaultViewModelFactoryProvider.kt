/*
 * Adapts a ComponentActivity into a no-argument function that returns that activity's default
 * ViewModelProvider.Factory each time it is invoked.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
