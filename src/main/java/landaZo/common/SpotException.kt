/*
 * Base exception for the SDK's errors; LandaZoSdkManager reports failures to callbacks as this
 * type.
 */
package landaZo.common

open class SpotException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
