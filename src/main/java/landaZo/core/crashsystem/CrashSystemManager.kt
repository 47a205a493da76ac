package landaZo.core.crashsystem

import landaZo.core.utils.logger.OWLogger

/**
 * The manager for the whole logic of the crash systems.
 */
internal object CrashSystemManager {
    /**
     * Ordered by preference; init picks the first entry that is available and initializes
     * successfully.
     */
    private val crashSystemList: List<CrashSystem> = listOf(SentrySystem)
    /**
     * NoSystem marks the uninitialized state. Calls made before init reach it and only log a
     * warning.
     */
    private var activeCrashSystem: CrashSystem = NoSystem
    private var isEnabledByConfig = false

    private fun isInitialized(): Boolean = activeCrashSystem != NoSystem

    /**
     * Initialize the first crashSystem element that is available ( see CrashSystem interface - isAvailable )
     *
     * @return [Boolean] true if a CrashSystem object was successfully initiated.
     */
    fun init(): Boolean {
        // A second init is a no-op once a system is active, and nothing is initialized until
        // config enables it.
        if (!isInitialized() && isEnabledByConfig) {
            for (crashSystem in crashSystemList) {
                if (crashSystem.isAvailable() && crashSystem.init()) {
                    activeCrashSystem = crashSystem
                    OWLogger.i("Crash system ${SentrySystem.crashSystem} is initialized")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Sets a tag for the initialized crashSystem
     */
    fun setTag(tag: CrashSystemTag) =
        if (!isEnabledByConfig) {
        } else {
            activeCrashSystem.setTag(tag)
            OWLogger.i("Set tag {${tag.toTagName()}: ${tag.value}} to ${activeCrashSystem.crashSystem}")
        }

    /**
     * Sets tags for the initialized crashSystem
     */
    fun setTags(tags: List<CrashSystemTag>) =
        if (!isEnabledByConfig) {
        } else {
            tags.forEach { tag ->
                setTag(tag)
            }
        }

    /**
     * Sets whether the crash system is enabled by config
     *
     * @param isEnabled [Boolean]
     */
    internal fun setIsEnabledByConfig(isEnabled: Boolean) {
        isEnabledByConfig = isEnabled
    }
}
