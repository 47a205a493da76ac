/*
 * Describes how a conversation is laid out. Community guidelines and community questions each take
 * a None, Regular or Compact style, and spacing is either the regular default or custom values.
 * OWConversationStyle bundles all three settings: Regular and Compact fix them, both with regular
 * spacing, while Custom accepts any combination.
 */
package landaZo.common.conversation

enum class OWCommunityGuidelinesStyle { None, Regular, Compact }

enum class OWCommunityQuestionsStyle { None, Regular, Compact }

sealed class OWConversationSpacing : java.io.Serializable {
    data object Regular : OWConversationSpacing()

    /**
     * Both spacings are plain Ints; nothing here checks their range.
     */
    data class Custom(val betweenComments: Int, val belowCommunityGuidelines: Int) : OWConversationSpacing()
}

sealed class OWConversationStyle(
    val communityGuidelinesStyle: OWCommunityGuidelinesStyle,
    val communityQuestionsStyle: OWCommunityQuestionsStyle,
    val spacing: OWConversationSpacing,
) : java.io.Serializable {
    data object Regular : OWConversationStyle(OWCommunityGuidelinesStyle.Regular, OWCommunityQuestionsStyle.Regular, OWConversationSpacing.Regular)

    data object Compact : OWConversationStyle(OWCommunityGuidelinesStyle.Compact, OWCommunityQuestionsStyle.Compact, OWConversationSpacing.Regular)

    /**
     * Custom is a plain class, not a data class, so two instances with the same settings still
     * compare unequal.
     */
    class Custom(
        communityGuidelinesStyle: OWCommunityGuidelinesStyle,
        communityQuestionsStyle: OWCommunityQuestionsStyle,
        spacing: OWConversationSpacing,
    ) : OWConversationStyle(communityGuidelinesStyle, communityQuestionsStyle, spacing)
}
