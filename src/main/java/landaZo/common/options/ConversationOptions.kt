/*
 * Settings the host passes when opening a conversation: how many comments to show before it, theme
 * and custom colors, article metadata, read-only and viewable modes, conversation and comment
 * creation styles, language and locale strategies, sorting, and custom key-value data. Every field
 * has a default, so default(), the no-argument constructor and an unchanged Builder all give equal
 * options. The Builder reaches only the pre-conversation comment count; any other field can be
 * changed only through the constructor or copy().
 */
package landaZo.common.options

import java.io.Serializable
import landaZo.common.conversation.OWConversationStyle
import landaZo.common.conversation.comment.OWCommentCreationStyle
import landaZo.common.language.OWLanguageStrategy
import landaZo.common.locale.OWLocaleStrategy
import landaZo.common.options.customizations.CommentActions
import landaZo.common.options.theme.LandaZoTheme
import landaZo.common.options.theme.LandaZoThemeParams

data class ConversationOptions(
    val maxCountOfPreConversationComments: Int = DEFAULT_PRE_CONVERSATION_COMMENTS,
    val theme: LandaZoThemeParams = LandaZoThemeParams(),
    val customizedTheme: LandaZoTheme? = null,
    val article: Article? = null,
    val articleSection: String? = null,
    val readOnly: ReadOnlyMode = ReadOnlyMode.DEFAULT,
    val viewableMode: OWViewableMode = OWViewableMode.PART_OF_FLOW,
    val conversationStyle: OWConversationStyle = OWConversationStyle.Regular,
    val commentCreationStyle: OWCommentCreationStyle = OWCommentCreationStyle.Regular,
    val commentActions: CommentActions? = null,
    val languageStrategy: OWLanguageStrategy = OWLanguageStrategy.Device,
    val localeStrategy: OWLocaleStrategy = OWLocaleStrategy.Device,
    val displayArticleHeader: Boolean = true,
    val initialSortOption: LandaZoSortOption? = null,
    val sortOptionText: Map<LandaZoSortOption, Int> = emptyMap(),
    val customBiData: Map<String, String> = emptyMap(),
) : Serializable {
    /**
     * Covers only maxCountOfPreConversationComments; build() leaves every other option at its
     * default.
     */
    class Builder {
        private var maxCountOfPreConversationComments = DEFAULT_PRE_CONVERSATION_COMMENTS

        /**
         * Returns the same Builder so calls can be chained; maxCount is not checked, so zero or
         * negative values pass through unchanged.
         */
        fun addMaxCountOfPreConversationComments(maxCount: Int) = apply { maxCountOfPreConversationComments = maxCount }

        fun build() = ConversationOptions(maxCountOfPreConversationComments = maxCountOfPreConversationComments)
    }

    companion object {
        /**
         * Shared default for the constructor and the Builder, so both start from the same count.
         */
        private const val DEFAULT_PRE_CONVERSATION_COMMENTS = 2

        fun default() = ConversationOptions()
    }
}

data class Article(
    val url: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
) : Serializable

enum class ReadOnlyMode { DEFAULT, ENABLE, DISABLE }

enum class OWViewableMode {
    PART_OF_FLOW,
    INDEPENDENT;

    /**
     * True only for INDEPENDENT; PART_OF_FLOW is the default in ConversationOptions.
     */
    val isIndependent: Boolean
        get() = this == INDEPENDENT
}
