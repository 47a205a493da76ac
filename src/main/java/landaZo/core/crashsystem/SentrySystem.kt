/*
 * Sends reports, messages and tags to Sentry. init sets up the client with a fixed release and an
 * event filter. After that, report, message and setTag go straight to the Sentry static API.
 */
package landaZo.core.crashsystem

import io.sentry.EventProcessor
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent

/**
 * The object that will handle the crash system for Sentry ( data only from our codebase ).
 */
data object SentrySystem : CrashSystem {
    private const val SENTRY_DSN =
        "https://SENTRY_PUBLIC_KEY@SENTRY_ORG_ID.ingest.us.sentry.io/SENTRY_PROJECT_ID"

    override fun init(): Boolean {
        io.sentry.Sentry.init {
            it.dsn = SENTRY_DSN
            it.environment = "release"
            it.dist = "48"
            it.release = "1.25.1"
            it.addEventProcessor(SentryEventFilter())
        }
        // Returns true whatever Sentry.init did.
        return true
    }

    override fun report(throwable: Throwable) {
        Sentry.captureException(throwable)
    }

    override fun message(message: String) {
        Sentry.captureMessage(message)
    }

    override val crashSystem: OWCrashSystem = OWCrashSystem.Sentry
    /**
     * True only while Sentry is not yet enabled, so the manager never sets up Sentry a second
     * time.
     */
    override fun isAvailable(): Boolean = !Sentry.isEnabled()
    override fun setTag(tag: CrashSystemTag) {
        Sentry.configureScope {
            it.setTag(tag.toTagName(), tag.value)
        }
    }

    /**
     * Only forwards events whose stack trace contains classes of the SDK.
     */
    class SentryEventFilter : EventProcessor {
        override fun process(
            event: SentryEvent,
            hint: Hint,
        ): SentryEvent? {
            // An event is kept when any stack frame's class name contains one of the three package
            // fragments. An event with no throwable, such as one from message, is dropped.
            event.throwable?.let { throwable ->
                throwable.stackTrace.forEach { traceElement ->
                    val className = traceElement.className
                    if (className.contains("landaZo.core") ||
                        className.contains("landaZo.common") ||
                        className.contains("landaZo.sdk")
                    ) {
                        return event
                    }
                }
            }
            return null
        }
    }
}
