/*
 * Extension functions on ConversationFragment that set up parts of its view from view-model data:
 * the user's avatar and the start of list observation, the read-only footer, the comment count,
 * the login prompt and the moderation menu. Each one writes to the given binding or to the
 * fragment's conversationAdapter. The moderation menu ends by sending OnCommentMenuActionClosed
 * back to the view model when the menu closes.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity
import android.content.Context
import androidx.core.view.isVisible
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.ConversationModerationDialogData
import landaZo.core.domain.model.User
import landaZo.core.presentation.flow.conversation.ConversationUIEvent
import landaZo.core.presentation.flow.model.ReadOnlyData
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.getThemeId
import landaZo.core.utils.showAvatarImage
import landaZo.core.utils.showCommentAction

/**
 * The user is known once config and user have loaded; the comment list is observed from then on.
 */
internal fun ConversationFragment.setupUser(binding: LandazoCoreConversationBinding, activity: Activity, owUser: User) {
    // The id is set before the list is observed, so the adapter already has it when the first list
    // arrives.
    conversationAdapter.setUserId(owUser.id)
    activity.showAvatarImage(owUser.imageId, binding.landazoCoreLayoutAddComment.avatar.avatarImage)
    val comments = viewModel.outputs.getCommentVMsLiveData()
    // Observes only once. A later call, for example with a changed user, only updates the id and
    // the avatar.
    if (!comments.hasObservers()) {
        comments.observe(viewLifecycleOwner, commentVMsObserver)
    }
}

// A read-only conversation takes no new comments: its footer shows the notice instead.
internal fun ConversationFragment.setupReadOnly(binding: LandazoCoreConversationBinding, readOnlyData: ReadOnlyData) {
    conversationAdapter.setReadOnly(readOnlyData.isReadOnly)
    binding.landazoCoreLayoutAddComment.root.isVisible = !readOnlyData.isReadOnly
    binding.landazoCoreReadOnlyDisclaimer.root.isVisible = readOnlyData.isReadOnly
}

internal fun ConversationFragment.setupConversationCounts(
    binding: LandazoCoreConversationBinding,
    conversationCounts: Int,
    context: Context
) {
    // The count is formatted with FormatHelper before it is put into the string resource.
    binding.layoutConversationInfo.details.tvCommentsCount.text =
        context.getString(R.string.landazo_core_comments_count, FormatHelper(context).formatCount(conversationCounts))
}

internal fun ConversationFragment.setupLoginPrompt(
    binding: LandazoCoreConversationBinding,
    context: Context,
    shouldLoginPromptBeDisplayed: Boolean
) {
    // The prompt view is set up only when it is shown; when hidden, it is left as it was.
    binding.landazoCoreLoginPromptTv.isVisible = shouldLoginPromptBeDisplayed
    if (shouldLoginPromptBeDisplayed) {
        setupLoginPromptView(context, binding)
    }
}

internal fun ConversationFragment.showModerationMenu(context: Context, event: LiveEvent<ConversationModerationDialogData>) {
    // getContentIfNotHandled yields the data only the first time, so an event delivered again
    // shows no second menu.
    event.getContentIfNotHandled()?.let { data ->
        val menuData = CommentMenuData(data.comment, true, false, false, data.anchor)
        // The menu's close callback runs setupCommentMenuAction with the same menuData, which
        // reports the close for that comment.
        context.showCommentAction(
            data.anchor,
            viewModel.outputs.getCommentMenuActions(context, menuData),
            { setupCommentMenuAction(menuData) },
            conversationOptions.theme.getThemeId(context)
        )
    }
}

// Called when the menu of a comment closes.
internal fun ConversationFragment.setupCommentMenuAction(data: CommentMenuData) {
    viewModel.inputs.onUIEvent(ConversationUIEvent.OnCommentMenuActionClosed(data.comment))
}
