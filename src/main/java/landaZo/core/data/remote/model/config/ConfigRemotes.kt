/*
 * Describes the configuration JSON as Gson-mapped classes. ConfigRemote nests optional sections
 * for init, conversation, mobile SDK, shared settings, A/B test versions and realtime, each a
 * class with its own flags and values. Nested maps and lists, such as the label configs and report
 * reasons, hold further remote classes.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

enum class ShareButtonStyle {
    @SerializedName("default") DEFAULT,
    @SerializedName("icon") ICON,
    @SerializedName("text") TEXT
}

/**
 * url and html are both nullable, so a config may carry either one, both or neither.
 */
data class AdsWebViewConfigRemote(
    @field:SerializedName("enabled") val enabled: Boolean = false,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("html") val html: String? = null,
)

data class PubmaticConfigRemote(
    @field:SerializedName("enabled") val enabled: Boolean = false,
    @field:SerializedName("profile_id") val profileId: String? = null,
)

/**
 * monetized is a nullable Boolean, so an unset value differs from false, while the other flags are
 * plain Booleans.
 */
data class InitRemote(
    @field:SerializedName("sso_enabled") val ssoEnabled: Boolean = false,
    @field:SerializedName("policy_force_register") val policyForceRegister: Boolean = false,
    @field:SerializedName("policy_allow_guests_to_like") val policyAllowGuestsToLike: Boolean = true,
    @field:SerializedName("monetized") val monetized: Boolean? = null,
    @field:SerializedName("brand_color") val brandColor: String? = null,
    @field:SerializedName("name") val name: String? = null,
)

/**
 * translationTextOverrides nests two levels of string keys down to string values. The vote and
 * share flags turn features off when true, while showCommentEditOption turns one on.
 */
data class ConversationConfigRemote(
    @field:SerializedName("community_guidelines_enabled") val communityGuidelinesEnabled: Boolean? = null,
    @field:SerializedName("community_guidelines_title") val communityGuidelinesTitle: String? = null,
    @field:SerializedName("disable_online_dot_indicator") val disableOnlineDotIndicator: Boolean = false,
    @field:SerializedName("show_comment_edit_option") val showCommentEditOption: Boolean = true,
    @field:SerializedName("disable_vote_up") val disableVoteUp: Boolean = false,
    @field:SerializedName("disable_vote_down") val disableVoteDown: Boolean = false,
    @field:SerializedName("disable_share_comment") val disableShareComment: Boolean = false,
    @field:SerializedName("tabs_enabled") val isTabsEnabled: Boolean = false,
    @field:SerializedName("translation_text_overrides") val translationTextOverrides: Map<String, Map<String, String>>? = null,
)

/**
 * commentLabelsConfig holds one CommentLabelsConfigRemote per string key, and
 * reportReasonsMinimumAdditionalTextLength is 10 when the class is built without a value.
 */
data class SharedConfigRemote(
    @field:SerializedName("comment_labels_enabled") val commentLabelsEnabled: Boolean = false,
    @field:SerializedName("comment_labels_config") val commentLabelsConfig: Map<String, CommentLabelsConfigRemote>? = null,
    @field:SerializedName("vote_type") val voteType: String? = null,
    @field:SerializedName("votes_position") val votesPosition: String? = null,
    @field:SerializedName("use_publisher_user_profile") val usePublisherUserProfile: Boolean = false,
    @field:SerializedName("report_reasons_options") val reportReasonsOptions: List<ReasonRemote>? = null,
    @field:SerializedName("report_reasons_min_additional_text_length") val reportReasonsMinimumAdditionalTextLength: Int = 10,
)

data class CommentLabelsConfigRemote(
    @field:SerializedName("labels") val labels: List<CommentLabelRemote> = emptyList(),
)

data class CommentLabelRemote(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("text") val text: String,
    @field:SerializedName("color") val color: String? = null,
    @field:SerializedName("icon_url") val iconUrl: String? = null,
)

/**
 * sortOptions are raw strings, and CommentRemoteDataSource.getTabs keeps only those that match an
 * OWConversationSortOption value.
 */
data class TabRemote(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("count") val count: Int? = null,
    @field:SerializedName("sort_options") val sortOptions: List<String>? = null,
)

data class ReasonRemote(
    @field:SerializedName("type") val type: String,
    @field:SerializedName("required_additional_info") val requiredAdditionalInfo: Boolean = false,
)

/**
 * Every section is nullable, so a config reply can carry any subset of them.
 */
data class ConfigRemote(
    @field:SerializedName("init") val init: InitRemote? = null,
    @field:SerializedName("conversation") val conversation: ConversationConfigRemote? = null,
    @field:SerializedName("mobile_sdk") val mobileSdk: MobileSdkRemote? = null,
    @field:SerializedName("shared") val shared: SharedConfigRemote? = null,
    @field:SerializedName("ab_test_versions") val abTestVersions: Map<String, String>? = null,
    @field:SerializedName("realtime") val realtime: RealtimeConfigRemote? = null,
)

/**
 * The timeout is a nullable Long in milliseconds, and it stays null when no value is set.
 */
data class RealtimeConfigRemote(
    @field:SerializedName("start_timeout_milliseconds") val startTimeoutMilliseconds: Long? = null,
)
