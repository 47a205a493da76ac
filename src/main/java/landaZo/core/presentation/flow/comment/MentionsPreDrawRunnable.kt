/*
 * Scrolls the fragment's mentions list to its first position, then passes the item count to
 * updateMentionsViewState, whose callback shows the shadow on true and sets it GONE on false.
 */
package landaZo.core.presentation.flow.comment

import android.view.View
import landaZo.core.presentation.flow.comment.mentions.updateMentionsViewState

internal class MentionsPreDrawRunnable(
    private val view: View,
    private val fragment: CommentCreationFragment,
    private val items: List<*>
) :
    Runnable {
    override fun run() {
        fragment.binding.mentionsRecyclerView.scrollToPosition(0)
        fragment.binding.mentionsRecyclerView.updateMentionsViewState(
            items.size
        ) { isVisible ->
            fragment.binding.mentionsShadow.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
