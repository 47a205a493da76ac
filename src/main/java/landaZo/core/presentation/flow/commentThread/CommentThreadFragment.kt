/*
 * Shows one comment thread. User actions go to the view model as CommentThreadUIEvent values
 * through viewModel.inputs, and viewModel.outputs supplies LiveData for the screen. onCreate
 * passes the arguments and the fragment itself to the view model. onViewCreated builds the
 * ConversationAdapter, wires the toolbar, swipe refresh and retry button, and observes the
 * outputs. Comment data, the user, the brand color and the read-only state go to the adapter,
 * while one-time events scroll to and highlight a comment or open its menu. Dialogs, sharing and
 * links are handed to helpers shared with the conversation screens.
 */
package landaZo.core.presentation.flow.commentThread

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentCommentThreadBinding
import landaZo.core.di.CoreComponent
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.presentation.base.MenuAction
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter
import landaZo.core.presentation.flow.conversation.fragments.openUrlInCustomTab
import landaZo.core.presentation.flow.conversation.fragments.shareLink
import landaZo.core.presentation.flow.conversation.fragments.showDialog
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.utils.getThemeId
import landaZo.core.utils.showCommentAction

/**
 * One comment with its replies, opened from the conversation.
 */
internal class CommentThreadFragment :
    BaseFragment<LandazoCoreFragmentCommentThreadBinding, CommentThreadVM, CommentThreadVMContract, CommentThreadFragment.Arguments>() {

    @Parcelize
    data class Arguments(
        val postId: String,
        override val conversationOptions: ConversationOptions,
        val commentId: String
    ) : BaseArgs

    /**
     * Rebuilt in each onViewCreated, since its callbacks capture the current view's context.
     */
    private lateinit var adapter: ConversationAdapter

    override fun getViewBinding(owInflater: LayoutInflater) = LandazoCoreFragmentCommentThreadBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) = coreComponent.injectCommentThreadFragment(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists; a missing argument throws.
        viewModel.inputs.initWithArgs(getArgs() ?: throw IllegalArgumentException("No arguments provided"), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val outputs = viewModel.outputs
        // Reply taps become OnReplyClicked, and every other comment action goes through
        // HandleCommentAction with the context and the theme; the supplier lambdas read outputs on
        // each call, so the adapter sees current values.
        adapter = ConversationAdapter(
            { action ->
                viewModel.inputs.onUIEvent(
                    if (action.commentsActionType == CommentsActionType.REPLY) {
                        CommentThreadUIEvent.OnReplyClicked(action.comment)
                    } else {
                        CommentThreadUIEvent.HandleCommentAction(context, action, conversationOptions.theme)
                    }
                )
            },
            conversationOptions,
            {},
            outputs.errorHandler,
            { outputs.getCommentLabelConfigForCommentLabels(it) },
            { outputs.translationTextOverrides },
            {},
            { outputs.commentStyle },
            { outputs.disableOnlineDotIndicator }
        )
        with(binding) {
            includeConvToolbar.toolbarTitle.text = resourceProvider.getString(R.string.landazo_core_replies)
            includeConvToolbar.ivBack.setOnClickListener { viewModel.inputs.onUIEvent(CommentThreadUIEvent.OnBackClicked) }
            rvThread.layoutManager = LinearLayoutManager(context)
            rvThread.adapter = adapter
            srThread.setOnRefreshListener { viewModel.inputs.onUIEvent(CommentThreadUIEvent.OnConversationRefresh) }
            errorView.btnRetry.setOnClickListener { viewModel.inputs.onUIEvent(CommentThreadUIEvent.OnConversationRetry) }
        }
        observe(outputs.commentsViewModeling) { adapter.updateCommentsData(it) }
        // The adapter gets only the user's id.
        observe(outputs.userLiveData) { adapter.setUserId(it.id) }
        observe(outputs.brandColorLiveData) { adapter.setBrandColor(it) }
        observe(outputs.readOnly) { adapter.setReadOnly(it) }
        // Any emission ends the refresh spinner; the value itself is ignored.
        observe(outputs.stopRefresh) { binding.srThread.isRefreshing = false }
        // Shows either the error view or the list, never both.
        observe(outputs.showError) { showError ->
            binding.errorView.root.isVisible = showError
            binding.rvThread.isVisible = !showError
        }
        observe(outputs.indexForHighlight) { event ->
            event.getContentIfNotHandled()?.let { index ->
                binding.rvThread.scrollToPosition(index)
                adapter.highlightCell(index)
            }
        }
        // Each (title, action) pair from getCommentMenuActions becomes a MenuAction; closing the
        // menu reports OnCommentMenuClosed with that comment, and the popup takes its style from
        // the options' theme.
        observe(outputs.commentMenu) { event ->
            event.getContentIfNotHandled()?.let { data ->
                context.showCommentAction(
                    data.anchor,
                    outputs.getCommentMenuActions(data, context).map { (title, action) -> MenuAction(title, action) },
                    { viewModel.inputs.onUIEvent(CommentThreadUIEvent.OnCommentMenuClosed(data.comment)) },
                    conversationOptions.theme.getThemeId(context)
                )
            }
        }
        // These helpers come from the conversation fragments' package and are shared with that
        // screen.
        observe(outputs.showDialog) { showDialog(context, it) }
        observe(outputs.shareLink) { shareLink(context, it) }
        observe(outputs.openUrlInCustomTab) { openUrlInCustomTab(context, it) }
    }
}
