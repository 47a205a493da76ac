package landaZo.core.utils

/**
 * Wraps a value that LiveData delivers once: later observers get null from getContentIfNotHandled.
 */
open class LiveEvent<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
