/*
 * Declares the suspend calls that carry comment operations for one post to a remote source:
 * creating, editing, typing notice, status, ranking, share link, media signing, deletion and
 * reporting. Each call takes the post id plus a request object.
 */
package landaZo.core.data.source.comment

import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.CloudinaryLoginResponse
import landaZo.core.data.remote.model.responses.DeleteCommentResponse
import landaZo.core.data.remote.model.responses.RankCommentResponse
import landaZo.core.data.remote.model.responses.ShareLinkResponse
import landaZo.core.domain.model.Comment

/**
 * Every member is a suspend function, so callers must invoke them from a coroutine; failures
 * surface however the implementing class chooses, since no error type is declared here.
 */
internal interface CommentRemoteDataSource {
    suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest): Comment
    suspend fun editComment(postId: String, editCommentRequest: EditCommentRequest): Comment
    /**
     * Returns nothing, so callers get no confirmation beyond the call finishing without throwing.
     */
    suspend fun typingComment(postId: String, commentCommentRequest: TypingCommentRequest)
    /**
     * Status comes back as a plain string-to-string map rather than a typed response.
     */
    suspend fun commentStatus(postId: String, commentId: String): Map<String, String>
    suspend fun rankComment(postId: String, rankCommentRequest: RankCommentRequest): RankCommentResponse
    suspend fun getShareLink(postId: String,
                             commentActionRequest: ActionCommentRequest): ShareLinkResponse
    suspend fun cloudinarySign(postId: String,
                               cloudinarySignRequest: CloudinaryLoginRequest): CloudinaryLoginResponse
    suspend fun deleteComment(postId: String, commentActionRequest: ActionCommentRequest): DeleteCommentResponse
    suspend fun reportComment(postId: String, commentActionRequest: ActionCommentRequest)
}
