/*
 * Loads the remote configuration for a spot and post, with retries only on API 26 and later.
 * getConfig runs the attempts and callGetConfig makes a single request. A successful HTTP response
 * becomes a domain Config, a non-successful status becomes an Error carrying an
 * SPServerErrorException, and a thrown exception becomes whatever debugHandlingException returns.
 */
package landaZo.core.data.remote.datasource

import android.os.Build

import javax.inject.Inject

import kotlinx.coroutines.delay

import landaZo.common.exceptions.SPServerErrorException
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.LandaZoBaseDataSource
import landaZo.core.domain.model.config.Config

class ConfigRemoteDataSource @Inject constructor(
    private val authorizationService: AuthorizationService
) : LandaZoBaseDataSource {

    suspend fun getConfig(spotId: String?, postId: String?): LandaZoResponse<Config> {
        // API 26+ : retry avec exponential backoff
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var currentDelay = 1000L // 1 seconde
            val maxDelay = 2000L
            val factor = 2.0

            // The loop makes up to two calls and the line after it makes a third, so at most three
            // calls are made. Any result other than LandaZoResponse.Error is returned at once. The
            // waits are 1000 ms after the first error and 2000 ms after the second, because
            // doubling 2000 gives 4000, which is capped at 2000.
            repeat(2) { // 2 tentatives avec délai en cas d'erreur
                val response = callGetConfig(spotId, postId)
                if (response is LandaZoResponse.Error) {
                    delay(currentDelay)
                    currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
                } else {
                    return response
                }
            }

            // Dernière tentative définitive
            callGetConfig(spotId, postId)
        } else {
            // API < 26 : pas de retry, juste un appel simple
            callGetConfig(spotId, postId)
        }
    }

    private suspend fun callGetConfig(
        spotId: String?,
        postId: String?
    ): LandaZoResponse<Config> = try {
        val response = authorizationService.getConfigAsync(spotId, postId)
        if (response.isSuccessful) {
            // A null body makes !! throw, and the catch below handles it like any other exception.
            LandaZoResponse.Success(RemoteMapper.ConfigMapper.toDomain(response.body()!!))
        } else {
            LandaZoResponse.Error<Config>(
                SPServerErrorException(
                    response.code(),
                    response.message(),
                    response.errorBody()
                )
            )
        }
    } catch (e: Exception) {
        debugHandlingException(e)
    }
}
