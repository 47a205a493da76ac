/*
 * Contract between the SDK and a Google ads implementation supplied by the host app. The SDK asks
 * the provider to load a banner for a post in one of the listed SPAdSize slots, or to load an
 * interstitial and later show it. The provider answers through the two listener types, which carry
 * an error message and code on failure. Each SPAdSize holds its slot's width and height.
 */
package landaZo.common.ads

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View

enum class SPAdSize(val width: Int, val height: Int) {
    BANNER(320, 50),
    LARGE_BANNER(320, 100),
    MEDIUM_RECTANGLE(300, 250)
}

interface SPGoogleAdsBannerListener {
    fun onBannerLoaded(tag: String, adView: View, size: Size)
    fun onBannerFailedToLoad(errorMessage: String, code: Int)
}

interface SPGoogleAdsInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdFailedToLoad(errorMessage: String, code: Int)
    fun onAdDismissedFullScreenContent()
    fun onAdShowedFullScreenContent()
    fun onAdFailedToShowFullScreenContent(errorMessage: String, code: Int)
}

/**
 * Set by the host app on the SDK to serve Google ads; without it no ad is loaded.
 */
interface SPGoogleAdsProvider {
    /**
     * sizes lists every slot the banner may take; on success the loaded view and its Size come
     * back through onBannerLoaded together with tag.
     */
    fun loadBannerAd(context: Context, tag: String, sizes: Array<SPAdSize>, postId: String, listener: SPGoogleAdsBannerListener)
    fun loadInterstitialAd(context: Context, tag: String, postId: String, listener: SPGoogleAdsInterstitialListener)
    /**
     * Showing needs an Activity rather than a Context, so a caller can check hasInterstitialAd
     * first and show only when one is ready.
     */
    fun hasInterstitialAd(): Boolean
    fun showInterstitialAd(activity: Activity)
}
