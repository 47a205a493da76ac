/*
 * Declares a contract that turns a Config plus host ConversationOptions into one CommentStyle.
 */
package landaZo.core.utils

import landaZo.common.options.ConversationOptions
import landaZo.core.domain.model.config.Config
import landaZo.core.view.rankview.CommentStyle

interface CommentStyleParser {

    fun parse(config: Config, conversationOptions: ConversationOptions): CommentStyle
}
