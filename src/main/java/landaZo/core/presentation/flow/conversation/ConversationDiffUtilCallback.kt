/*
 * Lets DiffUtil treat two rows as the same item when their comment ids match, and redraw a matched
 * row only when equalsContent reports a change.
 */
package landaZo.core.presentation.flow.conversation

import androidx.recyclerview.widget.DiffUtil
import landaZo.core.domain.viewmodels.CommentViewModeling

internal class ConversationDiffUtilCallback : DiffUtil.ItemCallback<CommentViewModeling>() {
    override fun areItemsTheSame(oldItem: CommentViewModeling, newItem: CommentViewModeling): Boolean =
        oldItem.outputs.comment.id == newItem.outputs.comment.id

    override fun areContentsTheSame(oldItem: CommentViewModeling, newItem: CommentViewModeling): Boolean =
        oldItem.outputs.comment.equalsContent(newItem.outputs.comment)
}
