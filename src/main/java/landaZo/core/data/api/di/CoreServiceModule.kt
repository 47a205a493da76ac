/*
 * Creates the four Retrofit service interfaces from the Retrofit instance it is given. Each call
 * makes a new proxy, and the base URL, client and converters come from that instance. The same
 * Retrofit can back all four services.
 */
package landaZo.core.data.api.di

import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import retrofit2.Retrofit
import retrofit2.create

internal class CoreServiceModule {
    fun provideAuthorizationService(retrofit: Retrofit) = retrofit.create<AuthorizationService>()

    fun provideAdService(retrofit: Retrofit) = retrofit.create<AdService>()

    fun provideCommentService(retrofit: Retrofit) = retrofit.create<CommentService>()

    fun provideAnalyticsService(retrofit: Retrofit) = retrofit.create<AnalyticsService>()
}
