package landaZo.core.crashsystem

enum class OWCrashSystem { None, Sentry }

/**
 * A named value attached to every later crash report.
 */
sealed class CrashSystemTag(private val name: String, val value: String) {
    fun toTagName() = name
}
