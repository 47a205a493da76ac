/*
 * Drives ads for one conversation. loadConfiguration fetches the ad config through SpotAdsManager
 * and, only on success, stores the config, the monetization flag, the web banner config and the
 * Pubmatic config, then signals through adConfigLoadedLiveData. Banner and interstitial calls read
 * that stored state, so until the config arrives they do nothing, except that
 * showInterstitialAdIdNeed still runs its follow-up action. Google banners and interstitials are
 * loaded through the SDK manager's Google provider. Web banners are built as WebViews whose link
 * clicks are posted to openUrlLiveData. Each stage reports tracking events to SpotAdsManager.
 */
package landaZo.core.presentation.flow.ads

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import landaZo.common.ads.SPAdSize
import landaZo.common.ads.SPGoogleAdsBannerListener
import landaZo.common.ads.SPGoogleAdsInterstitialListener
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.inerfaces.SpotAdsManager
import landaZo.core.utils.convertDpToPx
import landaZo.core.utils.logger.OWLogLevel
import landaZo.core.utils.logger.OWLogger

internal class AdvertisementManagerImpl @Inject constructor(
    private val adsManager: SpotAdsManager,
    private val appContext: Context,
    private val landaZoSdkManager: LandaZoSdkManager
) : AdvertisementManager {

    /**
     * Every URL the ad WebView tries to open ends up here for an observer to handle, because the
     * WebView itself never navigates.
     */
    private val openUrlLiveData = MutableLiveData<String?>()
    private val adConfigLoadedLiveData = MutableLiveData<Unit>()
    /**
     * Set only by loadConfiguration; webviewAdDidLoad reads it directly and throws if called
     * before loadConfiguration.
     */
    private lateinit var postId: String
    private var config: AdConfig? = null
    private var preConversationBannerConfig: AdsWebViewConfig? = null
    private var pubmaticConfig: PubmaticConfig? = null
    /**
     * Starts false, so every ad entry point stays inert until a successful config response sets
     * it.
     */
    private var isMonetized: Boolean = false
    /**
     * Height in dp of the last loaded Google banner; null until one loads, in which case web
     * banners fall back to the dimen resource height.
     */
    private var adViewHeight: Int? = null

    override fun loadConfiguration(postId: String,
                                   pageUrl: String) {
        this.postId = postId
        // Any non-success response leaves all stored state as it was and posts nothing, so
        // observers of adConfigLoadedLiveData never fire for a failed load.
        adsManager.getFlavorConfig(postId, pageUrl) { adConfigResponse, isMonetized, preConversationBannerConfig, pubmaticConfig ->
            when (adConfigResponse) {
                is LandaZoResponse.Success -> {
                    this.config = adConfigResponse.data
                    this.isMonetized = isMonetized
                    this.preConversationBannerConfig = preConversationBannerConfig
                    this.pubmaticConfig = pubmaticConfig
                    adConfigLoadedLiveData.postValue(Unit)
                }
                else -> Unit
            }
        }
    }

    override fun showBannerAd(
        activityContext: Context,
        parentLayout: ViewGroup,
        provider: AdProviderType,
        bannerSize: Array<SPAdSize>,
        componentTag: AdTagComponent,
        onAdLoaded: () -> Unit
    ) {
        // Returns silently when not monetized, including before any config has arrived; onAdLoaded
        // is then never called.
        if (!isMonetized) return
        when (provider) {
            AdProviderType.GOOGLE_ADS -> setupGoogleBannerView(parentLayout, bannerSize, componentTag, onAdLoaded)
            else -> Unit
        }
    }

    /**
     * Returns null when there is no web banner config or no data. Because
     * preConversationBannerConfig is only set after loadConfiguration, postId is already
     * initialised whenever a view is built.
     */
    override fun createWebBannerView(info: AdsWebViewData?): WebView? =
        if (preConversationBannerConfig == null || info == null) null else
            WebView(appContext).apply {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // A stored banner height is treated as dp and converted; without one the dimen
                // resource is already in pixels.
                val height = adViewHeight?.let { appContext.convertDpToPx(it) } ?: appContext.resources.getDimensionPixelSize(R.dimen.landazo_core_banner_ads_height)
                layoutParams = FrameLayout.LayoutParams(
                    appContext.resources.getDimensionPixelSize(R.dimen.landazo_core_banner_ads_width),
                    height,
                    Gravity.CENTER)
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?,
                                                url: String?) {
                        super.onPageFinished(view, url)
                    }

                    override fun onReceivedError(view: WebView?,
                                                 request: WebResourceRequest?,
                                                 error: WebResourceError?) {
                        // Fires for each failing request the WebView reports, so one page can log
                        // several errors.
                        adsManager.trackEngineInitializeError(postId, "Some error inside ads WebView")
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?,
                                                          url: String?): Boolean {
                        openUrlLiveData.postValue(url)
                        // Returning true stops the WebView from loading the URL itself; the link
                        // is handed only to openUrlLiveData.
                        return true
                    }
                }
                this.settings.javaScriptEnabled = true
                trackBiMonetizationInitializeEvents(postId)
                // A URL takes precedence over inline HTML; if both are null the view is still
                // returned but loads nothing.
                info.url?.let { loadUrl(it) } ?: info.html?.let { loadData(it, "text/html; charset=utf-8", "UTF-8") }
            }

    override fun webviewAdDidLoad() {
        adsManager.trackEngineInitialized(postId, null, AdType.VIDEO, AdVendorName.ANIVIEW)
    }


    override fun loadInterstitialAdIfNeed(
        activityContext: Context,
        postId: String,
        provider: AdProviderType,
        actionAfterShowingAd: () -> Unit) {
        // The postId argument, not the stored field, is used for this load and its tracking.
        if (!isMonetized) return
        when (provider) {
            AdProviderType.GOOGLE_ADS -> loadGoogleInterstitialAdIfNeed(postId, actionAfterShowingAd)
            else -> Unit
        }
    }

    override fun showInterstitialAdIdNeed(
        activity: Activity,
        provider: AdProviderType,
        onInterstitialBecomeVisible: () -> Unit,
        actionAfterShowingAd: () -> Unit) {
        if (isMonetized) {
            when (provider) {
                AdProviderType.GOOGLE_ADS -> showGoogleInterstitialViewIfNeed(activity, onInterstitialBecomeVisible, actionAfterShowingAd)
                else -> Unit
            }
        } else {
            // When not monetized the follow-up action runs at once. When monetized with a provider
            // other than Google, neither callback runs.
            actionAfterShowingAd()
        }
    }

    private fun loadGoogleInterstitialAdIfNeed(postId: String, actionAfterShowingAd: () -> Unit) {
        // Uses the first tag whose component is exactly "sdk_interstitial"; an absent or empty
        // code skips loading and tracking entirely.
        val tag = config?.tags?.find { it.component == "sdk_interstitial" }?.code
        if (tag.isNullOrEmpty()) return
        trackBiMonetizationInitializeEvents(postId)
        landaZoSdkManager.googleAdsProvider?.loadInterstitialAd(
            appContext,
            tag,
            postId,
            object : SPGoogleAdsInterstitialListener {
                override fun onInterstitialAdLoaded() {
                    adsManager.trackEngineInitialized(postId, null, AdType.INTERSTITIAL, AdVendorName.DFP)
                }

                override fun onInterstitialAdFailedToLoad(errorMessage: String, code: Int) {
                    OWLogger.log(OWLogLevel.ERROR, "onAdFailedToLoad: $errorMessage")
                    // Only the error code is tracked; the message goes to the log.
                    adsManager.trackEngineInitializeError(postId, code)

                }

                // The follow-up action runs after the ad is dismissed or fails to show. It does not
                // run when the ad fails to load.
                override fun onAdDismissedFullScreenContent() {
                    actionAfterShowingAd()
                }

                override fun onAdShowedFullScreenContent() {
                    adsManager.markAsShownInterstitialForConversation(postId)
                }

                override fun onAdFailedToShowFullScreenContent(errorMessage: String, code: Int) {
                    OWLogger.log(OWLogLevel.ERROR,"FailedToShowFullScreenContent: $errorMessage")
                    actionAfterShowingAd()
                }
            })
    }


    private fun showGoogleInterstitialViewIfNeed(activity: Activity, onInterstitialBecomeVisible: () -> Unit, actionAfterShowingAd: () -> Unit) {
        // A null Google provider makes this comparison false, so the follow-up action runs
        // immediately instead of waiting for an ad.
        if (landaZoSdkManager.googleAdsProvider?.hasInterstitialAd() == true) {
            // Notified before showing; after this, actionAfterShowingAd depends on the listener
            // registered when the ad was loaded.
            onInterstitialBecomeVisible()
            landaZoSdkManager.googleAdsProvider?.showInterstitialAd(activity)
        } else {
            actionAfterShowingAd()
        }
    }


    private fun setupGoogleBannerView(
        parentLayout: ViewGroup,
        bannerSize: Array<SPAdSize>,
        componentTag: AdTagComponent,
        onAdLoaded: () -> Unit
    ) {
        val tag = config?.getBannerTag(componentTag)
        // No tag for this component means no tracking, no view removal and no onAdLoaded callback.
        if (tag.isNullOrEmpty()) return
        trackBiMonetizationInitializeEvents(postId)
        // Existing children are cleared before the new ad loads, so a failed load leaves the
        // container empty.
        parentLayout.removeAllViews()
        landaZoSdkManager.googleAdsProvider?.loadBannerAd(
            appContext,
            tag,
            bannerSize,
            postId,
            object : SPGoogleAdsBannerListener {
                override fun onBannerLoaded(tag: String, adView: View, size: Size) {
                    // Stored so that later web banners can match the height of this Google banner.
                    adViewHeight = size.height
                    // The container is made visible only on success; on failure its visibility is
                    // left untouched.
                    parentLayout.visibility = View.VISIBLE
                    parentLayout.addView(adView)
                    onAdLoaded()
                    adsManager.trackEngineInitialized(postId, size, AdType.BANNER, AdVendorName.DFP)
                }

                override fun onBannerFailedToLoad(errorMessage: String, code: Int) {
                    OWLogger.log(OWLogLevel.ERROR, "Load banner failed: $errorMessage")
                    adsManager.trackEngineInitializeError(postId, code)
                }
            })
    }

    /**
     * Both events go out together, monetization loaded first, before any ad request starts.
     */
    private fun trackBiMonetizationInitializeEvents(postId: String) {
        adsManager.trackEngineMonetizationLoaded(postId)
        adsManager.trackEngineWillInitialize(postId)
    }

    override fun getOpenUrlLiveData(): LiveData<String?> = openUrlLiveData
    override fun getAdConfigLoadedLiveData(): LiveData<Unit> = adConfigLoadedLiveData

    override fun onDestroy() {

    }
}
