package landaZo.core.view.filtertabs

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import landaZo.common.options.ConversationOptions
import landaZo.core.domain.appenum.Tab

/**
 * A row of filter tabs; the selected one is bold. Hidden while there are no tabs.
 */
internal class FilterTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    data class Arguments(
        val postId: String,
        val conversationOptions: ConversationOptions,
        val tabs: List<Tab>?,
        val selectedTabId: Tab.ConversationFilter?,
        val applyEdgeToEdge: Boolean
    )

    private val row = LinearLayout(context).also { addView(it) }
    private var viewModel: FilterTabsVM? = null

    fun initViewModel(viewModel: FilterTabsVM) {
        this.viewModel = viewModel
        post {
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                viewModel.filterTabsListState.combine(viewModel.selectedTabState) { tabs, selected -> tabs to selected }
                    .collect { (tabs, selected) -> showTabs(tabs.orEmpty().filterIsInstance<Tab.ConversationFilter>(), selected) }
            }
        }
    }

    fun initArgs(arguments: Arguments) {
        viewModel?.initArgs(arguments)
    }

    private fun showTabs(tabs: List<Tab.ConversationFilter>, selected: Tab.ConversationFilter?) {
        row.removeAllViews()
        row.isVisible = tabs.isNotEmpty()
        tabs.forEach { tab ->
            row.addView(TextView(context).apply {
                val padding = (resources.displayMetrics.density * 8).toInt()
                setPadding(padding, padding, padding, padding)
                text = tab.type.translationMapper().let { if (tab.count != null) context.getString(it) + " (${tab.count})" else context.getString(it) }
                setTypeface(typeface, if (tab.id == selected?.id) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener { viewModel?.onTabClicked(tab) }
            })
        }
    }
}
