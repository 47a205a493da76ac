/*
 * Reports the outcome of each request to a NetworkErrorHandler while passing the response on. A
 * success is reported as such, and an error response with a body is reported as a Retrofit
 * HttpException. A thrown exception goes through a ping check that may swap it for
 * NoInternetConnectionIOException, and it is reported only if the result is an IOException.
 */
package landaZo.core.data.api.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.HttpException
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.domain.exceptions.NoInternetConnectionIOException
import landaZo.core.utils.logger.OWLogger

class ErrorHandlingInterceptor(
    private val errorHandler: NetworkErrorHandler,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response = chain.proceed(chain.request())
            if (response.isSuccessful) {
                errorHandler.onNetworkRequestSuccess()
                return response
            }

            // The body stream can be read only once, so its text is read here and put into a new
            // response for callers. The HttpException gets its own copy of the text, and its raw
            // response has an empty body. An error response with no body is returned without
            // telling the handler.
            response.body?.let { responseBody ->
                val errorContent = responseBody.byteStream().bufferedReader().use { it.readText() }
                val updatedResponse =
                    response
                        .newBuilder()
                        .body(ResponseBody.create(responseBody.contentType(), errorContent))
                        .build()
                val httpError = HttpException(
                    retrofit2.Response.error<Any>(
                        ResponseBody.create(
                            responseBody.contentType(),
                            errorContent,
                        ),
                        updatedResponse.newBuilder().body(
                            ResponseBody.create("application/json".toMediaTypeOrNull(), ByteArray(0)),
                        ).build(),
                    ),
                )
                errorHandler.onHttpErrorReceived(httpError)
                return updatedResponse
            }
            return response
        } catch (ex: Exception) {
            // When the ping check fails, the exception is replaced by
            // NoInternetConnectionIOException whatever the original cause was.
            val updatedException =
                if (!isNetworkAvailable()) {
                    NoInternetConnectionIOException()
                } else {
                    ex
                }
            if (updatedException is IOException) {
                errorHandler.onNetworkRequestFailed(updatedException)
            }
            throw updatedException
        }
    }

    /**
     * Runs one ping and treats exit code 0 as reachable. If the process fails to start or to
     * finish, the error is logged and counts as unreachable.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun isNetworkAvailable(): Boolean {
        val runtime = Runtime.getRuntime()
        var ipProcess: Process? = null
        try {
            ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8")
            val exitValue = ipProcess.waitFor()
            return exitValue == 0
        } catch (e: Exception) {
            OWLogger.e(e.message ?: "", e)
        } finally {
            ipProcess?.destroy()
        }
        return false
    }
}
