/*
 * configure hides the view at once and posts the rest to run later on the UI thread, when the view
 * tree's lifecycle owner can be looked up. It then collects the count flow in that owner's
 * lifecycleScope and turns each value into the text and the visibility.
 */
package landaZo.core.view.onlineusersviewingcounter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Shows how many users view the conversation; hidden while nobody is counted.
 */
class OnlineViewingUsersCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun configure(viewModel: OnlineViewingUsersCounterViewModeling) {
        isVisible = false
        post {
            // With no lifecycle owner in the tree, the safe calls skip collecting and the view
            // stays hidden.
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                viewModel.outputs.viewingUsersCount.collect { count ->
                    text = count.toString()
                    // A count of 0 or below hides the view, while 3 shows "3".
                    isVisible = count > 0
                }
            }
        }
    }
}
