package landaZo.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Marks the SDK's component; the screens receive their dependencies from it.
 */
interface Component

/**
 * Builds the SDK's view models from the providers the component registers per class.
 */
class ViewModelFactory(private val creators: Map<Class<out ViewModel>, Provider<out ViewModel>>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        creators[modelClass]?.get() as? T ?: throw IllegalArgumentException("Unknown view model $modelClass")
}
