/*
 * Serves the ad engine's SpotAdsManager calls from the ads repository, the cached config and the
 * event sender. getFlavorConfig joins the post's ad config with the monetized flag and the
 * web-view and Pubmatic settings taken from the config, and passes all four to one callback. Each
 * track method sends a single ENGINE_STATUS event for a post, adding detail as targetType where it
 * has any. All of this work runs as coroutines launched on the scope below.
 */
package landaZo.core

import android.util.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AdsRepository
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.appenum.analytics.EngineStatus
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.inerfaces.SpotAdsManager

/**
 * Reads a post's ad setup from the config and the ads service and reports the ad engine's states.
 */
internal class LandaZoAdsScope(
    private val adsRepository: AdsRepository,
    private val getConfigUseCase: GetConfigUseCase,
    private val sendEventUseCase: SendEventUseCase,
) : SpotAdsManager {
    /**
     * Main dispatcher, so onResult runs on the main thread; the SupervisorJob keeps a failure in
     * one launched coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun getFlavorConfig(
        postId: String,
        pageUrl: String,
        onResult: (LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig?) -> Unit,
    ) {
        scope.launch {
            // Only a successful cached config is used; on an error response config is null, so the
            // callback receives monetized false and both ad configs null.
            val config = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data
            // == true turns a missing flag into false. The ad config response is passed through as
            // it is, success or error, so onResult has to handle both.
            onResult(adsRepository.getAdConfigData(postId), config?.init?.monetized == true, config?.mobileSdk?.adsWebViewConfig, config?.mobileSdk?.pubmaticConfig)
        }
    }

    /**
     * targetType holds the event's extra detail: the ad type and vendor after a successful
     * initialization, the reason after a failure, and nothing otherwise.
     */
    private fun track(postId: String, status: EngineStatus, targetType: String? = null) {
        scope.launch {
            sendEventUseCase.sendEvent(
                AnalyticsEventType.ENGINE_STATUS,
                SendEventUseCase.InParam(postId = postId, targetType = targetType, engineStatus = status),
            )
        }
    }

    override fun trackEngineMonetizationLoaded(postId: String) = track(postId, EngineStatus.MONETIZATION_LOADED)

    override fun trackEngineWillInitialize(postId: String) = track(postId, EngineStatus.WILL_INITIALIZE)

    /**
     * size is not sent. Example: if adType.value is "A" and vendorName.value is "V", targetType is
     * "A/V".
     */
    override fun trackEngineInitialized(postId: String, size: Size?, adType: AdType, vendorName: AdVendorName) =
        track(postId, EngineStatus.INITIALIZED, "${adType.value}/${vendorName.value}")

    /**
     * The reason is sent as its toString(), so any object can be passed.
     */
    override fun trackEngineInitializeError(postId: String, reason: Any) = track(postId, EngineStatus.FAILED, reason.toString())

    // Nothing in this build limits interstitials per conversation, so the showing is not recorded.
    override fun markAsShownInterstitialForConversation(postId: String) = Unit
}
