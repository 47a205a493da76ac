/*
 * Ad settings lookup and tracking of the ad engine's lifecycle, each call scoped to a post id.
 */
package landaZo.core.inerfaces

import android.util.Size
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig

/**
 * Ad configuration of a post and the engine events of its ads.
 */
interface SpotAdsManager {
    /**
     * Answers through onResult rather than a return value, passing the ad config response, a
     * Boolean flag, and the optional web view and PubMatic configs.
     */
    fun getFlavorConfig(
        postId: String,
        pageUrl: String,
        onResult: (LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig?) -> Unit
    )

    fun trackEngineMonetizationLoaded(postId: String)

    fun trackEngineWillInitialize(postId: String)

    fun trackEngineInitialized(postId: String, size: Size?, adType: AdType, vendorName: AdVendorName)

    /**
     * reason is Any, so any error object or text can be passed.
     */
    fun trackEngineInitializeError(postId: String, reason: Any)

    fun markAsShownInterstitialForConversation(postId: String)
}
