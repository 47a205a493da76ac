package landaZo.core.domain.model.config

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.data.remote.model.config.ShareButtonStyle

/**
 * Parcelable configuration model in which isTypingEnabled is the only var, so it is the only
 * property that can change after construction, and changing it also changes the data class's
 * equals and hashCode results.
 */
data class MobileSdk(
    val isEnabled: Boolean,
    val locale: String? = null,
    val isRealTimeEnabled: Boolean = false,
    val isBlitzEnabled: Boolean = false,
    var isTypingEnabled: Boolean = false,
    val isProfileEnabled: Boolean = false,
    val disableInterstitialOnLogin: Boolean = false,
    val configValidationTimeSeconds: Long,
    val openWebWebsiteUrl: String,
    val openWebPrivacyUrl: String,
    val openWebTermsUrl: String,
    val adsWebViewConfig: AdsWebViewConfig? = null,
    val isSocialLoginEnabled: Boolean,
    val isWebAdsEnabled: Boolean = false,
    val isPostGifEnabled: Boolean = true,
    val isInterstitialEnabled: Boolean = false,
    val isPreConversationBannerEnabled: Boolean = false,
    val appPlayStoreUrl: String = "",
    val pubmaticConfig: PubmaticConfig,
    val disableAdsForSubscribers: Boolean = false,
    val shouldShowCommentCounter: Boolean,
    val commentCounterCharactersLimit: Int,
    val reportReasonsSupport: Boolean,
    val shouldShowReportReasonsCounter: Boolean,
    val reportReasonsCounterMaxLength: Int,
    val isCrashCatchToolEnabled: Boolean = true,
    val shareButtonStyle: ShareButtonStyle
) : Parcelable {
    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel writes them, with
     * no field tags, so adding, removing or reordering a property on one side without the other
     * misreads every later value. Each readString()!! throws if the stored string is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else AdsWebViewConfig.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        PubmaticConfig.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        ShareButtonStyle.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints: true becomes 1 and false becomes 0. On reading, any nonzero
        // int counts as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
        // locale is nullable, and writeString accepts null, so the constructor reads it without a
        // null assertion.
        parcel.writeString(locale)
        parcel.writeInt(if (isRealTimeEnabled) 1 else 0)
        parcel.writeInt(if (isBlitzEnabled) 1 else 0)
        parcel.writeInt(if (isTypingEnabled) 1 else 0)
        parcel.writeInt(if (isProfileEnabled) 1 else 0)
        parcel.writeInt(if (disableInterstitialOnLogin) 1 else 0)
        // Uses writeLong to match the constructor's readLong.
        parcel.writeLong(configValidationTimeSeconds)
        parcel.writeString(openWebWebsiteUrl)
        parcel.writeString(openWebPrivacyUrl)
        parcel.writeString(openWebTermsUrl)
        // Writes a presence marker before the optional config, so a null value takes one int (0)
        // and a present value takes 1 followed by its own fields. The constructor checks this
        // marker before calling AdsWebViewConfig.CREATOR.
        if (adsWebViewConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The smart cast to non-null works here because adsWebViewConfig is a val.
            adsWebViewConfig.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isSocialLoginEnabled) 1 else 0)
        parcel.writeInt(if (isWebAdsEnabled) 1 else 0)
        parcel.writeInt(if (isPostGifEnabled) 1 else 0)
        parcel.writeInt(if (isInterstitialEnabled) 1 else 0)
        parcel.writeInt(if (isPreConversationBannerEnabled) 1 else 0)
        parcel.writeString(appPlayStoreUrl)
        // Writes the nested config inline without a presence marker, because pubmaticConfig is
        // non-null and the constructor always reads it back.
        pubmaticConfig.writeToParcel(parcel, flags)
        parcel.writeInt(if (disableAdsForSubscribers) 1 else 0)
        parcel.writeInt(if (shouldShowCommentCounter) 1 else 0)
        parcel.writeInt(commentCounterCharactersLimit)
        parcel.writeInt(if (reportReasonsSupport) 1 else 0)
        parcel.writeInt(if (shouldShowReportReasonsCounter) 1 else 0)
        parcel.writeInt(reportReasonsCounterMaxLength)
        parcel.writeInt(if (isCrashCatchToolEnabled) 1 else 0)
        // Stores the enum by its constant name. The constructor's valueOf throws if that name no
        // longer matches a constant, so renaming a ShareButtonStyle constant breaks reading of
        // existing parcels.
        parcel.writeString(shareButtonStyle.name)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks for a static field named CREATOR when it rebuilds this type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MobileSdk> {
        override fun createFromParcel(parcel: Parcel): MobileSdk {
            return MobileSdk(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the Parcel framework to fill.
         */
        override fun newArray(size: Int): Array<MobileSdk?> {
            return arrayOfNulls(size)
        }
    }
}
