/*
 * Keeps one observable conversation per post and per thread flag, merges pages loaded from the
 * server into it, and replays each successful comment action on it locally. Edits to a held
 * conversation read the newest value with latest(), which includes a value posted but not yet
 * delivered, change what deepCopy() returns, and hand the result to publish(). Conversations and
 * live indicators are keyed by post id, while counts and created-comment events are keyed by
 * conversation id. Most requests carry the conversation id that the preferences hold for the post.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import landaZo.core.data.remote.datasource.CommentRemoteDataSource
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.ContentRemoteType
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.requests.ExtractDataRequest
import landaZo.core.data.remote.model.requests.ConversationReadRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.CommentLabelsRemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.RankCommentResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Rank
import landaZo.core.view.typingview.OWLiveIndicatorType

/**
 * Holds the conversations loaded in this process, one per post (and one more per post for a
 * comment thread), and applies the user's actions to them after the server accepted them.
 */
internal class CommentRepository(
    private val remoteDataSource: CommentRemoteDataSource,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
) {
    /**
     * Keys are "postId/false" for the post's main conversation and "postId/true" for its thread
     * view, e.g. "p1/false". Entries are created on first use, and no method here removes them.
     */
    private val conversations = mutableMapOf<String, MutableLiveData<Conversation?>>()
    /**
     * Keyed by post id and created empty on the first observe call.
     */
    private val liveIndicators = mutableMapOf<String, MutableLiveData<OWLiveIndicatorType>>()
    /**
     * Keyed by conversation id, not post id; postCount() feeds it from each published
     * conversation's messagesCount.
     */
    private val counts = mutableMapOf<String, MutableLiveData<Int>>()
    /**
     * Last value handed to postValue() for each conversation live data, and the lock that
     * latest(), publish() and update() take. Entries stay once written, so after the first publish
     * latest() reads from here rather than from value.
     */
    private val pending = mutableMapOf<MutableLiveData<Conversation?>, Conversation?>()

    // The value last posted to the live data, which the main thread may not have delivered yet.
    private fun latest(liveData: MutableLiveData<Conversation?>) =
        synchronized(pending) { if (liveData in pending) pending[liveData] else liveData.value }

    /**
     * Records the value before posting it, under the lock latest() takes, so a read right after
     * sees this value even though postValue() delivers it later on the main thread. If two values
     * are posted before delivery, observers may get only the second, which is also what pending
     * holds.
     */
    private fun publish(liveData: MutableLiveData<Conversation?>, value: Conversation?) =
        synchronized(pending) { pending[liveData] = value; liveData.postValue(value) }

    /**
     * getOrPut runs under the lock, so concurrent callers for the same key get one shared
     * instance; loads, actions and observers all meet on it.
     */
    private fun conversationLiveData(postId: String, isThread: Boolean) =
        synchronized(conversations) { conversations.getOrPut("$postId/$isThread") { MutableLiveData() } }

    /**
     * Returns the same live data that loads and actions publish to; before the first publish it
     * has no value and observers get no callback.
     */
    fun observeLocalConversation(postId: String, isThread: Boolean): LiveData<Conversation?> = conversationLiveData(postId, isThread)

    fun observeLiveIndicatorType(postId: String): LiveData<OWLiveIndicatorType> =
        synchronized(liveIndicators) { liveIndicators.getOrPut(postId) { MutableLiveData() } }

    /**
     * Created on demand, so an observer can subscribe before the conversation is loaded; later
     * posts from postCount() land in this same instance.
     */
    fun observeConversationCount(conversationId: String): LiveData<Int> =
        synchronized(counts) { counts.getOrPut(conversationId) { MutableLiveData() } }

    /**
     * The cast holds because observeConversationCount() only ever stores MutableLiveData.
     */
    private fun postCount(conversation: Conversation) =
        (observeConversationCount(conversation.conversationId) as MutableLiveData).postValue(conversation.messagesCount)

    // The comments this user wrote, each with the id of its conversation.
    private val createdComments = MutableSharedFlow<Pair<String, Comment>>(extraBufferCapacity = 8)

    /**
     * Filters the shared flow by conversation id. The flow has no replay, so a collector sees only
     * comments created after it started collecting.
     */
    fun observeCommentCreated(conversationId: String): Flow<Comment> =
        createdComments.filter { it.first == conversationId }.map { it.second }

    /**
     * Fetches a page, merges it into what is already held, publishes the result, and returns the
     * merged conversation rather than the raw page.
     */
    suspend fun loadConversation(
        postId: String,
        isThread: Boolean,
        isRefresh: Boolean,
        request: ConversationReadRequest,
    ): LandaZoResponse<Conversation> {
        // The conversation id in the caller's request is replaced by the one stored for the post.
        val response = remoteDataSource.getConversation(postId, request.copy(conversationId = sharedPreferencesProvider.getConversationId(postId)))
        // On failure nothing is published, and the error response is returned as it came.
        if (response !is LandaZoResponse.Success) return response
        val liveData = conversationLiveData(postId, isThread)
        val current = latest(liveData)
        val loaded = response.data
        val parentId = request.parentId
        // If nothing is held yet, or on a refresh, the page replaces the conversation. A request
        // with parentId adds the page as replies under that comment. Otherwise the page is
        // appended as the next page. The last two cases edit what deepCopy() returns, not the
        // published value.
        val merged = when {
            current == null || isRefresh -> loaded
            parentId != null -> current.deepCopy().withReplies(parentId, loaded)
            else -> current.deepCopy().withNextPage(loaded)
        }
        publish(liveData, merged)
        postCount(merged)
        return LandaZoResponse.Success(merged)
    }

    /**
     * Adds the page's comments and users to this conversation's maps and appends its ids without
     * duplicates, e.g. [a, b] and [b, c] give [a, b, c]. Paging state and messagesCount come from
     * the page. It is called only on the result of deepCopy().
     */
    private fun Conversation.withNextPage(page: Conversation): Conversation {
        commentsMapper.putAll(page.commentsMapper)
        users.putAll(page.users)
        return copy(
            commentsIds = (commentsIds + page.commentsIds).distinct(),
            hasNext = page.hasNext,
            offset = page.offset,
            messagesCount = page.messagesCount,
        )
    }

    // The page's top comments are replies of the parent; they go right after its last descendant.
    private fun Conversation.withReplies(parentId: String, page: Conversation): Conversation {
        // If the parent comment is not held, the page is dropped and the conversation is returned
        // unchanged.
        val parent = commentsMapper[parentId] ?: return this
        commentsMapper.putAll(page.commentsMapper)
        users.putAll(page.users)
        // Only direct replies of the parent join its repliesIds; deeper comments of the page are
        // still added to commentsMapper.
        val newReplies = page.commentsMapper.values.filter { it.parentId == parentId }.map { it.id }
        parent.repliesIds = (parent.repliesIds.orEmpty() + newReplies).distinct()
        // The page's offset and hasNext are stored on the parent comment, not on the conversation.
        parent.offset = page.offset
        parent.hasNext = page.hasNext
        // Counts the direct replies that are held and not hidden. An id missing from
        // commentsMapper gives null, which is not false, so it is not counted.
        parent.repliesShownAmount = parent.repliesIds.orEmpty().count { commentsMapper[it]?.isHide == false }
        // The page's ids are removed from the list first, so reloading a reply that is already
        // listed moves it instead of doubling it.
        val ids = commentsIds.filterNot { it in page.commentsIds }.toMutableList()
        // descendants() already includes the new replies, but they were just removed from ids, so
        // this finds the last older descendant still listed, or else the parent. Example: ids [p,
        // r1, x], p.repliesIds [r1] and page ids [r2, r3] give [p, r1, r2, r3, x].
        val lastDescendant = descendants(parentId).lastOrNull { it in ids } ?: parentId
        // If neither the parent nor any descendant is in the list, indexOf gives -1 and the page
        // goes first.
        ids.addAll(ids.indexOf(lastDescendant) + 1, page.commentsIds)
        return copy(commentsIds = ids)
    }

    /**
     * Walks depth-first, each reply followed by its own replies: p with replies [a, b] and a with
     * [c] gives [a, c, b]. An id missing from commentsMapper adds itself but nothing below it.
     */
    private fun Conversation.descendants(id: String): List<String> =
        commentsMapper[id]?.repliesIds.orEmpty().flatMap { listOf(it) + descendants(it) }

    // Applies the change to a copy of every conversation of the post that holds the comment, then publishes it:
    // the shown rows keep the comments they were bound with, so the list sees what changed.
    private fun update(postId: String, commentId: String, change: Conversation.(Comment) -> Unit) = synchronized(pending) {
        // Runs for the main and the thread conversation of the post; a comment held in both gets
        // the change in both. The whole loop holds the pending lock, and the nested latest() and
        // publish() take that same lock again, which JVM monitors allow.
        for (isThread in listOf(false, true)) {
            val liveData = conversationLiveData(postId, isThread)
            // A conversation that was never loaded is skipped.
            val conversation = latest(liveData)?.deepCopy() ?: continue
            // So is one that doesn't hold the comment; the change never creates comments.
            val comment = conversation.commentsMapper[commentId] ?: continue
            // The change receives the copy's comment object, not the caller's.
            conversation.change(comment)
            publish(liveData, conversation)
        }
    }

    /**
     * Searches the delivered value of every conversation, not pending, so a change posted but not
     * yet delivered is not seen; the first match in map order wins. The snapshot is taken under
     * the lock and searched outside it.
     */
    fun findComment(editCommentId: String): Comment? =
        synchronized(conversations) { conversations.values.toList() }.firstNotNullOfOrNull { it.value?.commentsMapper?.get(editCommentId) }

    /**
     * Reveals hidden direct replies in repliesIds order, at most
     * Comment.MAX_COMMENT_REPLIES_TO_RETRIEVE per call, so repeated calls show further batches.
     */
    fun showHiddenReplies(postId: String, commentVM: Comment, viewingReportedMessage: Boolean) =
        update(postId, commentVM.id) { parent ->
            parent.repliesIds.orEmpty().mapNotNull { commentsMapper[it] }.filter { it.isHide }
                .take(Comment.MAX_COMMENT_REPLIES_TO_RETRIEVE).forEach { it.isHide = false }
            // The count is recomputed over all direct replies, so replies shown by earlier calls
            // are included.
            parent.repliesShownAmount = parent.repliesIds.orEmpty().count { commentsMapper[it]?.isHide == false }
        }

    /**
     * Hides every descendant at any depth, but not the comment itself.
     */
    fun hideCommentAndReplies(postId: String, commentVM: Comment, viewingReportedMessage: Boolean) =
        update(postId, commentVM.id) { parent ->
            descendants(parent.id).forEach { commentsMapper[it]?.isHide = true }
            // Only this comment's count is reset; counts on nested replies are left as they were.
            parent.repliesShownAmount = 0
        }

    /**
     * Clears the new-comment flag in each conversation of the post that holds the comment.
     */
    fun markCommentAsViewed(postId: String, commentId: String) = update(postId, commentId) { it.isNewBlitzComment = false }

    /**
     * An empty parentId is sent as null.
     */
    private fun actionRequest(postId: String, commentId: String, parentId: String) =
        ActionCommentRequest(conversationId(postId), commentId, parentId.ifEmpty { null })

    /**
     * The local rank changes only after the server returns Success; on failure the rank stays as
     * it was.
     */
    suspend fun rankComment(postId: String, comment: Comment, operation: RankOperation): LandaZoResponse<RankCommentResponse> {
        val request = RankCommentRequest(sharedPreferencesProvider.getConversationId(postId), comment.id, comment.parentId, operation.value)
        return remoteDataSource.call { remoteDataSource.rankComment(postId, request) }.also {
            // A comment with no rank starts from Rank().
            if (it is LandaZoResponse.Success) update(postId, comment.id) { c -> c.rank = (c.rank ?: Rank()).after(operation) }
        }
    }

    /**
     * Removes the user's current vote from the totals, then applies the operation. Rank(10, 3, 1)
     * with RANK_DISLIKE gives Rank(9, 4, -1). Rank(10, 3, 1) with either toggle gives Rank(9, 3,
     * 0), since both toggles only take the vote away.
     */
    private fun Rank.after(operation: RankOperation): Rank {
        val up = if (rankedByCurrentUser == 1) ranksUp - 1 else ranksUp
        val down = if (rankedByCurrentUser == -1) ranksDown - 1 else ranksDown
        return when (operation) {
            RankOperation.RANK_LIKE -> Rank(up + 1, down, 1)
            RankOperation.RANK_DISLIKE -> Rank(up, down + 1, -1)
            RankOperation.RANK_LIKE_TOGGLE, RankOperation.RANK_DISLIKE_TOGGLE -> Rank(up, down, 0)
        }
    }

    /**
     * On success the comment is flagged deleted and keeps its place in commentsIds. Each
     * conversation of the post that holds it decrements its own messagesCount and posts it, so the
     * count entry gets one post per such conversation.
     */
    suspend fun deleteComment(postId: String, commentId: String, parentId: String) =
        remoteDataSource.call { remoteDataSource.deleteComment(postId, actionRequest(postId, commentId, parentId)) }.also {
            if (it is LandaZoResponse.Success) update(postId, commentId) { c ->
                c.deleted = true
                messagesCount -= 1
                postCount(this)
            }
        }

    // A new comment goes first in the conversation, a reply right after its parent's last reply.
    suspend fun createComment(postId: String, text: String, parentId: String?, labels: CommentLabels?) =
        remoteDataSource.call {
            // The text goes as a single TEXT content item; labels are sent only when given.
            remoteDataSource.createComment(postId, CreateCommentRequest(conversationId(postId), textContent(text), parentId, labels?.toRemote()))
        }.also {
            // On failure nothing local changes, and the error is returned.
            if (it !is LandaZoResponse.Success) return@also
            val comment = it.data
            // Emitted before any list changes, keyed by conversation id. tryEmit() never suspends,
            // and since the flow has no replay, a comment emitted with no collector is not kept.
            createdComments.tryEmit(conversationId(postId) to comment)
            for (isThread in listOf(false, true)) {
                val liveData = conversationLiveData(postId, isThread)
                // Conversations not yet loaded are skipped.
                val conversation = latest(liveData)?.deepCopy() ?: continue
                val parent = comment.parentId?.let { id -> conversation.commentsMapper[id] }
                // The thread conversation takes only replies whose parent it holds; the main one
                // also takes top-level comments. A reply whose parent isn't held is left out of
                // that conversation.
                if (parent == null && (isThread || comment.parentId != null)) continue
                val ids = conversation.commentsIds.toMutableList()
                if (parent == null) {
                    ids.add(0, comment.id)
                } else {
                    // descendants() runs before the new id joins repliesIds, so the reply lands
                    // after the parent's last listed descendant. Example: ids [p, r1, c1, x], with
                    // r1 a reply of p and c1 a reply of r1, give [p, r1, c1, new, x].
                    ids.add(ids.indexOf(conversation.descendants(parent.id).lastOrNull { id -> id in ids } ?: parent.id) + 1, comment.id)
                    parent.repliesIds = parent.repliesIds.orEmpty() + comment.id
                    // Both the total and the shown reply counts of the parent grow by one.
                    parent.repliesCount += 1
                    parent.repliesShownAmount += 1
                }
                // The map gets the result of deepCopy(), not the instance emitted above.
                conversation.commentsMapper[comment.id] = comment.deepCopy()
                conversation.messagesCount += 1
                // A new conversation object carries the reordered ids; messagesCount was already
                // raised on the object it is copied from.
                publish(liveData, conversation.copy(commentsIds = ids))
                // The count is posted from the raised messagesCount.
                postCount(conversation)
            }
        }

    /**
     * On success the stored comment is replaced by one that carries the server's content and
     * labels and is marked edited.
     */
    suspend fun editComment(postId: String, commentId: String, text: String, labels: CommentLabels?) =
        remoteDataSource.call {
            remoteDataSource.editComment(postId, EditCommentRequest(conversationId(postId), commentId, textContent(text), labels?.toRemote()))
        }.also {
            // repliesShownAmount is assigned on the replacement, so the shown count survives the
            // swap.
            if (it is LandaZoResponse.Success) update(postId, commentId) { c ->
                commentsMapper[commentId] = c.copy(content = it.data.content, edited = true, labels = it.data.labels)
                    .also { edited -> edited.repliesShownAmount = c.repliesShownAmount }
            }
        }

    /**
     * Only notifies the server; nothing local changes.
     */
    suspend fun typingComment(postId: String, parentId: String?) =
        remoteDataSource.call { remoteDataSource.typingComment(postId, TypingCommentRequest(conversationId(postId), parentId)) }

    /**
     * Passed straight through, without the call wrapper that the write actions use.
     */
    suspend fun getUserMentions(postId: String, query: String) = remoteDataSource.getUserMentions(postId, query)

    /**
     * The id the preferences hold for the post; every action request built here carries it.
     */
    private fun conversationId(postId: String) = sharedPreferencesProvider.getConversationId(postId)

    private fun textContent(text: String) = listOf(ContentRemote(ContentRemoteType.TEXT, text = text))

    private fun CommentLabels.toRemote() = CommentLabelsRemote(section, ids)

    suspend fun reportComment(
        postId: String,
        commentId: String,
        parentId: String,
        reasons: ActionCommentRequest.Reasons? = null,
        metadata: ActionCommentRequest.ReportMetadata? = null,
    ): LandaZoResponse<Unit> =
        remoteDataSource.call {
            // Reasons and metadata go into a copy of the common action request, and both stay null
            // when not given.
            remoteDataSource.reportComment(postId, actionRequest(postId, commentId, parentId).copy(reasons = reasons, reportMetadata = metadata))
        }.also {
            // Only the reported flag changes; the comment stays listed.
            if (it is LandaZoResponse.Success) update(postId, commentId) { c -> c.isReported = true }
        }

    /**
     * Returns the response's reference inside the call wrapper; no local state changes.
     */
    suspend fun getShareLink(postId: String, commentId: String, parentId: String) =
        remoteDataSource.call { remoteDataSource.getShareLink(postId, actionRequest(postId, commentId, parentId)).reference }

    /**
     * Appeals and link extraction only reach the server and leave the held conversations
     * untouched.
     */
    suspend fun appealComment(postId: String, messageId: String, reason: String, reportedType: String) =
        remoteDataSource.appealComment(postId, AppealRequest(sharedPreferencesProvider.getConversationId(postId), messageId, reason, reportedType))

    suspend fun updateExtractData(postId: String, url: String) =
        remoteDataSource.updateExtractData(postId, ExtractDataRequest(sharedPreferencesProvider.getConversationId(postId), url))

    suspend fun getTabs(postId: String) = remoteDataSource.getTabs(postId)

    /**
     * A failure changes nothing. On success, every held comment by that user, in both
     * conversations of the post, is updated.
     */
    suspend fun muteUser(postId: String, userId: String): LandaZoResponse<Unit> =
        remoteDataSource.muteUser(postId, userId).also {
            if (it is LandaZoResponse.Success) {
                for (isThread in listOf(false, true)) {
                    val liveData = conversationLiveData(postId, isThread)
                    val conversation = latest(liveData)?.deepCopy() ?: continue
                    // Each matching comment gets a muted copy of its commentUser; a comment whose
                    // commentUser is null keeps null.
                    conversation.commentsMapper.values.filter { c -> c.userId == userId }
                        .forEach { c -> c.commentUser = c.commentUser?.copy(isMuted = true) }
                    publish(liveData, conversation)
                }
            }
        }
}
