/*
 * Wraps the network services in data sources that turn each service reply into a domain model or a
 * LandaZoResponse. The user, ad and analytics sources each run one service call inside try. They
 * return Success with the mapped result, and for any caught Exception they return whatever
 * debugHandlingException gives back. CommentRemoteDataSource sends most of its own methods through
 * call, which does the same for any block. Its overrides of the comment interface call the service
 * directly, returning raw results or mapped Comments, so their failures reach the caller. Mapping
 * goes through the RemoteMapper and AdRemoteMapper objects.
 */
package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import landaZo.core.data.remote.AdRemoteMapper
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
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
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.User

/**
 * Fetches the user for postId, which may be null and is passed unchanged to getUserAsync.
 */
class UserRemoteDataSource(private val authorizationService: AuthorizationService) : LandaZoBaseDataSource {
    suspend fun getUser(postId: String?): LandaZoResponse<User> =
        try {
            LandaZoResponse.Success(RemoteMapper.UserMapper.toDomain(authorizationService.getUserAsync(postId)))
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}

/**
 * Uses the same try pattern as UserRemoteDataSource, with AdRemoteMapper turning the ad config
 * reply into an AdConfig.
 */
class AdsRemoteDataSource(private val adService: AdService) : LandaZoBaseDataSource {
    suspend fun getAdConfig(postId: String?): LandaZoResponse<AdConfig> =
        try {
            LandaZoResponse.Success(AdRemoteMapper.AdConfigMapper.toDomain(adService.getAdConfigAsync(postId)))
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}

/**
 * Implements the comment remote interface from landaZo.core.data.source.comment, which has the
 * same simple name, so that interface is written fully qualified.
 */
internal class CommentRemoteDataSource(private val commentService: CommentService) :
    LandaZoBaseDataSource, landaZo.core.data.source.comment.CommentRemoteDataSource {
    // The repository takes each call's result or its error as a response.
    suspend fun <T> call(block: suspend () -> T): LandaZoResponse<T> =
        try {
            // block runs inside try, so an exception thrown by the service call or by the mapping
            // inside the block goes to debugHandlingException. T is whatever the block returns,
            // Unit included.
            LandaZoResponse.Success(block())
        } catch (e: Exception) {
            debugHandlingException(e)
        }

    /**
     * The read request carries the paging, sort, tab and thread fields, and the reply is mapped to
     * a domain Conversation.
     */
    suspend fun getConversation(postId: String, request: ConversationReadRequest): LandaZoResponse<Conversation> =
        call { RemoteMapper.ConversationMapper.toDomain(commentService.readConversationAsync(postId, request)) }

    suspend fun getTabs(postId: String) = call {
        // Each TabRemote becomes a ConversationFilter. Sort strings that match no
        // OWConversationSortOption value are dropped, so ["best", "top"] gives [BEST], and a null
        // list stays null. The count is passed on as sent, possibly null.
        commentService.getTabsAsync(postId).map { tab ->
            Tab.ConversationFilter(
                FilterTabType.fromValue(tab.id),
                tab.sortOptions?.mapNotNull { option -> OWConversationSortOption.entries.firstOrNull { it.value == option } },
                tab.count,
            )
        }
    }

    /**
     * This is not wrapped in call, so an exception from createCommentAsync or from the mapper
     * reaches the caller, who must handle it. The same holds for the overrides below.
     */
    override suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest): Comment =
        RemoteMapper.ConversationMapper.toDomain(commentService.createCommentAsync(postId, createCommentRequest))

    override suspend fun editComment(postId: String, editCommentRequest: EditCommentRequest): Comment =
        RemoteMapper.ConversationMapper.toDomain(commentService.editCommentAsync(postId, editCommentRequest))

    override suspend fun typingComment(postId: String, commentCommentRequest: TypingCommentRequest) =
        commentService.typingCommentAsync(postId, commentCommentRequest)

    override suspend fun commentStatus(postId: String, commentId: String) = commentService.commentStatusAsync(postId, commentId)

    override suspend fun rankComment(postId: String, rankCommentRequest: RankCommentRequest) =
        commentService.rankCommentAsync(postId, rankCommentRequest)

    override suspend fun getShareLink(postId: String, commentActionRequest: ActionCommentRequest) =
        commentService.shareCommentAsync(postId, commentActionRequest)

    override suspend fun cloudinarySign(postId: String, cloudinarySignRequest: CloudinaryLoginRequest) =
        commentService.cloudinarySignAsync(postId, cloudinarySignRequest)

    override suspend fun deleteComment(postId: String, commentActionRequest: ActionCommentRequest) =
        commentService.deleteCommentAsync(postId, commentActionRequest)

    override suspend fun reportComment(postId: String, commentActionRequest: ActionCommentRequest) =
        commentService.reportCommentAsync(postId, commentActionRequest)

    /**
     * Each mentioned user is mapped with the same UserMapper that getUser uses, and query is
     * passed unchanged.
     */
    suspend fun getUserMentions(postId: String, query: String) =
        call { commentService.getUserMentionsAsync(postId, query).map { RemoteMapper.UserMapper.toDomain(it) } }

    suspend fun appealComment(postId: String, request: AppealRequest) = call { commentService.appealCommentAsync(postId, request) }

    suspend fun updateExtractData(postId: String, request: ExtractDataRequest) = call { commentService.updateExtractDataAsync(postId, request) }

    /**
     * Only the userId is sent, wrapped in a MuteUserRequest body.
     */
    suspend fun muteUser(postId: String, userId: String) = call { commentService.muteUserAsync(postId, MuteUserRequest(userId)) }
}

/**
 * Sends one event and yields Success with sendEventAsync's result; errors go through
 * debugHandlingException, as in the other sources.
 */
class AnalyticsRemoteDataSource(private val analyticsService: AnalyticsService) : LandaZoBaseDataSource {
    suspend fun sendEvent(request: EventRequest): LandaZoResponse<Unit> =
        try {
            LandaZoResponse.Success(analyticsService.sendEventAsync(request))
        } catch (e: Exception) {
            debugHandlingException(e)
        }
}
