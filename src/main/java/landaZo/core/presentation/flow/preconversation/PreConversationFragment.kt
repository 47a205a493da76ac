/*
 * onViewCreated builds a ConversationAdapter whose item actions go to the view model, except copy,
 * which is done here. It then observes the view model's LiveData and calls initWithArgs only at
 * the end, so every observer is in place before loading starts. The comment list is observed from
 * inside the config observer, once, after setupConfiguration has run. One-time events for dialogs,
 * sharing and URLs go to the shared helpers in ConversationScreenActions.
 */
package landaZo.core.presentation.flow.preconversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentPreconversationBinding
import landaZo.core.di.CoreComponent
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter
import landaZo.core.presentation.flow.conversation.fragments.openUrlInCustomTab
import landaZo.core.presentation.flow.conversation.fragments.shareLink
import landaZo.core.presentation.flow.conversation.fragments.showDialog
import landaZo.core.presentation.navigation.args.Arguments
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.sample.ui.base.BaseFragment.Companion.withArgs
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.getThemeId
import landaZo.core.utils.showCommentAction
import landaZo.core.view.changeButtonColorDynamically

/**
 * The pre-conversation the host app shows under an article: the comment count, the first comments
 * and a button that opens the full conversation.
 */
internal class PreConversationFragment :
    BaseFragment<LandazoCoreFragmentPreconversationBinding, PreConversationVM, PreConversationVM, Arguments>() {

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ConversationAdapter

    override fun getViewBinding(owInflater: LayoutInflater) = LandazoCoreFragmentPreconversationBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) = coreComponent.injectPreConversationFragment(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The adapter takes its arguments by position. The empty lambdas give it handlers that do
        // nothing here.
        adapter = ConversationAdapter(
            { action ->
                if (action.commentsActionType == CommentsActionType.COPY_MESSAGE_TEXT) {
                    // Copies the text of the first content item only. A comment with no content,
                    // or whose first item has no text, copies nothing.
                    action.comment.content.firstOrNull()?.text?.let { context.copyToClipboard(it) }
                } else {
                    viewModel.onCommentAction(context, action)
                }
            },
            conversationOptions,
            {},
            viewModel,
            { viewModel.getCommentLabelConfigForCommentLabels(it) },
            { viewModel.getTranslationTextOverrides() },
            {},
            { viewModel.getCommentStyle() },
            { viewModel.getDisableOnlineDotIndicator() }
        )
        binding.landazoCoreList.layoutManager = LinearLayoutManager(context)
        binding.landazoCoreList.adapter = adapter
        // With nested scrolling off, the list does not take part in nested scrolling and moves
        // with a scrolling parent instead of scrolling on its own.
        binding.landazoCoreList.isNestedScrollingEnabled = false
        // The view model decides between starting the login flow and opening the full
        // conversation.
        binding.landazoCoreButtonShowComments.setOnClickListener { viewModel.onShowMoreCommentsClicked(requireActivity()) }
        viewModel.observeLoginLiveData(viewLifecycleOwner)
        viewModel.observeErrorHandling(viewLifecycleOwner)
        // Comments are shown once the config has given them their style.
        observe(viewModel.getConfigLiveData()) {
            viewModel.setupConfiguration(it)
            // Config can emit more than once; this check keeps a single list observer.
            if (!viewModel.getCommentVMsLiveData().hasObservers()) {
                observe(viewModel.getCommentVMsLiveData()) { comments ->
                    adapter.addCommentVMsForPreConversation(comments)
                    // An empty list hides the list view.
                    binding.landazoCoreList.isVisible = comments.isNotEmpty()
                }
            }
        }
        observe(viewModel.userLiveData) { adapter.setUserId(it.id) }
        observe(viewModel.brandColorLiveData) {
            adapter.setBrandColor(it)
            binding.landazoCoreButtonShowComments.changeButtonColorDynamically(it)
        }
        observe(viewModel.getReadOnlyLiveData()) { adapter.setReadOnly(it.isReadOnly) }
        // The count is formatted by FormatHelper before it goes into the string.
        observe(viewModel.getCommentsCountLiveData()) { count ->
            binding.tvCommentsCount.text = getString(R.string.landazo_core_comments_count, FormatHelper(context).formatCount(count))
        }
        // The close callback is empty here, unlike showModerationMenu in the full conversation,
        // which reports the close to its view model.
        observe(viewModel.getCommentsMenuLiveData()) { event ->
            event.getContentIfNotHandled()?.let { data ->
                context.showCommentAction(
                    data.anchor,
                    viewModel.getCommentMenuActions(context, data),
                    {},
                    conversationOptions.theme.getThemeId(context)
                )
            }
        }
        observe(viewModel.getShowDialog()) { showDialog(context, it) }
        observe(viewModel.getShareLinkLiveData()) { shareLink(context, it) }
        observe(viewModel.getOpenUrlInCustomTabLiveData()) { openUrlInCustomTab(context, it) }
        // Called last, after all observers are registered. Missing arguments throw
        // IllegalArgumentException. A second call after the view is recreated returns early in
        // PreConversationVM.initWithArgs, because the post id is already set.
        viewModel.initWithArgs(getArgs() ?: throw IllegalArgumentException("No arguments provided"))
    }

    companion object {
        /**
         * Builds arguments from the post id and options where only the maximum count is added to
         * the builder. The view model uses that count both as the fetch size and as the cap on
         * rows shown.
         */
        fun newInstance(postId: String, maxComments: Int): PreConversationFragment =
            PreConversationFragment().withArgs(
                Arguments(
                    postId = postId,
                    conversationOptions = ConversationOptions.Builder().addMaxCountOfPreConversationComments(maxComments).build()
                )
            )
    }
}
