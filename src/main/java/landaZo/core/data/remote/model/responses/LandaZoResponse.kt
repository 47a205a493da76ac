/*
 * Result of a remote call: Success carries data, Error a Throwable.
 */
package landaZo.core.data.remote.model.responses

sealed class LandaZoResponse<out T> {
    data class Success<out T>(val data: T) : LandaZoResponse<T>()

    data class Error<out T>(val error: Throwable) : LandaZoResponse<T>()
}
