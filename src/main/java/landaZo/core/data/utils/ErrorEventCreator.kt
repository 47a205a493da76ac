/*
 * Builds an error event from the stored guid and the current user's id. The id is null while no
 * user has been delivered to the user LiveData.
 */
package landaZo.core.data.utils

import landaZo.core.data.repository.UserRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider

data class ErrorEvent(val message: String, val guid: String, val userId: String?)

class ErrorEventCreator(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val userRepository: UserRepository,
) {
    fun createNativeError(message: String) =
        ErrorEvent(message, sharedPreferencesProvider.getGuid(), userRepository.observeUser().value?.id)
}
