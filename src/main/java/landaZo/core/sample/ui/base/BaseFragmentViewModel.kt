/*
 * Gives each SDK view model one navigation stream. Every helper goes through navigateTo, which
 * wraps a direction in a LiveEvent so the screen acts on it once.
 */
package landaZo.core.sample.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import landaZo.core.utils.LiveEvent

internal abstract class BaseFragmentViewModel : ViewModel() {
    private val navigationLiveData = MutableLiveData<LiveEvent<NavigationDirection>>()

    fun getNavigationLiveData(): LiveData<LiveEvent<NavigationDirection>> = navigationLiveData

    /**
     * postValue hands the value to the main thread, so this can be called from any thread.
     */
    fun navigateTo(direction: NavigationDirection) = navigationLiveData.postValue(LiveEvent(direction))

    fun navigateBack() = navigateTo(NavigationDirection.Back)

    fun navigateBackTo(destination: Class<out Fragment>) = navigateTo(NavigationDirection.BackTo(destination))
}
