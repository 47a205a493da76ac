/*
 * Contract for the ad layer of a post's screens. loadConfiguration takes a post and a page URL;
 * banners are shown into a given layout for a provider and sizes, and web banners are built as
 * WebViews. Interstitials are loaded and shown in two separate calls, each with an action to run
 * after the ad. Results come back through callbacks and two LiveData streams: URLs to open, and a
 * Unit signal that the ad configuration has loaded.
 */
package landaZo.core.presentation.flow.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LiveData
import landaZo.common.ads.SPAdSize
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.config.AdsWebViewData

interface AdvertisementManager {
    fun loadConfiguration(postId: String, pageUrl: String)

    fun showBannerAd(
        activityContext: Context,
        parentLayout: ViewGroup,
        provider: AdProviderType,
        bannerSize: Array<SPAdSize>,
        componentTag: AdTagComponent,
        onAdLoaded: () -> Unit
    )

    /**
     * Takes nullable data and may return null, so callers must handle getting no view.
     */
    fun createWebBannerView(info: AdsWebViewData?): WebView?

    fun webviewAdDidLoad()

    fun loadInterstitialAdIfNeed(
        activityContext: Context,
        postId: String,
        provider: AdProviderType,
        actionAfterShowingAd: () -> Unit
    )

    fun showInterstitialAdIdNeed(
        activity: Activity,
        provider: AdProviderType,
        onInterstitialBecomeVisible: () -> Unit,
        actionAfterShowingAd: () -> Unit
    )

    fun getOpenUrlLiveData(): LiveData<String?>

    fun getAdConfigLoadedLiveData(): LiveData<Unit>

    fun onDestroy()
}
