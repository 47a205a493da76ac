/*
 * Holds the mobile SDK section of a remote configuration as a Gson-mapped value object. Each
 * constructor property is bound to a snake_case JSON key through SerializedName, and the data
 * class supplies equality, copy and toString. It carries feature switches, links, limits and
 * nested ad settings (AdsWebViewConfigRemote, PubmaticConfigRemote) and has no behaviour of its
 * own.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * The field target places each annotation on the JVM backing field, which Gson reads by
 * reflection. Properties without a default, such as isEnabled, configValidationTimeSeconds, the
 * three OpenWeb URL strings, pubmaticConfig and the comment counter pair, must be passed whenever
 * the class is built from Kotlin. For the rest, isPostGifEnabled and
 * shouldShowReportReasonsCounter default to true, reportReasonsCounterMaxLength to 280, the other
 * defaulted flags to false, and locale, adsWebViewConfig and shareButtonStyle to null.
 */
data class MobileSdkRemote (
  @field:SerializedName("enabled") val isEnabled: Boolean,
  @field:SerializedName("locale") val locale: String? = null,
  @field:SerializedName("realtime_enabled") val isRealTimeEnabled: Boolean = false,
  @field:SerializedName("blitz_enabled") val isBlitzEnabled: Boolean = false,
  @field:SerializedName("typing_enabled") val isTypingEnabled: Boolean = false,
  @field:SerializedName("login_ui_enabled") val isLoginUIEnabled: Boolean = false,
  @field:SerializedName("profile_enabled") val isProfileEnabled: Boolean = false,
  @field:SerializedName("disable_interstitial_on_login") val disableInterstitialOnLogin: Boolean = false,
  @field:SerializedName("config_validation_time_seconds") val configValidationTimeSeconds: Long,
  @field:SerializedName("openweb_website_url") val openWebWebsiteUrl: String,
  @field:SerializedName("openweb_privacy_url") val openWebPrivacyUrl: String,
  @field:SerializedName("openweb_terms_url") val openWebTermsUrl: String,
  @field:SerializedName("ads_web_view_config_v2") val adsWebViewConfig: AdsWebViewConfigRemote? = null,
  @field:SerializedName("interstitial_enabled") val isInterstitialEnabled: Boolean = false,
  @field:SerializedName("social_connect_enabled") val isSocialLoginEnabled: Boolean = false,
  @field:SerializedName("pre_conversation_banner_enabled") val isPreConversationBannerEnabled: Boolean = false,
  @field:SerializedName("play_store_url") val appPlayStoreUrl: String = "",
  @field:SerializedName("pubmatic_config") val pubmaticConfig: PubmaticConfigRemote,
  @field:SerializedName("web_ads_enabled") val isWebAdsEnabled: Boolean = false,
  @field:SerializedName("disable_ads_for_subscribers") val disableAdsForSubscribers: Boolean = false,
  @field:SerializedName("should_show_comment_counter") val shouldShowCommentCounter : Boolean,
  @field:SerializedName("comment_counter_characters_limit") val commentCounterCharactersLimit : Int,
  @field:SerializedName("post_gif_enabled") val isPostGifEnabled: Boolean = true,
  @field:SerializedName("report_reasons_support") val reportReasonsSupport: Boolean = false,
  @field:SerializedName("should_show_report_reasons_counter") val shouldShowReportReasonsCounter: Boolean = true,
  @field:SerializedName("report_reasons_counter_max_length") val reportReasonsCounterMaxLength: Int = 280,
  @field:SerializedName("share_button_style") val shareButtonStyle: String? = null
)
