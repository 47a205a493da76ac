/*
 * Shows the moderation status of one of the user's comments from its arguments alone. The status
 * picks either the rejected or the pending wording for the toolbar and the title, and the matching
 * list of reasons is written out as bullets. The back button calls navigateBack on the view model;
 * nothing is loaded.
 */
package landaZo.core.presentation.flow.clarity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentCommentClarityStatusBinding
import landaZo.core.di.CoreComponent
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.BaseFragment

/**
 * The moderation status of the user's own comment: why it is pending or why it was rejected.
 */
internal class CommentClarityFragment :
    BaseFragment<LandazoCoreFragmentCommentClarityStatusBinding, CommentClarityVM, CommentClarityVM, CommentClarityFragment.Arguments>() {

    /**
     * Parcelable so it can travel in the fragment's Bundle; conversationOptions only re-exposes
     * options to satisfy BaseArgs.
     */
    @Parcelize
    data class Arguments(
        val postId: String,
        val options: ConversationOptions,
        val commentId: String,
        val commentStatus: CommentStatus
    ) : BaseArgs {
        override val conversationOptions: ConversationOptions
            get() = options
    }

    override fun getViewBinding(owInflater: LayoutInflater) = LandazoCoreFragmentCommentClarityStatusBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) = coreComponent.injectCommentClarityFragment(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing can be shown without a status, so missing arguments throw when the view is
        // created.
        val args = getArgs() ?: throw IllegalArgumentException("No arguments provided")
        // Blocked comments read as rejected, those awaiting approval as pending, as in the comment's status line.
        val rejected = args.commentStatus == CommentStatus.REJECT || args.commentStatus == CommentStatus.BLOCKED
        with(binding) {
            // Any status other than REJECT and BLOCKED gets the awaiting-review texts, not only
            // pending ones.
            landazoCoreClarityToolbar.toolbarTitle.setText(
                if (rejected) R.string.landazo_core_clarity_toolbar_comment_rejected else R.string.landazo_core_clarity_toolbar_comment_awaiting_review
            )
            landazoCoreClarityToolbar.ivBack.setOnClickListener { viewModel.navigateBack() }
            tvTitle.setText(if (rejected) R.string.landazo_core_clarity_reject_reason_title else R.string.landazo_core_clarity_pending_reason_title)
            // Each reason becomes a bullet line, and bullets are separated by an empty line: two
            // reasons A and B give "• A", an empty line, then "• B".
            tvDescription.text = (if (rejected) REJECT_REASONS else PENDING_REASONS).joinToString("\n\n") { "• " + getString(it) }
        }
    }

    companion object {
        /**
         * List order is display order; the entries are string resource ids resolved with getString
         * when shown.
         */
        private val PENDING_REASONS = listOf(
            R.string.landazo_core_clarity_pending_reason_manual_approval,
            R.string.landazo_core_clarity_pending_reason_performance_review,
            R.string.landazo_core_clarity_pending_reason_community_guidelines
        )
        private val REJECT_REASONS = listOf(
            R.string.landazo_core_clarity_reject_reason_ensure_civil,
            R.string.landazo_core_clarity_reject_reason_machine_learning,
            R.string.landazo_core_clarity_reject_reason_we_do_not_censor
        )
    }
}
