/*
 * Adds device, app and session headers to each request and stores the tokens the server sends
 * back. Values are read from SharedPreferencesProvider and ResourceProvider on every call, so a
 * token saved from one response goes out with the next request.
 */
package landaZo.core.data.api.interceptor

import android.os.Build
import java.util.Locale
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.utils.ResourceProvider

open class HeaderInterceptor
    @Inject
    constructor(
        private val sharedPreferencesProvider: SharedPreferencesProvider,
        private val resourceProvider: ResourceProvider,
    ) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val requestBuilder = request.newBuilder().apply {
                // Example: "LandaZo/1.25.1  (Linux; U; Android 34; en; <model> Build/1.25.1)".
                // There are two spaces because the literal already ends with a space.
                addHeader(
                    "User-Agent",
                    "LandaZo/1.25.1 " +
                        " (Linux; U; Android ${Build.VERSION.SDK_INT}; ${Locale.getDefault()
                            .language}; ${Build.MODEL} Build/1.25.1)",
                )
                addHeader("x-moblie-gw-version", "v1.0.0")
                addHeader("x-platform", if (resourceProvider.isTablet) PLATFORM_NAME_TABLET else PLATFORM_NAME_PHONE)
                addHeader("x-platform-version", Build.VERSION.SDK_INT.toString())
                addHeader("x-spot-id", sharedPreferencesProvider.getSpotId())
                addHeader("x-app-version", resourceProvider.getPublisherVersion())
                addHeader("x-app-scheme", resourceProvider.getAppScheme())
                addHeader("x-sdk-version", "1.25.1")
                // Line breaks are removed from the stored auth token, since OkHttp rejects header
                // values that contain a newline.
                addHeader("authorization", sharedPreferencesProvider.getAuthToken().replace("\n", ""))
                // The openweb token header is added only when one is stored, and the page view id
                // below is skipped when empty.
                sharedPreferencesProvider.getOpenwebToken()?.let { openwebToken ->
                    addHeader("x-openweb-token", openwebToken)
                }
                addHeader("x-guid", sharedPreferencesProvider.getGuid())
                val pageViewId = sharedPreferencesProvider.getPageViewId()
                if (pageViewId.isNotEmpty()) {
                    addHeader("x-landazo-page-view-id", pageViewId)
                }
            }
            val response = chain.proceed(requestBuilder.build())

            // The authorization header of a 403 response is not saved, so a rejected request
            // cannot replace the stored token. Any other response that carries the header
            // overwrites it.
            if (response.code != 403) {
                response.header("authorization")?.let { sharedPreferencesProvider.saveAuthToken(it) }
            }
            // The openweb token is saved from any response carrying the header, 403 included.
            response.header("x-openweb-token")?.let { sharedPreferencesProvider.saveOpenwebToken(it) }

            return response
        }

        companion object {
            private const val PLATFORM_NAME = "Android"
            private const val PLATFORM_NAME_PHONE = "android_phone"
            private const val PLATFORM_NAME_TABLET = "android_tablet"
        }
    }
