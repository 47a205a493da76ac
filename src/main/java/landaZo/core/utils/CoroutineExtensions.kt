package landaZo.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import landaZo.core.data.remote.model.responses.LandaZoResponse

suspend fun <T> onBackground(block: suspend () -> T): T {
    return withContext(Dispatchers.IO) {
        block()
    }
}

// Retries a non-suspend call with exponential backoff, capped at maxDelay
suspend inline fun <T> executeWithRetry(
    times: Int = 3,
    initialDelay: Long = 1000L,
    maxDelay: Long = 2000L,
    factor: Double = 2.0,
    block: () -> LandaZoResponse<T>
): LandaZoResponse<T> {
    var currentDelay = initialDelay
    // Retries up to times - 1 attempts; the defaults wait 1000 ms, then 2000 ms. A times of 1 or
    // less calls block once.
    repeat(times - 1) {
        val result = block()
        // Any non-error response is returned right away; errors are retried.
        if (result !is LandaZoResponse.Error) {
            return result
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    // The last attempt is returned as is, even when it is an error.
    return block()
}
