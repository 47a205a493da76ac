package landaZo.core.utils.logger

import android.util.Log

enum class OWLogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR }

object OWLogger {
    private const val TAG = "LandaZo"

    fun log(level: OWLogLevel, message: String, throwable: Throwable? = null) {
        when (level) {
            OWLogLevel.VERBOSE -> Log.v(TAG, message, throwable)
            OWLogLevel.DEBUG -> Log.d(TAG, message, throwable)
            OWLogLevel.INFO -> Log.i(TAG, message, throwable)
            OWLogLevel.WARNING -> Log.w(TAG, message, throwable)
            OWLogLevel.ERROR -> Log.e(TAG, message, throwable)
        }
    }

    fun d(message: String) = log(OWLogLevel.DEBUG, message)

    fun i(message: String) = log(OWLogLevel.INFO, message)

    fun w(message: String, throwable: Throwable? = null) = log(OWLogLevel.WARNING, message, throwable)

    fun e(message: String, throwable: Throwable? = null) = log(OWLogLevel.ERROR, message, throwable)
}
