package landaZo.core.presentation.flow.reportreasons.screens.submit

import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.utils.getUrlWithThemeParam

/**
 * Adds the theme the report screen is shown in to the community guidelines link.
 */
internal fun ReportReasonsSubmitFragment.communityGuidelinesThemeParam(args: ReportReasonsArgs): (String) -> String = { url ->
    getUrlWithThemeParam(args.conversationOptions.theme.isDarkModeEnabled(requireContext()), url)
}
