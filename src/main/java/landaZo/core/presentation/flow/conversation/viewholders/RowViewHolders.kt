/*
 * Plain conversation rows: an empty placeholder, a loading spinner tinted with the brand color,
 * and the view-more-replies row. The bind of that row gives a ShowHideRepliesController the parent
 * comment and callbacks that send SHOW_MORE_REPLIES or HIDE_REPLIES.
 * ConversationUIHelper.getModifiedUIComments builds such a row with its parent set.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.ConversationOptions
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemHiddenViewBinding
import landaZo.core.databinding.LandazoCoreItemLoaderBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.view.ShowHideRepliesController
import landaZo.core.view.changeProgressColorDynamically

/**
 * An empty row for a comment hidden with its thread.
 */
internal class HiddenViewHolder(binding: LandazoCoreItemHiddenViewBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The row shown while the next page loads.
 */
internal class LoaderViewHolder(private val binding: LandazoCoreItemLoaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(brandColor: Int?) {
        // A null brand color skips the tint and leaves the bar's current color.
        brandColor?.let { binding.progressBar.changeProgressColorDynamically(it) }
    }
}

/**
 * The "view more replies" row under the last shown reply; its actions apply to the parent comment.
 */
internal class ShowMoreRepliesViewHolder(
    private val binding: LandazoCoreLayoutShowHideRepliesBinding,
    private val conversationOptions: ConversationOptions,
    private val onItemActionListener: (CommentsAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The lambdas below use the onItemActionListener passed to bind, which shadows the one given
     * to the constructor.
     */
    fun bind(
        isPreConversation: Boolean,
        brandColor: Int?,
        commentVM: CommentViewModeling,
        onItemActionListener: (CommentsAction) -> Unit
    ) {
        // row is the view-more row itself. The controller gets its parent when there is one, and
        // otherwise the row. Both actions carry the row, not the parent.
        val row = commentVM.outputs.comment
        ShowHideRepliesController(
            view = binding.root,
            comment = row.parent ?: row,
            isRepliesIgnoring = isPreConversation,
            brandColor = brandColor ?: binding.landazoCoreViewMoreReplies.currentTextColor,
            showMoreReplies = { onItemActionListener(CommentsAction(CommentsActionType.SHOW_MORE_REPLIES, row)) },
            hideReplies = { onItemActionListener(CommentsAction(CommentsActionType.HIDE_REPLIES, row)) },
            isOneTimeLoading = false
        )
    }
}
