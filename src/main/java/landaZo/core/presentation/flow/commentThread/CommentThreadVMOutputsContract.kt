/*
 * Declares what the comment-thread view model exposes to its view. It offers LiveData streams for
 * the comment view models, the user, brand color, read-only state, errors and refresh stops, and
 * streams wrapped in LiveEvent for sharing a link, opening a URL, highlighting an index, showing a
 * comment menu or a dialog. It also gives fixed settings (comment style, error handler,
 * conversation options, online dot flag, text overrides) and lookups that turn a comment, menu
 * data or labels into reply info, menu actions or a label config.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import androidx.lifecycle.LiveData
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.appenum.TextMinimizedState
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.User
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.utils.LiveEvent
import landaZo.core.view.rankview.CommentStyle

internal interface CommentThreadVMOutputsContract {
    val commentsViewModeling: LiveData<List<CommentViewModeling>>
    val userLiveData: LiveData<User>
    val shareLink: LiveData<LiveEvent<String>>
    val showError: LiveData<Boolean>
    val stopRefresh: LiveData<Unit>
    val openUrlInCustomTab: LiveData<LiveEvent<String>>
    val indexForHighlight: LiveData<LiveEvent<Int>>
    val commentStyle: CommentStyle
    val errorHandler: LandaZoErrorHandler
    val conversationOptions: ConversationOptions
    val brandColorLiveData: LiveData<Int>
    val disableOnlineDotIndicator: Boolean
    val readOnly: LiveData<Boolean>
    /**
     * Returns a read-only map, so the view can look up a TextMinimizedState by String key but
     * cannot change it through this contract.
     */
    fun getTextMinimizedMap(): Map<String, TextMinimizedState>
    val commentMenu: LiveData<LiveEvent<CommentMenuData>>
    val showDialog: LiveData<LiveEvent<ConversationDialogData>>
    /**
     * Nullable, so the view must handle the case where no override map is set.
     */
    val translationTextOverrides: Map<TranslationTextOverrides, String>?

    fun getReplyCommentInfo(
        comment: Comment,
        isReplyToReply: Boolean
    ): ReplyCommentInfo

    /**
     * Returns labeled actions as no-argument callbacks; the Context is passed because the result
     * depends on it.
     */
    fun getCommentMenuActions(
        data: CommentMenuData,
        context: Context
    ): Map<String, () -> Unit>

    /**
     * Nullable result, so callers must handle labels that have no matching config.
     */
    fun getCommentLabelConfigForCommentLabels(
        commentLabels: CommentLabels
    ): CommentLabelConfig?
}
