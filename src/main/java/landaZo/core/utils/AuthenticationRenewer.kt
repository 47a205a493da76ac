package landaZo.core.utils

import java.util.concurrent.atomic.AtomicBoolean
import landaZo.core.DEFAULT_POST_ID
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.UserRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider

/**
 * Recovers from a refused token: the tokens are dropped, and a signed-in user's SSO is started
 * again so the host app can complete it with the new code A.
 */
internal class AuthenticationRenewer(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val userRepository: UserRepository,
    private val authorizationRepository: AuthorizationRepository,
) {
    private val renewing = AtomicBoolean(false)

    suspend fun recoverFromAuthenticationError() {
        if (!renewing.compareAndSet(false, true)) return
        try {
            sharedPreferencesProvider.clearAuthTokens()
            val user = userRepository.observeUser().value?.takeIf { it.registered } ?: return
            val response = authorizationRepository.startSSO(DEFAULT_POST_ID)
            if (response is LandaZoResponse.Success) LandaZoSdkManager.loginDelegate?.renewSSOAuthentication(response.data.codeA)
        } finally {
            renewing.set(false)
        }
    }
}
