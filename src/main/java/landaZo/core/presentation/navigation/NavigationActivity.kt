/*
 * Hosts the SDK screens in one container that it builds in code. The conversation is placed first
 * without a back stack entry, and each later screen replaces it through navigate and is pushed
 * under its class name. Fragments reach navigate through BaseFragment, which forwards their view
 * models' navigation events. Back pops one entry or finishes the activity, and BackTo pops down to
 * a screen by its class-name entry. newInstance builds the intent whose arguments onCreate
 * requires.
 */
package landaZo.core.presentation.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import landaZo.core.R
import landaZo.core.presentation.flow.comment.CommentCreationFragment
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment
import landaZo.core.presentation.navigation.args.Arguments
import landaZo.core.sample.ui.base.BaseFragment.Companion.withArgs
import landaZo.core.sample.ui.base.NavigationDirection

/**
 * Hosts the full conversation and the screens opened from it, each on the back stack under its
 * class name.
 */
internal class NavigationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This id is the one that onCreate and open both replace into.
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer })
        // On recreation the fragment manager restores the screens itself, so the conversation is
        // added only on first creation.
        if (savedInstanceState == null) {
            // The extra is required; an intent without it throws here.
            val arguments: Arguments = intent.getParcelableExtra(EXTRA_ARGUMENTS)!!
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ConversationFragment().withArgs(arguments))
                .commit()
        }
    }

    /**
     * Each direction builds its fragment with the arguments it carries; any direction not listed
     * does nothing.
     */
    fun navigate(direction: NavigationDirection) {
        when (direction) {
            is NavigationDirection.CommentThread -> open(CommentThreadFragment().withArgs(direction.arguments))
            is NavigationDirection.ReportReasonSubmit -> open(ReportReasonsSubmitFragment().withArgs(direction.args))
            is NavigationDirection.ReportReasonPopup -> open(ReportReasonsPopupFragment().withArgs(direction.args))
            is NavigationDirection.CommentCreation -> open(CommentCreationFragment().withArgs(direction.args))
            is NavigationDirection.FloatingCommentCreation -> open(FloatingCommentCreationFragment().withArgs(direction.args))
            is NavigationDirection.CommentClarity -> open(CommentClarityFragment().withArgs(direction.arguments))
            // With an empty stack the conversation is showing, so going back finishes the
            // activity.
            NavigationDirection.Back -> if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
            is NavigationDirection.BackTo -> backTo(direction.destination)
            else -> Unit
        }
    }

    /**
     * The class name used as the entry name is what backTo searches for.
     */
    private fun open(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    // The conversation is the root and has no back stack entry: going back to it empties the stack.
    private fun backTo(destination: Class<out Fragment>) {
        val manager = supportFragmentManager
        // Example: with entries CommentThreadFragment then ReportReasonsSubmitFragment and
        // destination CommentThreadFragment, the thread entry is found, and popping with flag 0
        // removes only the submit screen above it.
        val onStack = (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == destination.name }
        if (onStack) {
            manager.popBackStack(destination.name, 0)
        } else {
            // Any destination that is not found clears every entry, so an unknown class also
            // returns to the root.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    companion object {
        private const val EXTRA_ARGUMENTS = "landazo_navigation_arguments"

        fun newInstance(context: Context, arguments: Arguments): Intent =
            Intent(context, NavigationActivity::class.java).putExtra(EXTRA_ARGUMENTS, arguments)
    }
}
