/*
 * Whether a conversation is read-only and whether it has no comments.
 */
package landaZo.core.presentation.flow.model

data class ReadOnlyData(val isReadOnly: Boolean, val isConversationEmpty: Boolean)
