package landaZo.core.presentation.flow.comment.floating

import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.comment.CommentCreationFragment

/**
 * The comment creation of the floating style: the same screen, injected through its own entry.
 */
internal class FloatingCommentCreationFragment : CommentCreationFragment() {
    override fun inject(coreComponent: CoreComponent) = coreComponent.injectCommentCreationFloatingFragment(this)
}
