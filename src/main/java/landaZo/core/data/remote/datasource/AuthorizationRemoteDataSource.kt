/*
 * Turns the authorization service's calls for SSO start and completion, logout and token refresh
 * into LandaZoResponse values instead of thrown exceptions. Each method calls the service, wraps
 * the outcome in Success, and on any Exception returns whatever debugHandlingException produces.
 * Only the token refresh maps its payload to a domain type; the SSO responses are passed through
 * as remote models.
 */
package landaZo.core.data.remote.datasource

import javax.inject.Inject

import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.source.LandaZoBaseDataSource
import landaZo.core.domain.model.User

class AuthorizationRemoteDataSource @Inject constructor(
    private val authorizationService: AuthorizationService
) : LandaZoBaseDataSource {

    suspend fun startSSO(
        postId: String?,
        startSSORequest: StartSSORequest?
    ): LandaZoResponse<StartSSORemote> =
        try {
            val response = authorizationService.startSSOAsync(postId, startSSORequest)
            LandaZoResponse.Success(response)
        } catch (e: Exception) {
            debugHandlingException(e)
        }

    suspend fun completeSSO(
        postId: String?,
        completeSSORequest: CompleteSSORequest?
    ): LandaZoResponse<CompleteSSORemote> =
        try {
            val response = authorizationService
                .completeSSOAsync(postId, completeSSORequest)
            LandaZoResponse.Success(response)
        } catch (e: Exception) {
            debugHandlingException(e)
        }

    suspend fun logout(postId: String?): LandaZoResponse<Unit> =
        try {
            // The logout response is not kept, so success is reported as Unit once the call
            // returns without throwing.
            authorizationService.logoutAsync(postId)
            LandaZoResponse.Success(Unit)
        } catch (e: Exception) {
            debugHandlingException(e)
        }

    suspend fun refreshUserToken(postId: String?): LandaZoResponse<User> =
        try {
            // The mapping runs inside the try, so a failure in UserMapper is reported the same way
            // as a failed request.
            val response = RemoteMapper.UserMapper.toDomain(authorizationService.refreshUserTokenAsync(postId))
            LandaZoResponse.Success(response)
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}
