/*
 * Placeholder rows for deleted, reported, muted and rejected comments. Each subclass fixes its
 * string resource. bind sets that text and indents the row by the comment's depth through
 * bindReplyIndent. These rows use their own BindArguments rather than those of the comment rows.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.widget.ImageView
import androidx.annotation.StringRes
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreItemCommentHiddenBinding
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.domain.viewmodels.CommentViewModeling

/**
 * A row that stands for a comment which is no longer shown, with a note on why.
 */
internal abstract class BaseRemovedViewHolder(
    private val binding: LandazoCoreItemCommentHiddenBinding,
    fields: BaseViewHolder.Fields,
    @StringRes private val messageRes: Int
) : BaseIndentViewHolder<BaseViewHolder.Fields>(binding.root, fields) {

    /**
     * Taken from the hidden-comment binding at construction. BaseIndentViewHolder needs these
     * views for the indent.
     */
    override val replyLeaf: ImageView = binding.replyLeaf
    override val replyLines: LandazoCoreItemCommentLinesBinding = binding.replyLines

    fun bind(args: BindArguments) {
        // The text is set from a resource id, so it follows the app's current locale.
        binding.landazoCoreTextView.setText(messageRes)
        bindReplyIndent(args.commentVM.outputs.comment)
    }

    data class BindArguments(
        val commentVM: CommentViewModeling,
        val position: Int,
        val isPreConversation: Boolean,
        val brandColor: Int?
    )
}

/**
 * One subclass per reason; each subclass differs from the others only in its string resource.
 */
internal class DeletedViewHolder(binding: LandazoCoreItemCommentHiddenBinding, fields: BaseViewHolder.Fields) :
    BaseRemovedViewHolder(binding, fields, R.string.landazo_core_this_message_was_deleted)

internal class ReportedViewHolder(binding: LandazoCoreItemCommentHiddenBinding, fields: BaseViewHolder.Fields) :
    BaseRemovedViewHolder(binding, fields, R.string.landazo_core_this_message_was_reported)

internal class MutedViewHolder(binding: LandazoCoreItemCommentHiddenBinding, fields: BaseViewHolder.Fields) :
    BaseRemovedViewHolder(binding, fields, R.string.landazo_core_this_user_is_muted)

internal class RejectedViewHolder(binding: LandazoCoreItemCommentHiddenBinding, fields: BaseViewHolder.Fields) :
    BaseRemovedViewHolder(binding, fields, R.string.landazo_core_this_message_was_rejected)
