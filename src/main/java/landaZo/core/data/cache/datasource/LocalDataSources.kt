package landaZo.core.data.cache.datasource

import landaZo.core.domain.model.config.Config

/**
 * Keeps the last config fetched in this process.
 */
class ConfigLocalDataSource {
    @Volatile
    private var config: Config? = null

    fun getLocalConfig(): Config? = config

    fun saveConfigLocally(config: Config) {
        this.config = config
    }

    fun removeConfig() {
        config = null
    }
}
