/*
 * Sets up the HTTP stack: an OkHttpClient with three interceptors, and a Retrofit instance bound
 * to that client, with BuildConfig.ENV_URL as its base and Gson for JSON bodies.
 */
package landaZo.core.data.remote.di

import landaZo.core.BuildConfig
import landaZo.core.data.api.interceptor.AuthenticationInterceptor
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor
import landaZo.core.data.api.interceptor.HeaderInterceptor
import landaZo.core.data.remote.NetworkErrorHandler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class NetworkModule {
    fun provideNetworkErrorHandler() = NetworkErrorHandler()

    fun provideHttpClient(
        headerInterceptor: HeaderInterceptor,
        errorHandlingInterceptor: ErrorHandlingInterceptor,
        authenticationInterceptor: AuthenticationInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(errorHandlingInterceptor)
        .addInterceptor(headerInterceptor)
        .addInterceptor(authenticationInterceptor)
        .build()

    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.ENV_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
