/*
 * Shapes of the remote configuration. Config groups nullable sections for init policies,
 * conversation display switches, the mobile SDK, shared values, A/B test versions and realtime
 * timing. The ad and report-reason models implement ParcelableModel and expose a CREATOR built by
 * modelCreator, so a parcel carries them in serialized form. VoteType names the vote styles by the
 * lowercase strings that Gson matches when reading JSON.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName
import landaZo.core.domain.appenum.CommentReportType
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.CommunityGuidelinesTitle
import landaZo.core.domain.model.ParcelableModel
import landaZo.core.domain.model.modelCreator
import landaZo.core.domain.model.TranslationTextOverrides

/**
 * lastRefreshedTime defaults to the moment this object is built, in epoch milliseconds.
 */
data class Config(
    val init: Init?,
    val conversationConfig: ConversationConfig?,
    val mobileSdk: MobileSdk?,
    val shared: SharedConfig?,
    val abTestVersions: AbTestVersions?,
    val realtimeConfig: RealtimeConfig?,
    val lastRefreshedTime: Long = System.currentTimeMillis(),
)

data class Init(
    val ssoEnabled: Boolean,
    val policyForceRegister: Boolean,
    val policyAllowGuestsToLike: Boolean,
    val monetized: Boolean?,
    val brandColor: String?,
    val name: String?,
)

/**
 * translationTextOverrides is keyed first by a plain string, then by the badge enum, with the text
 * to show as the value.
 */
data class ConversationConfig(
    val communityGuidelinesEnabled: Boolean?,
    val communityGuidelinesTitle: CommunityGuidelinesTitle?,
    val disableOnlineDotIndicator: Boolean,
    val showCommentEditOption: Boolean,
    val disableVoteUp: Boolean,
    val disableVoteDown: Boolean,
    val disableShareComment: Boolean,
    val isTabsEnabled: Boolean,
    val translationTextOverrides: Map<String, Map<TranslationTextOverrides, String>>?,
)

data class AbTestVersions(val abTestVersionsData: Set<AbTestVersionData>)

data class RealtimeConfig(val startTimeoutMilliseconds: Long?)

data class AdsWebViewConfig(val enabled: Boolean, val url: String?, val html: String?) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<AdsWebViewConfig>()
    }
}

data class AdsWebViewData(val url: String?, val html: String?)

data class PubmaticConfig(val enabled: Boolean = false, val profileId: String? = null) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<PubmaticConfig>()
    }
}

/**
 * Reasons is Serializable so that a ReportReasonsOptions holding a list of them can go through
 * writeSerializable. Kotlin enums such as CommentReportType are already Serializable.
 */
data class Reasons(val reportType: CommentReportType, val requiredAdditionalInfo: Boolean) : java.io.Serializable

data class ReportReasonsOptions(val reasons: List<Reasons>) : ParcelableModel {
    companion object {
        @JvmField
        val CREATOR = modelCreator<ReportReasonsOptions>()
    }
}

enum class VoteType {
    @SerializedName("default") DEFAULT,
    @SerializedName("like") LIKE,
    @SerializedName("up_down") UP_DOWN,
    @SerializedName("heart") HEART,
    @SerializedName("recommend") RECOMMEND
}
