package landaZo.core.utils

import android.os.SystemClock

/**
 * Adds up the time the conversation screen was in front of the user.
 */
class ReadingEventHelper {
    private var resumedAt = 0L

    var readingTimeMillis = 0L
        private set

    fun continueReading() {
        resumedAt = SystemClock.elapsedRealtime()
    }

    fun updateCurrentConversationSpendReadingTime() {
        if (resumedAt != 0L) readingTimeMillis += SystemClock.elapsedRealtime() - resumedAt
        resumedAt = 0L
    }
}
