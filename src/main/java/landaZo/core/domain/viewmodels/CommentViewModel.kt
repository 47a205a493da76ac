/*
 * Wraps a comment for list rows, serving as its own outputs and building a subscriber badge model
 * from the comment's user.
 */
package landaZo.core.domain.viewmodels

import kotlinx.coroutines.flow.flowOf
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.config.Config
import landaZo.core.view.subscriberbadge.OWUserSubscriberBadgeViewModel

internal interface CommentViewModelingOutputs {
    val comment: Comment
    val subscriberBadgeVM: OWUserSubscriberBadgeViewModel
}

internal interface CommentViewModeling {
    val outputs: CommentViewModelingOutputs
}

/**
 * One comment of a list; equal to another when it shows the same comment.
 */
internal class CommentViewModel(override val comment: Comment, val config: Config? = null) :
    CommentViewModeling,
    CommentViewModelingOutputs {
    override val outputs: CommentViewModelingOutputs = this
    /**
     * Built on first access from a one-value flow of the comment's user, then reused.
     */
    override val subscriberBadgeVM by lazy { OWUserSubscriberBadgeViewModel(flowOf(comment.commentUser)) }

    /**
     * config is left out of equality and hashing, so two wrappers of the same comment with
     * different configs compare equal.
     */
    override fun equals(other: Any?) = other is CommentViewModel && other.comment == comment

    override fun hashCode() = comment.hashCode()
}
