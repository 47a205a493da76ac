/*
 * Factory methods that build the data layer's repositories and two comment utility services from
 * the dependencies passed in. Each call creates a new instance and nothing is cached here. State
 * held inside a repository, such as CommentRepository's conversations or the login status, is
 * therefore shared only if the caller keeps and reuses one instance.
 */
package landaZo.core.data.repository.di

import landaZo.core.data.cache.datasource.ConfigLocalDataSource
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSource
import landaZo.core.data.remote.datasource.AdsRemoteDataSource
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSource
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSource
import landaZo.core.data.remote.datasource.CommentRemoteDataSource
import landaZo.core.data.remote.datasource.ConfigRemoteDataSource
import landaZo.core.data.remote.datasource.UserRemoteDataSource
import landaZo.core.data.repository.AbTestGroupRepository
import landaZo.core.data.repository.AdsRepository
import landaZo.core.data.repository.AnalyticsRepository
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.repository.ConfigRepository
import landaZo.core.data.repository.ConfigValidationTimeHandler
import landaZo.core.data.repository.UserRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.CommentStyleParser
import landaZo.core.utils.CommentStyleService

internal class CoreRepositoryModule {
    fun provideValidationTimeHandler() = ConfigValidationTimeHandler()

    fun provideAuthorizationRepository(remote: AuthorizationRemoteDataSource, preferences: SharedPreferencesProvider) =
        AuthorizationRepository(remote, preferences)

    fun provideUserRepository(remote: UserRemoteDataSource) = UserRepository(remote)

    fun provideAdsRepository(remote: AdsRemoteDataSource) = AdsRepository(remote)

    fun provideAbTestGroupRepository(remote: AbTestGroupsRemoteDataSource) = AbTestGroupRepository(remote)

    /**
     * The handler is passed in, so the ConfigRepository and whoever calls
     * updateConfigValidationTimeSeconds must receive the same instance for an update to take
     * effect.
     */
    fun provideConfigRepository(local: ConfigLocalDataSource, remote: ConfigRemoteDataSource, handler: ConfigValidationTimeHandler) =
        ConfigRepository(local, remote, handler)

    fun provideCommentRepository(remote: CommentRemoteDataSource, preferences: SharedPreferencesProvider) =
        CommentRepository(remote, preferences)

    fun provideAnalyticsRepository(remote: AnalyticsRemoteDataSource) = AnalyticsRepository(remote)

    fun provideCommentLabelsService() = CommentLabelsService()

    /**
     * Returns a CommentStyleService under its CommentStyleParser type.
     */
    fun provideVotingService(): CommentStyleParser = CommentStyleService()
}
