/*
 * Plain value types that the conversation screens pass around: page data (title, description,
 * thumbnail, url and size), real-time flags, keys for badge text overrides, payloads for the
 * comment menu and dialogs, and the community guidelines title. They share no state. The only
 * logic is the key lookup of the overrides, the default for muting in the menu data, and the
 * null-safe read of the guidelines HTML.
 */
package landaZo.core.domain.model

import android.view.View

data class ExtractData(
    val description: String,
    val height: Int,
    val thumbnailUrl: String,
    val title: String,
    val url: String,
    val width: Int,
)

data class RealTimeAvailability(val isRealTimeEnabled: Boolean, val isBlitzEnabled: Boolean)

enum class TranslationTextOverrides(val key: String) {
    USER_BADGES_ADMIN("user_badges_admin"),
    USER_BADGES_JOURNALIST("user_badges_journalist"),
    USER_BADGES_MODERATOR("user_badges_moderator"),
    USER_BADGES_COMMUNITY_MODERATOR("user_badges_community_moderator");

    companion object {
        /**
         * Searches the entries in order for an exact key match. An unknown or differently cased
         * key gives null rather than throwing.
         */
        fun fromKey(key: String) = entries.firstOrNull { it.key == key }
    }
}

/**
 * isMutable is true by default only when the viewer does not own the comment and the comment has a
 * non-empty userId. For example, isOwner false with userId "u1" gives true, and a null userId
 * gives false.
 */
data class CommentMenuData(
    val comment: Comment,
    val isOwner: Boolean,
    val shouldDisplayShareAction: Boolean = true,
    val shouldDisplayReportAction: Boolean = true,
    val anchor: View? = null,
    val isMutable: Boolean = !isOwner && !comment.userId.isNullOrEmpty(),
)

data class ConversationDialogData(
    val title: String? = null,
    val subTitle: String? = null,
    val positiveButtonText: String,
    val positiveButtonListener: () -> Unit,
    val negativeButtonText: String,
)

data class ConversationModerationDialogData(val comment: Comment, val anchor: View?)

/**
 * A missing html yields an empty string, so callers can render it without a null check.
 */
fun CommunityGuidelinesTitle.getCommunityGuidelinesHtmlString(): String = html.orEmpty()

data class CommunityGuidelinesTitle(val html: String?)
