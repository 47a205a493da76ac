package landaZo.core.view.filtertabs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.usecase.GetFilterTabsMetadataUseCase
import landaZo.core.domain.usecase.GetIsTabsEnabledUseCase

/**
 * The filter tabs of a conversation: loads them, when the feature is enabled, and reports the tab
 * the user picks.
 */
internal class FilterTabsVM @Inject constructor(
    private val getFilterTabsMetadataUseCase: GetFilterTabsMetadataUseCase,
    private val getIsTabsEnabledUseCase: GetIsTabsEnabledUseCase
) : ViewModel() {
    val inputs: FilterTabsVM
        get() = this

    private var arguments: FilterTabsView.Arguments? = null
    private val filterTabsList = MutableStateFlow<List<Tab>?>(null)
    private val onFilterTabClicked = MutableSharedFlow<Tab.ConversationFilter>(extraBufferCapacity = 1)
    private val selectedTab = MutableStateFlow<Tab.ConversationFilter?>(null)

    val filterTabsListState: StateFlow<List<Tab>?> = filterTabsList
    val onFilterTabClickedSharedState: SharedFlow<Tab.ConversationFilter> = onFilterTabClicked
    val selectedTabState: StateFlow<Tab.ConversationFilter?> = selectedTab

    fun initArgs(arguments: FilterTabsView.Arguments) {
        this.arguments = arguments
        if (filterTabsList.value == null) filterTabsList.value = arguments.tabs
        if (selectedTab.value == null) selectedTab.value = arguments.selectedTabId ?: Tab.ConversationFilter.DEFAULT_TAB
        refreshFiltersMetadata()
    }

    fun refreshFiltersMetadata() {
        val postId = arguments?.postId ?: return
        viewModelScope.launch {
            if (getIsTabsEnabledUseCase.execute()) {
                val tabs = getFilterTabsMetadataUseCase.execute(postId)
                filterTabsList.value = tabs
                // The selected tab is picked again when it loads with other sort options.
                tabs?.filterIsInstance<Tab.ConversationFilter>()?.firstOrNull { it.id == selectedTab.value?.id }
                    ?.takeIf { it.sortOptions != selectedTab.value?.sortOptions }?.let(::onTabClicked)
            }
        }
    }

    fun onTabClicked(tab: Tab.ConversationFilter) {
        selectedTab.value = tab
        onFilterTabClicked.tryEmit(tab)
    }
}
