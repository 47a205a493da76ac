/*
 * On a 403 response, runs the authentication renewer and then sends the same request once more as
 * a fresh call, whose result replaces the 403.
 */
package landaZo.core.data.api.interceptor

import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import landaZo.core.utils.AuthenticationRenewer
import landaZo.core.utils.logger.OWLogger

internal class AuthenticationInterceptor
    @Inject
    constructor(
        private val authenticationRenewer: Lazy<AuthenticationRenewer>,
    ) : Interceptor {
        private val retrying = ThreadLocal<Boolean>()

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            // The thread-local flag stops the retry from looping: the cloned call runs this
            // interceptor again on the same thread, and a second 403 there is returned as is.
            if (response.code == 403 && retrying.get() != true) {
                OWLogger.d("Receiving error code 403 for request: ${request.url}")
                runBlocking { authenticationRenewer.get().recoverFromAuthenticationError() }
                response.close()
                retrying.set(true)
                try {
                    return chain.call().clone().execute()
                } finally {
                    retrying.remove()
                }
            }
            return response
        }
    }
