/*
 * Passes the comment info through only when refresh is exactly true; false or null refresh yields
 * null.
 */
package landaZo.core.presentation.flow.comment

import landaZo.core.data.remote.model.CreateCommentInfo

internal val ArticleHeaderCombiner: (CreateCommentInfo?, Boolean?) -> CreateCommentInfo? =
    { info, refresh ->
        if (refresh == true) {
            info
        } else {
            null
        }
    }
