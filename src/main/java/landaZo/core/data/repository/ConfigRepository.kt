/*
 * Serves a config object, preferring a locally cached copy while a validation-time handler still
 * deems it fresh, and otherwise loading it from the remote source. A successful remote load is
 * saved locally and resets the validity window from the config's own value. A failed load falls
 * back to any cached copy. fetchConfig and getConfig share one mutex, so concurrent callers take
 * turns checking the cache and loading. getExistConfig and removeConfig touch the cache without
 * that lock.
 */
package landaZo.core.data.repository

import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import landaZo.core.data.cache.datasource.ConfigLocalDataSource
import landaZo.core.data.remote.datasource.ConfigRemoteDataSource
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.exceptions.SdkDisabledException
import landaZo.core.domain.model.config.Config
import landaZo.core.utils.logger.OWLogger

class ConfigRepository @Inject constructor(
    private val localDataSource: ConfigLocalDataSource,
    private val remoteDataSource: ConfigRemoteDataSource,
    private val configValidationTimeHandler: ConfigValidationTimeHandler,
) {
    /**
     * Keeps two concurrent callers from both missing the cache and each starting a remote load.
     */
    private val mutex = Mutex()

    /**
     * Always goes to the remote source, whether or not the cached copy is still fresh.
     */
    suspend fun fetchConfig(
        spotId: String,
        postId: String,
    ): LandaZoResponse<Config> = mutex.withLock {
        loadConfigAndSaveLocally(
            spotId = spotId,
            postId = postId,
        )
    }

    suspend fun getConfig(
        spotId: String,
        postId: String,
    ): LandaZoResponse<Config> = mutex.withLock {
        localDataSource.getLocalConfig()?.let { config ->
            if (configValidationTimeHandler.isDataValid(
                    configLastRefreshTime = config.lastRefreshedTime,
                )
            ) {
                // withLock is inline, so this return leaves getConfig directly and the lock is
                // still released.
                return LandaZoResponse.Success(config)
            }
        }

        loadConfigAndSaveLocally(
            spotId = spotId,
            postId = postId,
        )
    }

    /**
     * Reads only the cache and makes no remote call; an empty cache is reported as an
     * SdkDisabledException error.
     */
    fun getExistConfig(): LandaZoResponse<Config> {
        return localDataSource.getLocalConfig()?.let {
            LandaZoResponse.Success(it)
        } ?: LandaZoResponse.Error(SdkDisabledException())
    }

    fun removeConfig() {
        localDataSource.removeConfig()
    }

    private suspend fun loadConfigAndSaveLocally(
        spotId: String,
        postId: String,
    ): LandaZoResponse<Config> {
        return when (val remoteConfigResponse = remoteDataSource.getConfig(spotId = spotId, postId = postId)) {
            is LandaZoResponse.Success -> {
                localDataSource.saveConfigLocally(config = remoteConfigResponse.data)
                // Uses 1800 when mobileSdk or its value is null.
                configValidationTimeHandler.updateConfigValidationTimeSeconds(
                    configValidationTimeSeconds = remoteConfigResponse.data.mobileSdk?.configValidationTimeSeconds
                        ?: 1800L,
                )
                remoteConfigResponse
            }

            is LandaZoResponse.Error -> {
                OWLogger.e("Error fetching remote config - ${remoteConfigResponse.error.message}", remoteConfigResponse.error)
                // Fall back to the cached config when the remote fetch fails
                val localConfig = localDataSource.getLocalConfig()
                // The cached config is returned even if it has expired; the error passes through
                // only when nothing is cached.
                if (localConfig != null) {
                    LandaZoResponse.Success(localConfig)
                } else {
                    remoteConfigResponse
                }
            }
        }
    }
}
