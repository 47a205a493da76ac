/*
 * Builds the remote data sources from the API services, creating a new instance on each provider
 * call with nothing cached. The AuthorizationService backs three of them (authorization, config
 * and user), the AdService backs two (A/B test groups and ads), and the comment and analytics
 * services back one each.
 */
package landaZo.core.data.remote.di

import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSource
import landaZo.core.data.remote.datasource.AdsRemoteDataSource
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSource
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSource
import landaZo.core.data.remote.datasource.CommentRemoteDataSource
import landaZo.core.data.remote.datasource.ConfigRemoteDataSource
import landaZo.core.data.remote.datasource.UserRemoteDataSource

internal class CoreRemoteModule {
    fun provideAuthorizationRemoteDataSource(service: AuthorizationService) = AuthorizationRemoteDataSource(service)

    fun provideConfigRemoteDataSource(service: AuthorizationService) = ConfigRemoteDataSource(service)

    fun provideUserRemoteDataSource(service: AuthorizationService) = UserRemoteDataSource(service)

    fun provideAbTestGroupRemoteDataSource(service: AdService) = AbTestGroupsRemoteDataSource(service)

    fun provideAdsRemoteDataSource(service: AdService) = AdsRemoteDataSource(service)

    /**
     * Returns the internal CommentRemoteDataSource, which this internal module class is allowed to
     * expose.
     */
    fun provideCommentRemoteDataSource(service: CommentService) = CommentRemoteDataSource(service)

    fun provideAnalyticsRemoteDataSource(service: AnalyticsService) = AnalyticsRemoteDataSource(service)
}
