/*
 * Decorates a comment row. bind first lets the wrapped holder bind the row. It then fills the text
 * view with the comment's first TEXT content and wires read-more and URL taps to the row's action
 * listener as CommentsAction values.
 */
package landaZo.core.presentation.flow.conversation.decorators

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder

/**
 * Binds the text of a comment, minimized to a few lines until the user reads more.
 */
internal class TextContentDecorator(
    private val delegate: BaseViewHolder,
    private val errorHandler: LandaZoErrorHandler
) : ViewHolderDecorator(delegate), TextContentHolder {

    /**
     * Read through the wrapped holder, so that delegate must implement TextContentHolder;
     * otherwise the cast throws ClassCastException on first access.
     */
    override val textContentLayout: LandazoCoreItemCommentTextBinding
        get() = (delegate as TextContentHolder).textContentLayout

    override fun bind(args: BindArguments) {
        super.bind(args)
        val comment = args.commentVM.outputs.comment
        // Only the first TEXT content is shown. A comment with no text content gets an empty
        // string.
        val text = comment.content.firstOrNull { it.type == ContentType.TEXT }?.text.orEmpty()
        textContentLayout.root.apply {
            landaZoErrorHandler = errorHandler
            // Sends READ_MORE only when the view leaves the minimized state, and nothing when it
            // collapses.
            setIsViewMinimizedChangedListener { isMinimized ->
                if (!isMinimized) onItemActionListener(CommentsAction(CommentsActionType.READ_MORE, comment))
            }
            // A tapped URL is sent as CLICK_ON_URL with the comment and the url.
            setResizableText(text, args.isPreConversation, comment.edited) { url ->
                onItemActionListener(CommentsAction(CommentsActionType.CLICK_ON_URL, comment, url))
            }
            // Runs after setResizableText, so for a comment whose isTextMinimized is false, this
            // state call is the last one applied to the view.
            if (!comment.isTextMinimized) setMinimizedState(text, false)
        }
    }
}
