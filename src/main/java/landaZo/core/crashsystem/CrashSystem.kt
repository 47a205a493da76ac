package landaZo.core.crashsystem

/**
 * The interface that all crash system objects need to implement to be able to send crash reports.
 * The crash system objects are used through CrashSystemManager.
 */
interface CrashSystem {
    fun init(): Boolean
    fun report(throwable: Throwable)
    fun message(message: String)
    /**
     * Identifies the backend; the manager includes it in the log line for each tag it sets.
     */
    val crashSystem: OWCrashSystem
    fun isAvailable(): Boolean
    fun setTag(tag: CrashSystemTag)
}
