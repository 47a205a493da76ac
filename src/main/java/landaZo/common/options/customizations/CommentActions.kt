/*
 * Look of the comment action buttons: the color is either the default or the brand color, and the
 * font has only a default value.
 */
package landaZo.common.options.customizations

import java.io.Serializable

enum class CommentActionsButtonsColor { DEFAULT, BRAND_COLOR }

enum class CommentActionsButtonsFont { DEFAULT }

data class CommentActions(
    val commentActionsButtonsColor: CommentActionsButtonsColor = CommentActionsButtonsColor.DEFAULT,
    val commentActionsButtonsFont: CommentActionsButtonsFont = CommentActionsButtonsFont.DEFAULT,
) : Serializable
