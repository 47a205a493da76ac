package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import landaZo.core.data.remote.AdRemoteMapper
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.requests.ExtractDataRequest
import landaZo.core.data.remote.model.requests.ConversationReadRequest
import landaZo.core.data.remote.model.requests.EventRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.LandaZoBaseDataSource
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.domain.appenum.FilterTabType
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.User

class UserRemoteDataSource(private val authorizationService: AuthorizationService) : LandaZoBaseDataSource {
    suspend fun getUser(postId: String?): LandaZoResponse<User> =
        try {
            LandaZoResponse.Success(RemoteMapper.UserMapper.toDomain(authorizationService.getUserAsync(postId)))
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}

class AdsRemoteDataSource(private val adService: AdService) : LandaZoBaseDataSource {
    suspend fun getAdConfig(postId: String?): LandaZoResponse<AdConfig> =
        try {
            LandaZoResponse.Success(AdRemoteMapper.AdConfigMapper.toDomain(adService.getAdConfigAsync(postId)))
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}

internal class CommentRemoteDataSource(private val commentService: CommentService) : LandaZoBaseDataSource {
    private suspend fun <T> call(block: suspend () -> T): LandaZoResponse<T> =
        try {
            LandaZoResponse.Success(block())
        } catch (e: Exception) {
            debugHandlingException(e)
        }

    suspend fun getConversation(postId: String, request: ConversationReadRequest): LandaZoResponse<Conversation> =
        call { RemoteMapper.ConversationMapper.toDomain(commentService.readConversationAsync(postId, request)) }

    suspend fun getTabs(postId: String) = call {
        commentService.getTabsAsync(postId).map { tab ->
            Tab.ConversationFilter(
                FilterTabType.fromValue(tab.id),
                tab.sortOptions?.mapNotNull { option -> OWConversationSortOption.entries.firstOrNull { it.value == option } },
                tab.count,
            )
        }
    }

    suspend fun rankComment(postId: String, request: RankCommentRequest) = call { commentService.rankCommentAsync(postId, request) }

    suspend fun deleteComment(postId: String, request: ActionCommentRequest) = call { commentService.deleteCommentAsync(postId, request) }

    suspend fun reportComment(postId: String, request: ActionCommentRequest) = call { commentService.reportCommentAsync(postId, request) }

    suspend fun getShareLink(postId: String, request: ActionCommentRequest) =
        call { commentService.shareCommentAsync(postId, request).reference }

    suspend fun appealComment(postId: String, request: AppealRequest) = call { commentService.appealCommentAsync(postId, request) }

    suspend fun updateExtractData(postId: String, request: ExtractDataRequest) = call { commentService.updateExtractDataAsync(postId, request) }

    suspend fun muteUser(postId: String, userId: String) = call { commentService.muteUserAsync(postId, MuteUserRequest(userId)) }
}

class AnalyticsRemoteDataSource(private val analyticsService: AnalyticsService) : LandaZoBaseDataSource {
    suspend fun sendEvent(request: EventRequest): LandaZoResponse<Unit> =
        try {
            LandaZoResponse.Success(analyticsService.sendEventAsync(request))
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}
