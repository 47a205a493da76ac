/*
 * One of three comment creation styles; ConversationOptions defaults it to Regular.
 */
package landaZo.common.conversation.comment

sealed class OWCommentCreationStyle : java.io.Serializable {
    data object Regular : OWCommentCreationStyle()

    data object Light : OWCommentCreationStyle()

    data object Floating : OWCommentCreationStyle()
}
