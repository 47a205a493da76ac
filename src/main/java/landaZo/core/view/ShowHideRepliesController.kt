package landaZo.core.view

import android.view.View
import kotlin.math.min
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.model.Comment

/**
 * Owns the show or hide replies row inside the given view and picks its text, arrow and visibility
 * once, when constructed, from the comment's reply counts and state. With isRepliesIgnoring the
 * row is hidden and gets no click handler. In one-time-loading mode it shows collapse text when
 * replies are loaded and not hidden, and view-more text when there are replies to load; otherwise
 * it always shows view-more text. A click either shows a progress spinner and calls
 * showMoreReplies, or calls hideReplies.
 */
internal class ShowHideRepliesController(
    private val view: View,
    private val comment: Comment,
    private val isRepliesIgnoring: Boolean,
    private val brandColor: Int,
    val showMoreReplies: () -> Unit,
    val hideReplies: () -> Unit,
    private val isOneTimeLoading: Boolean = true
) {

    /**
     * Assigned at the start of init, so the binding getter below can be used from then on.
     */
    private var _binding: LandazoCoreLayoutShowHideRepliesBinding? = null

    init {
        _binding = LandazoCoreLayoutShowHideRepliesBinding.bind(view)
        binding.setVisible(true)
        binding.landazoCoreRepliesProgress.visibility = View.GONE
        binding.landazoCoreArrow.visibility = View.GONE

        binding.landazoCoreViewMoreReplies.visibility = View.VISIBLE
        binding.landazoCoreViewMoreReplies.setTextColor(brandColor)

        if (isRepliesIgnoring) {
            binding.setVisible(false)
        } else if (isOneTimeLoading) {
            // Replies already loaded and visible show the collapse option, except at depth 4 or
            // deeper, where the row is hidden.
            if (comment.repliesCount > 0 && comment.getAlreadyLoadedCommentRepliesSize() > 0 && !comment.areRepliesHidden()) {
                if (comment.depth >= 4) {
                    binding.setVisible(false)
                } else {
                    showCollapseText()
                }
            } else if (comment.repliesCount > 0) {
                showRepliesText()
            } else {
                binding.setVisible(false)
            }
        } else {
            showRepliesText()
        }

        // ignored replies get no click handling
        if (!isRepliesIgnoring) {
            view.setOnClickListener {
                onClick()
            }
        }
    }

    private val binding: LandazoCoreLayoutShowHideRepliesBinding
        get() {
            return _binding!!
        }

    private fun showCollapseText() {
        binding.landazoCoreViewMoreReplies.text =
            view.context.getString(R.string.landazo_core_view_more_collapse_thread)
        binding.landazoCoreArrow.visibility = View.VISIBLE
        binding.landazoCoreArrow.setImageResource(R.drawable.landazo_core_ic_arrow_hide)
    }

    private fun showRepliesText() {
        binding.landazoCoreViewMoreReplies.text = getViewMoreRepliesText(comment)
        binding.landazoCoreArrow.visibility = View.VISIBLE
        binding.landazoCoreArrow.setImageResource(R.drawable.landazo_core_ic_arrow_view)
    }

    /**
     * The count shown is the replies already shown plus up to 5 more; e.g. 12 replies with 5 shown
     * gives 5 + min(5, 7) = 10 of 12, and 4 with 2 shown gives 4 of 4. With none shown and at most
     * 5 replies, only the total is used.
     */
    private fun getViewMoreRepliesText(comment: Comment): String =
        when {
            comment.repliesCount == 1 -> view.context.getString(R.string.landazo_core_view_more_view_reply)
            comment.repliesCount <= 5 && comment.repliesShownAmount == 0 -> view.context.getString(
                R.string.landazo_core_view_more_view_replies, "${comment.repliesCount}"
            )
            comment.repliesCount <= 5 -> view.context.getString(
                R.string.landazo_core_view_more_view_replies_of_total,
                "${comment.repliesShownAmount + min(5, comment.repliesCount - comment.repliesShownAmount)}",
                "${comment.repliesCount}"
            )
            else -> view.context.getString(
                R.string.landazo_core_view_more_view_replies_of_total,
                "${comment.repliesShownAmount + min(5, comment.repliesCount - comment.repliesShownAmount)}",
                "${comment.repliesCount}"
            )
        }

    private fun onClick() {
        // Outside one-time-loading mode every click loads more; in that mode a click loads only
        // while replies are hidden and collapses them otherwise.
        if (comment.areRepliesHidden() || !isOneTimeLoading) {
            // The spinner replaces the arrow until the caller reloads the row; nothing here hides
            // it again.
            binding.landazoCoreRepliesProgress.changeProgressColorDynamically(brandColor)
            binding.landazoCoreRepliesProgress.visibility = View.VISIBLE
            binding.landazoCoreArrow.visibility = View.GONE
            showMoreReplies()
        } else {
            hideReplies()
        }
    }
}
