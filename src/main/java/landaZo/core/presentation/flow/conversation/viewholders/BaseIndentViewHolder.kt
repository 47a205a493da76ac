/*
 * Base of conversation rows that show a comment's reply depth. bindReplyIndent shows or hides the
 * leaf icon and the reply lines, and sets the start padding, all from the capped depth. Subclasses
 * supply the leaf and line views and call bindReplyIndent while binding, as BaseRemovedViewHolder
 * does.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.domain.model.Comment
import landaZo.core.utils.FormatHelper

/**
 * A conversation row indented by the depth of its comment, with one reply line per level.
 */
internal abstract class BaseIndentViewHolder<F : BaseIndentViewHolder.Fields>(
    itemView: View,
    val fields: F
) : RecyclerView.ViewHolder(itemView) {

    protected val context: Context = itemView.context
    /**
     * Taken from fields once, at construction, so the listener is fixed for the life of the
     * holder.
     */
    protected val onItemActionListener: (CommentsAction) -> Unit = fields.onItemActionListener
    protected val defaultBrandColor: Int = ContextCompat.getColor(context, R.color.landazo_core_brand_color)
    protected val formatHelper = FormatHelper(context)

    internal abstract val replyLeaf: ImageView
    internal abstract val replyLines: LandazoCoreItemCommentLinesBinding

    protected fun bindReplyIndent(comment: Comment) {
        // Depth is capped at MAX_INDENT_DEPTH. For depth 3, the leaf shows, lines at index 0 and 1
        // show because index < 2, and padding is three margins. Depth 0 hides all and pads 0.
        // Depth 6 acts as 4 and shows three lines, so replyLine4 never shows.
        val depth = comment.depth.coerceAtMost(MAX_INDENT_DEPTH)
        replyLeaf.isVisible = depth > 0
        listOf(replyLines.replyLine1, replyLines.replyLine2, replyLines.replyLine3, replyLines.replyLine4)
            .forEachIndexed { index, line -> line.isVisible = index < depth - 1 }
        itemView.updatePaddingRelative(start = depth * context.resources.getDimensionPixelSize(R.dimen.landazo_core_comment_second_marginStart))
    }

    /**
     * An open class, so a kind of row can add its own fields; every holder built with an instance
     * shares its listener and options.
     */
    open class Fields(
        val conversationOptions: ConversationOptions,
        val onItemActionListener: (CommentsAction) -> Unit
    )

    private companion object {
        const val MAX_INDENT_DEPTH = 4
    }
}
