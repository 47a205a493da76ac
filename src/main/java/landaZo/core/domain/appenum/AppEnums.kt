/*
 * Enumerations and a parcelable tab type used across the SDK. Ad providers, ad types and vendors
 * carry strings in value, while the other enums list choices by name. A Tab describes a
 * conversation filter.
 */
package landaZo.core.domain.appenum

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import landaZo.core.data.remote.model.OWConversationSortOption

enum class AdProviderType { GOOGLE_ADS, WEB_VIEW_ADS, PUBMATIC_ADS, NONE }

enum class AdType(val value: String) { BANNER("banner"), INTERSTITIAL("interstitial"), VIDEO("video") }

enum class AdVendorName(val value: String) { DFP("dfp"), ANIVIEW("aniview") }

enum class CommentsActionType {
    CALL_MENU,
    CALL_MODERATION_MENU,
    CALL_USER_AVATAR,
    CALL_USER_NAME,
    RANK_LIKE,
    RANK_DISLIKE,
    REPLY,
    SHARE,
    COPY_MESSAGE_TEXT,
    READ_MORE,
    SHOW_MORE_REPLIES,
    HIDE_REPLIES,
    MARK_AS_VIEWED,
    SHOW_REJECTED_INFO,
    SHOW_PENDING_INFO,
    CLICK_ON_URL,
    CLICK_BACKGROUND,
    TEXT_CONTENT_CLICK
}

enum class ConversationErrorType { NETWORK_ERROR, NETWORK_AVAILABLE, ANOTHER_ERROR }

/**
 * state gives the choice as a signed number: LIKE is 1, NONE is 0 and DISLIKE is -1.
 */
enum class LikeState(val state: Int) { LIKE(1), NONE(0), DISLIKE(-1) }

enum class TextMinimizedState {
    Minimized,
    Maximized;

    fun isTextMinimized() = this == Minimized
}

enum class UserActionEventType {
    ADD_COMMENT,
    REPLY_COMMENT,
    EDIT_COMMENT,
    REPORT_REASONS,
    COMMENT_CLARITY,
    COMMENT_THREAD,
    OPEN_BLITZ
}

sealed class Tab : Parcelable {
    @Parcelize
    data class ConversationFilter(
        val type: FilterTabType,
        val sortOptions: List<OWConversationSortOption>? = null,
        val count: Int? = null,
    ) : Tab() {
        /**
         * id is computed from type on each read. It is therefore left out of data-class equality
         * and of the parcel, which both use only the constructor properties.
         */
        val id: String
            get() = type.id

        companion object {
            /**
             * DEFAULT_TAB is created once, from FilterTabType.default(), with null sort options
             * and a null count.
             */
            val DEFAULT_TAB = ConversationFilter(FilterTabType.default())
        }
    }
}
