/*
 * Request to show a banner: provider type, acceptable sizes, and a callback run once it loads.
 */
package landaZo.core.data.ads

import landaZo.common.ads.SPAdSize
import landaZo.core.domain.appenum.AdProviderType

data class ShowBannerModel(val adProviderType: AdProviderType, val adSizes: Array<SPAdSize>, val onLoaded: () -> Unit)
