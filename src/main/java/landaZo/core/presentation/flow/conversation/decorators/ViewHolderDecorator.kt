/*
 * Base of decorators over comment rows. A decorator shares the wrapped holder's itemView and
 * fields and forwards every layout property and bind to it. A subclass overrides bind, calls
 * super, then adds its own content. Because a decorator is itself a BaseViewHolder, one decorator
 * can wrap another, and each call passes down the chain.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.View
import android.widget.ImageView
import landaZo.core.databinding.LandazoCoreDisabledOverlayBinding
import landaZo.core.databinding.LandazoCoreItemCommentFooterBinding
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.databinding.LandazoCoreItemCommentModerationStatusBinding
import landaZo.core.databinding.LandazoCoreItemCommentUserBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.view.CommentLabel

/**
 * Wraps a comment row to bind one more kind of content after the row itself is bound.
 */
internal abstract class ViewHolderDecorator(private val delegate: BaseViewHolder) :
    BaseViewHolder(delegate.itemView, delegate.fields) {

    /**
     * These are getters, not values copied at construction, so each read goes to the delegate as
     * it is at that moment.
     */
    override val userInfoLayout: LandazoCoreItemCommentUserBinding get() = delegate.userInfoLayout
    override val footerInfoLayout: LandazoCoreItemCommentFooterBinding get() = delegate.footerInfoLayout
    override val viewMoreReplies: LandazoCoreLayoutShowHideRepliesBinding get() = delegate.viewMoreReplies
    override val statusLayout: LandazoCoreItemCommentModerationStatusBinding get() = delegate.statusLayout
    override val disabledLayoutView: LandazoCoreDisabledOverlayBinding get() = delegate.disabledLayoutView
    override val labelView: CommentLabel get() = delegate.labelView
    override val topSeparator: View get() = delegate.topSeparator
    override val bottomSeparator: View get() = delegate.bottomSeparator
    override val replyLeaf: ImageView get() = delegate.replyLeaf
    override val replyLines: LandazoCoreItemCommentLinesBinding get() = delegate.replyLines

    /**
     * A decorator whose bind skips super.bind leaves the base row unbound.
     */
    override fun bind(args: BindArguments) = delegate.bind(args)
}
