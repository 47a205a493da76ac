/*
 * Loads the config either by a fresh fetch through `initializeConfig` or by a plain get through
 * `getConfig`, then runs follow-up requests before returning it. Both paths can request ad config
 * and AB test groups and update the crash-catch flag, but they differ. The fetch path first clears
 * ad config, and later requests and saves AB test groups for every successful config. The get path
 * requests AB groups only when monetized, then loads the user and sets the login status. A failed
 * ad or user request replaces the config with that request's error.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject

import landaZo.common.login.LoginStatus
import landaZo.core.crashsystem.CrashSystemManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AbTestGroupRepository
import landaZo.core.data.repository.AdsRepository
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.ConfigRepository
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.config.Config

class GetConfigUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val configRepository: ConfigRepository,
    private val adsRepository: AdsRepository,
    private val abTestGroupsRepository: AbTestGroupRepository,
    private val getUserUseCase: GetUserUseCase
) {

    suspend fun initializeConfig(params: InParams): LandaZoResponse<Config> {
        // Runs before the fetch, so ad config is cleared even when the new config is not monetized
        // or its fetch fails.
        clearAdsConfig()
        val response = configRepository.fetchConfig(params.spotId, params.postId)
        return fetchInitializationRequests(params.postId, response)
    }

    suspend fun getConfig(params: InParams): LandaZoResponse<Config> {
        val response = configRepository.getConfig(params.spotId, params.postId)
        return getInitializationRequests(params.postId, response)
    }

    fun getExistConfig(): LandaZoResponse<Config> {
        return configRepository.getExistConfig()
    }

    /**
     * Yields an empty set both when the stored config is an Error and when it has no AB test
     * versions.
     */
    fun getExistingAbTestVersions(): Set<AbTestVersionData> {
        return when (val existConfig = getExistConfig()) {
            is LandaZoResponse.Success -> existConfig.data.abTestVersions?.abTestVersionsData
                    ?: emptySet()
            is LandaZoResponse.Error -> emptySet()
        }
    }

    private suspend fun getInitializationRequests(
        postId: String,
        response: LandaZoResponse<Config>
    ):
            LandaZoResponse<Config> {
        when (response) {
            is LandaZoResponse.Success -> {
                // Ad config and AB groups are requested only when `init.monetized` is true; a null
                // or false value skips both but still reaches the crash flag and user lookup.
                response.data.init?.monetized?.let {
                    if (it) {
                        when (val adResponse = adsRepository.getAdConfigData(postId)) {
                            is LandaZoResponse.Success -> {}
                            is LandaZoResponse.Error -> {
                                // An ad failure returns at once, so the crash flag is not updated
                                // and the user is not loaded.
                                return LandaZoResponse.Error(adResponse.error)
                            }
                        }

                        abTestGroupsRepository.getAbTestGroups(
                            postId,
                            response.data.abTestVersions?.abTestVersionsData
                                    ?: emptySet()
                        )
                    }
                }
                updateCrashSystemManagerStatus(response)
            }
            is LandaZoResponse.Error -> return response
        }
        // Reached only with a Success config, because the Error branch above has already returned.
        val userResponse = getUserUseCase.execute(postId)
        return when (userResponse) {
            is LandaZoResponse.Success -> {
                // A registered user sets LOGGEDIN; any other user sets LOGOUT.
                authorizationRepository.updateLoginStatus(
                    loginStatus = if (userResponse.data.registered) LoginStatus.LOGGEDIN else LoginStatus.LOGOUT
                )
                response
            }
            is LandaZoResponse.Error -> LandaZoResponse.Error(userResponse.error)
        }
    }

    private suspend fun fetchInitializationRequests(
        postId: String,
        response: LandaZoResponse<Config>
    ): LandaZoResponse<Config> {

        when (response) {
            is LandaZoResponse.Success -> {
                // Unlike the get path, only the ad request depends on `monetized` here; AB groups
                // are requested and saved for every Success.
                response.data.init?.monetized?.let {
                    if (it) {
                        when (val adResponse = adsRepository.fetchAdConfigData(postId)) {
                            is LandaZoResponse.Success -> {}
                            is LandaZoResponse.Error -> {
                                return LandaZoResponse.Error(adResponse.error)
                            }
                        }
                    }
                }

                // Missing versions become an empty set, which is then both requested and saved.
                val abTestVersions = (response.data.abTestVersions?.abTestVersionsData
                        ?: emptySet())
                abTestGroupsRepository.getAbTestGroups(
                    postId,
                    abTestVersions
                )

                abTestGroupsRepository.saveAbTestVersions(abTestVersions)
                updateCrashSystemManagerStatus(response)
            }
            is LandaZoResponse.Error -> return response

        }

        // This path does no user lookup and leaves the login status unchanged.
        return response
    }

    private fun clearAdsConfig() {
        adsRepository.clearAdConfig()
    }

    /**
     * For example, a null `mobileSdk` or a null flag both give true.
     */
    private fun updateCrashSystemManagerStatus(response: LandaZoResponse.Success<Config>) {
        // Crash catching stays enabled unless the config explicitly turns it off
        val isEnabledByConfig = response.data.mobileSdk?.isCrashCatchToolEnabled != false
        CrashSystemManager.setIsEnabledByConfig(isEnabledByConfig)
    }

    class InParams(val spotId: String, val postId: String)
}
