/*
 * User and session use cases: fetching a post's user, reading the held user id, starting SSO,
 * logging out and updating page data through the comment repository. StartSSOUseCase maps a
 * successful SSO response into StartSSOResponse and passes errors on unchanged.
 */
package landaZo.core.domain.usecase

import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.repository.UserRepository
import landaZo.core.domain.model.User

class GetUserUseCase(private val userRepository: UserRepository) {
    suspend fun execute(postId: String): LandaZoResponse<User> = userRepository.getUser(postId)
}

internal class GetUserIdUseCase(private val userRepository: UserRepository) {
    /**
     * Reads the LiveData's current value without observing it, so the result is null while no user
     * value is set.
     */
    fun execute(): String? = userRepository.observeUser().value?.id
}

internal class StartSSOUseCase(private val authorizationRepository: AuthorizationRepository) {
    /**
     * The error is wrapped again because the response type changes from the remote type to
     * StartSSOResponse.
     */
    suspend fun execute(postId: String): LandaZoResponse<StartSSOResponse> =
        when (val response = authorizationRepository.startSSO(postId)) {
            is LandaZoResponse.Success -> LandaZoResponse.Success(RemoteMapper.AuthMapper.codeAToDomain(response.data))
            is LandaZoResponse.Error -> LandaZoResponse.Error(response.error)
        }
}

class LogoutUseCase(private val authorizationRepository: AuthorizationRepository) {
    suspend fun execute(postId: String) = authorizationRepository.logout(postId)
}

internal class UpdateExtractDataUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(params: InParams) {
        // A failure throws through getOrThrow.
        commentRepository.updateExtractData(params.postId, params.hostUrl).getOrThrow()
    }

    class InParams(val postId: String, val hostUrl: String)
}

// Handed to the view models, which keep them for the profile screen this build does not open.
internal class GetUserSSOKeyUseCase

internal class SingleUseTokenUseCase

internal class ProfileFeatureAvailabilityUseCase
