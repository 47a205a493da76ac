/*
 * Each case names one screen with the arguments it opens with, or a step back. View models post
 * these through BaseFragmentViewModel, and BaseFragment passes them to its host activity.
 */
package landaZo.core.sample.ui.base

import androidx.fragment.app.Fragment
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.comment.CommentCreationArguments
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment

/**
 * Where a view model asks its host to go; the NavigationActivity carries it out.
 */
internal sealed class NavigationDirection {
    data class CommentThread(val arguments: CommentThreadFragment.Arguments) : NavigationDirection()
    data class ReportReasonSubmit(val args: ReportReasonsArgs) : NavigationDirection()
    data class ReportReasonPopup(val args: ReportReasonsPopupFragment.Arguments) : NavigationDirection()
    data class CommentCreation(val args: CommentCreationArguments) : NavigationDirection()
    data class FloatingCommentCreation(val args: CommentCreationArguments) : NavigationDirection()
    data class CommentClarity(val arguments: CommentClarityFragment.Arguments) : NavigationDirection()
    /**
     * Back is the only direction BaseFragment still carries out when its host is not the
     * NavigationActivity, through the activity's onBackPressed.
     */
    object Back : NavigationDirection()
    /**
     * The destination is a fragment class, not a fragment instance.
     */
    data class BackTo(val destination: Class<out Fragment>) : NavigationDirection()
}
