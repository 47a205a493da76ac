/*
 * Conversation actions as use cases over CommentRepository: loading pages, counting, marking
 * viewed, ranking, deleting, creating or editing, typing, reporting, muting, share links and tabs.
 * Most unwrap the repository's LandaZoResponse with getOrThrow, so a failure reaches the caller as
 * an exception. ReportReasonsUseCase and GetFilterTabsMetadataUseCase instead return null on
 * failure. GetConversationUseCase also saves the current user it finds, and AddNewMessagesUseCase
 * reuses it to reload the first page.
 */
package landaZo.core.domain.usecase

import androidx.lifecycle.LiveData
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.ConversationReadRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.repository.UserRepository
import landaZo.core.domain.appenum.FilterTabType
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ExtractData

// The view models run use cases inside execute, which reports a thrown error to them.
internal fun <T> LandaZoResponse<T>.getOrThrow(): T = when (this) {
    is LandaZoResponse.Success -> data
    is LandaZoResponse.Error -> throw error
}

/**
 * Builds a read request from InParams, loads through the repository and keeps the user repository
 * in step with each successful load.
 */
internal class GetConversationUseCase(
    private val commentRepository: CommentRepository,
    private val userRepository: UserRepository,
) {
    suspend fun execute(params: InParams): OutParams {
        // A selected tab overrides tabType when picking tabId. If both are null, no tab id is
        // sent.
        val request = ConversationReadRequest(
            conversationId = params.postId,
            offset = params.offset,
            count = params.count,
            sortBy = params.sortOption?.value,
            parentId = params.parentId,
            depth = params.depth,
            tabId = (params.selectedTab ?: params.tabType)?.id,
            threadCommentId = params.threadCommentId,
        )
        // isThread and isRefresh go to the repository beside the request. A failed load throws
        // here, before any user is saved.
        val conversation = commentRepository.loadConversation(params.postId, params.isThread, params.isRefresh, request).getOrThrow()
        // The current user from the response is saved after each successful load. Nothing is saved
        // when it is null.
        conversation.currentUser?.let { userRepository.saveUser(it) }
        return OutParams(conversation, conversation.extractData)
    }

    /**
     * The defaults read the first page: offset 0, 16 comments, depth 2.
     */
    data class InParams(
        val postId: String,
        val offset: Int = 0,
        val isRefresh: Boolean = false,
        val sortOption: OWConversationSortOption? = null,
        val parentId: String? = null,
        val count: Int = 16,
        val depth: Int = 2,
        val isThread: Boolean = false,
        val tabType: FilterTabType? = null,
        val selectedTab: FilterTabType? = null,
        val threadCommentId: String? = null,
    )

    data class OutParams(val conversation: Conversation, val extractData: ExtractData?)
}

/**
 * Has no result of its own. Its effect is whatever the reload does in the repository and the user
 * save.
 */
internal class AddNewMessagesUseCase(private val getConversationUseCase: GetConversationUseCase) {
    // New messages are those the server has by now; the first page is loaded again.
    suspend fun execute(postId: String) {
        // Only postId and isRefresh are set, so the sort, tab and thread defaults apply. The
        // returned OutParams are not used.
        getConversationUseCase.execute(GetConversationUseCase.InParams(postId = postId, isRefresh = true))
    }
}

internal class GetConversationCountUseCase(private val commentRepository: CommentRepository) {
    fun execute(params: InParams): LiveData<Int> = commentRepository.observeConversationCount(params.conversationId)

    class InParams(val conversationId: String)
}

internal class MarkedViewedCommentUseCase(private val commentRepository: CommentRepository) {
    fun execute(params: InParams) = commentRepository.markCommentAsViewed(params.postId, params.commentId)

    class InParams(val postId: String, val commentId: String)
}

/**
 * Returns nothing on success, and a failed rank throws.
 */
internal class RankCommentUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(params: InParams) {
        commentRepository.rankComment(params.postId, params.comment, params.rankOperation).getOrThrow()
    }

    class InParams(val postId: String, val comment: Comment, val rankOperation: RankOperation)
}

internal class DeleteCommentUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(params: InParams) {
        commentRepository.deleteComment(params.postId, params.commentId, params.parentId).getOrThrow()
    }

    class InParams(val postId: String, val commentId: String, val parentId: String)
}

// An edit gives the comment it names the new text; otherwise a comment, or with a parent a reply, is written.
internal class CreateCommentUseCase(private val commentRepository: CommentRepository) {
    /**
     * editCommentId picks the path. parentId only matters for a new comment, and getOrThrow
     * applies to whichever response came back.
     */
    suspend fun execute(params: InParams): Comment = with(params) {
        if (editCommentId != null) {
            commentRepository.editComment(postId, editCommentId, text, labels)
        } else {
            commentRepository.createComment(postId, text, parentId, labels)
        }
    }.getOrThrow()

    class InParams(val postId: String, val text: String, val parentId: String?, val editCommentId: String?, val labels: CommentLabels?)
}

internal class TypingCommentUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(postId: String, parentId: String?) {
        commentRepository.typingComment(postId, parentId).getOrThrow()
    }
}

/**
 * Uses the three-argument reportComment, and a failure throws. ReportReasonsUseCase below sends
 * reasons and metadata instead and returns null on failure.
 */
internal class ReportCommentUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(params: InParams) {
        commentRepository.reportComment(params.postId, params.commentId, params.parentId).getOrThrow()
    }

    class InParams(val postId: String, val commentId: String, val parentId: String)
}

internal class ReportReasonsUseCase(private val commentRepository: CommentRepository) {
    // Null tells the report screen that the report was not accepted.
    suspend fun execute(params: InParams): Unit? =
        (commentRepository.reportComment(params.postId, params.messageId, params.parentId, params.reasons, params.reportMetadata)
            as? LandaZoResponse.Success)?.data

    class InParams(
        val messageId: String,
        val parentId: String,
        val postId: String,
        val reportMetadata: ActionCommentRequest.ReportMetadata,
        val reasons: ActionCommentRequest.Reasons,
        val isThread: Boolean,
    )
}

/**
 * Mutes by userId within the given post, and a failure throws.
 */
internal class MuteCommentUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(params: InParams) {
        commentRepository.muteUser(params.postId, params.userId).getOrThrow()
    }

    class InParams(val userId: String, val postId: String)
}

internal class GetShareLinkUseCase(private val commentRepository: CommentRepository) {
    /**
     * The link string comes straight from the repository, and a failure throws.
     */
    suspend fun execute(params: InParams): String =
        commentRepository.getShareLink(params.postId, params.commentId, params.parentId).getOrThrow()

    class InParams(val postId: String, val commentId: String, val parentId: String)
}

internal class GetIsTabsEnabledUseCase(private val getConfigUseCase: GetConfigUseCase) {
    /**
     * False when the config is missing, errored or has no conversation section.
     */
    fun execute(): Boolean = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.conversationConfig?.isTabsEnabled == true
}

internal class GetFilterTabsMetadataUseCase(private val commentRepository: CommentRepository) {
    /**
     * Null on a failed response rather than a thrown error.
     */
    suspend fun execute(postId: String): List<Tab>? = (commentRepository.getTabs(postId) as? LandaZoResponse.Success)?.data
}
