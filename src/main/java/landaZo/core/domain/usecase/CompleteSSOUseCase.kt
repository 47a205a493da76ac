/*
 * Completes an SSO login by passing the caller's string, together with the fixed value "default",
 * to the authorization repository. On success it saves the mapped user, sets the login status to
 * LOGGEDIN, and returns the mapped response. An error is passed through unchanged, with no user
 * saved and no status change.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.common.model.CompleteSSOResponse
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.UserRepository
import landaZo.core.domain.base.BaseUseCase

internal class CompleteSSOUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository
) :
    BaseUseCase<String, LandaZoResponse<CompleteSSOResponse>>() {

    override suspend fun execute(params: String): LandaZoResponse<CompleteSSOResponse> {
        val landaZoCodeResponse = authorizationRepository.completeSSO("default", params)
        return when (landaZoCodeResponse) {
            is LandaZoResponse.Success -> {
                landaZoCodeResponse.data.user
                // The user is saved and the status is updated before Success is returned, so a
                // caller that sees Success knows both steps have already run.
                userRepository.saveUser(RemoteMapper.UserMapper.toDomain(landaZoCodeResponse.data.user))
                authorizationRepository.updateLoginStatus(LoginStatus.LOGGEDIN)
                LandaZoResponse.Success(RemoteMapper.AuthMapper.codeBToDomain(landaZoCodeResponse.data))
            }

            is LandaZoResponse.Error -> LandaZoResponse.Error(landaZoCodeResponse.error)
        }
    }
}
