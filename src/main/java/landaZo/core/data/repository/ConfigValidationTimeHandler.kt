/*
 * Decides whether cached config is still fresh: it counts as valid while fewer than
 * configValidationTimeSeconds, 1800 by default, have passed since the refresh.
 */
package landaZo.core.data.repository

class ConfigValidationTimeHandler {
    @Volatile
    private var configValidationTimeSeconds = 1800L

    fun updateConfigValidationTimeSeconds(configValidationTimeSeconds: Long) {
        this.configValidationTimeSeconds = configValidationTimeSeconds
    }

    /**
     * configLastRefreshTime must be in epoch milliseconds. The default gives 1,800,000 ms, and a
     * refresh exactly that long ago counts as stale.
     */
    fun isDataValid(configLastRefreshTime: Long): Boolean =
        System.currentTimeMillis() - configLastRefreshTime < configValidationTimeSeconds * 1000
}
