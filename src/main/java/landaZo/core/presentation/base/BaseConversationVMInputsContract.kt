/*
 * Commands a conversation screen sends to its view model: apply config, set the filter tabs and
 * the selected one, style the community guidelines text, start login and set up banner ads for the
 * conversation's visibility and ad placement.
 */
package landaZo.core.presentation.base

import android.content.Context
import android.widget.TextView
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.model.config.Config

internal interface BaseConversationVMInputsContract {
    fun setupConfiguration(config: Config)

    fun setConversationFilterTabs(tabs: List<Tab>?)

    fun setSelectedConversationFilterTab(selectedTab: Tab.ConversationFilter)

    fun setupCommunityGuidelinesView(
        activity: Context,
        isDarkMode: Boolean,
        textView: TextView,
        text: String,
        isCompact: Boolean,
        brandColor: Int?
    )

    fun startLoginFlow(activityContext: Context, themeParams: LandaZoThemeParams)

    fun setupCurrentBannerAds(isConversationVisible: Boolean, isPreConversationAd: Boolean)
}
