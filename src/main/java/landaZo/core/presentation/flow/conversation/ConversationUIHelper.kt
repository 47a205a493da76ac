package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.Comment
import landaZo.core.domain.viewmodels.CommentViewModel

/**
 * Prepares the comment rows of a conversation list.
 */
internal object ConversationUIHelper {

    /**
     * Links each comment to its replies in the list and counts the replies shown.
     */
    fun initCommentUIData(commentVMs: List<CommentViewModel>) {
        val comments = commentVMs.map { it.outputs.comment }
        val repliesByParent = comments.filter { it.parentId != null }.groupBy { it.parentId }
        comments.forEach { comment ->
            comment.replies = repliesByParent[comment.id].orEmpty()
            comment.repliesShownAmount = comment.replies.count { !it.isHide }
        }
    }

    /**
     * Adds a "view more replies" row after the last shown reply of a comment that has more replies
     * than are shown.
     */
    fun getModifiedUIComments(commentVMs: List<CommentViewModel>): List<CommentViewModel> {
        val result = mutableListOf<CommentViewModel>()
        commentVMs.forEach { commentVM ->
            result.add(commentVM)
            val comment = commentVM.outputs.comment
            val parent = comment.parent ?: return@forEach
            if (!comment.isHide && parent.replies.lastOrNull { !it.isHide } == comment &&
                parent.repliesCount > parent.repliesShownAmount
            ) {
                val viewMore = Comment(parent.viewMoreRepliesId).apply {
                    isViewMoreRepliesType = true
                    this.parent = parent
                    parentId = parent.id
                    depth = comment.depth
                }
                result.add(CommentViewModel(viewMore))
            }
        }
        return result
    }
}
