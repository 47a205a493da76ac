/*
 * An action on a comment: its type, the comment, optional extra data and an optional anchor view;
 * sender returns that same anchor.
 */
package landaZo.core.data.cache.model

import android.view.View
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

data class CommentsAction(
    val commentsActionType: CommentsActionType,
    val comment: Comment,
    val payload: Any? = null,
    val anchor: View? = null,
) {
    val sender: View?
        get() = anchor
}
