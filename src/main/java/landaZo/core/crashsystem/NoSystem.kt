package landaZo.core.crashsystem

import landaZo.core.utils.logger.OWLogger

/**
 * Null object that stands in until a real system is initialized. Every call only logs a warning.
 */
data object NoSystem : CrashSystem {
    private fun printErrorMessage() {
        OWLogger.w("No crash system is enabled")
    }

    /**
     * Returns false, so CrashSystemManager never selects this object as active.
     */
    override fun init() = printErrorMessage().let { false }
    override fun report(throwable: Throwable) = printErrorMessage()
    override fun message(message: String) = printErrorMessage()
    override fun setTag(tag: CrashSystemTag) = printErrorMessage()
    override fun isAvailable(): Boolean = false

    override val crashSystem: OWCrashSystem = OWCrashSystem.None
}
