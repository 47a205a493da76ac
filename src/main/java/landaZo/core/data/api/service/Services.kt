/*
 * Retrofit declarations of the SDK's HTTP endpoints, grouped into authorization and config, ads,
 * comments and analytics. Every call except the config and event ones sends the post id in the
 * x-post-id header. The config call passes spot and post ids as query parameters, and the event
 * call sends no post id at all. All are suspend functions: those declared with a body type or Unit
 * throw on a non-2xx status. getConfigAsync instead returns the whole Response, so its caller
 * reads the status and error body itself.
 */
package landaZo.core.data.api.service

import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.data.remote.model.config.TabRemote
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.requests.ExtractDataRequest
import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.ConversationReadRequest
import landaZo.core.data.remote.model.requests.EventRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.AbTestGroupRemote
import landaZo.core.data.remote.model.responses.AdConfigRemote
import landaZo.core.data.remote.model.responses.CloudinaryLoginResponse
import landaZo.core.data.remote.model.responses.CreateCommentResponse
import landaZo.core.data.remote.model.responses.DeleteCommentResponse
import landaZo.core.data.remote.model.responses.RankCommentResponse
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.ConversationResponse
import landaZo.core.data.remote.model.responses.ShareLinkResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.remote.model.responses.UserRemote
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Header name shared by every post-scoped call.
 */
private const val POST_ID = "x-post-id"

interface AuthorizationService {
    @GET("config/get")
    suspend fun getConfigAsync(@Query("spot_id") spotId: String?, @Query("post_id") postId: String?): Response<ConfigRemote>

    @POST("user/sso/start")
    suspend fun startSSOAsync(@Header(POST_ID) postId: String?, @Body request: StartSSORequest?): StartSSORemote

    @POST("user/sso/complete")
    suspend fun completeSSOAsync(@Header(POST_ID) postId: String?, @Body request: CompleteSSORequest?): CompleteSSORemote

    @POST("user/logout")
    suspend fun logoutAsync(@Header(POST_ID) postId: String?)

    @POST("user/refresh")
    suspend fun refreshUserTokenAsync(@Header(POST_ID) postId: String?): UserRemote

    @GET("user/data")
    suspend fun getUserAsync(@Header(POST_ID) postId: String?): UserRemote
}

interface AdService {
    @GET("ads/ab-test-groups")
    suspend fun getAbTestGroupsAsync(@Header(POST_ID) postId: String?): List<AbTestGroupRemote>

    @GET("ads/config")
    suspend fun getAdConfigAsync(@Header(POST_ID) postId: String?): AdConfigRemote
}

interface CommentService {
    @POST("conversation/read")
    suspend fun readConversationAsync(@Header(POST_ID) postId: String, @Body request: ConversationReadRequest): ConversationResponse

    @GET("conversation/tab/metadata")
    suspend fun getTabsAsync(@Header(POST_ID) postId: String): List<TabRemote>

    @POST("conversation/comment/rank")
    suspend fun rankCommentAsync(@Header(POST_ID) postId: String, @Body request: RankCommentRequest): RankCommentResponse

    @POST("conversation/comment/delete")
    suspend fun deleteCommentAsync(@Header(POST_ID) postId: String, @Body request: ActionCommentRequest): DeleteCommentResponse

    @POST("conversation/comment/report")
    suspend fun reportCommentAsync(@Header(POST_ID) postId: String, @Body request: ActionCommentRequest)

    @POST("conversation/comment/share")
    suspend fun shareCommentAsync(@Header(POST_ID) postId: String, @Body request: ActionCommentRequest): ShareLinkResponse

    @POST("conversation/comment/appeal")
    suspend fun appealCommentAsync(@Header(POST_ID) postId: String, @Body request: AppealRequest)

    @POST("conversation/extract-data")
    suspend fun updateExtractDataAsync(@Header(POST_ID) postId: String, @Body request: ExtractDataRequest)

    @POST("user/mute")
    suspend fun muteUserAsync(@Header(POST_ID) postId: String, @Body request: MuteUserRequest)

    @POST("conversation/comment/create")
    suspend fun createCommentAsync(@Header(POST_ID) postId: String, @Body request: CreateCommentRequest): CreateCommentResponse

    @POST("conversation/comment/edit")
    suspend fun editCommentAsync(@Header(POST_ID) postId: String, @Body request: EditCommentRequest): CreateCommentResponse

    @POST("conversation/typing")
    suspend fun typingCommentAsync(@Header(POST_ID) postId: String, @Body request: TypingCommentRequest)

    @GET("conversation/comment/status")
    suspend fun commentStatusAsync(@Header(POST_ID) postId: String, @Query("message_id") commentId: String): Map<String, String>

    @POST("conversation/cloudinary/sign")
    suspend fun cloudinarySignAsync(@Header(POST_ID) postId: String, @Body request: CloudinaryLoginRequest): CloudinaryLoginResponse

    @GET("user/mentions")
    suspend fun getUserMentionsAsync(@Header(POST_ID) postId: String, @Query("query") query: String): List<UserRemote>
}

interface AnalyticsService {
    @POST("event")
    suspend fun sendEventAsync(@Body request: EventRequest)
}
