/*
 * Reads vote and share settings from Config and action-button appearance from ConversationOptions,
 * and packs them into one CommentStyle. A default is substituted wherever a value or its parent
 * object is absent.
 */
package landaZo.core.utils

import landaZo.common.options.ConversationOptions
import landaZo.common.options.customizations.CommentActionsButtonsColor
import landaZo.common.options.customizations.CommentActionsButtonsFont
import landaZo.core.data.remote.model.config.ShareButtonStyle
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.model.config.VotesPosition
import landaZo.core.view.rankview.CommentStyle

internal class CommentStyleService : CommentStyleParser {

    /**
     * use Vote counter 0 if:
     * - vote down is disabled.
     * - voteType is recommend.
     * - voteType is heart.
     * use Voting buttons 1\2 if:
     * - voteType in like.
     * @param config
     * @param conversationOptions
     */
    override fun parse(
        config: Config,
        conversationOptions: ConversationOptions
    ): CommentStyle {
        val conversationConfig = config.conversationConfig
        // A missing shared section yields LIKE and DEFAULT position, so a Config without it still
        // produces a style.
        val voteType = config.shared?.voteType ?: VoteType.LIKE
        val votesPosition = config.shared?.votesPosition ?: VotesPosition.DEFAULT
        // True if any of the three holds. For example, LIKE with disableVoteDown null gives false,
        // and LIKE with disableVoteDown true gives true.
        val typeVotingCounterZero =
            ((conversationConfig?.disableVoteDown == true ||
                    voteType == VoteType.RECOMMEND) || voteType == VoteType.HEART)
        // Only an explicit true disables voting; a null conversationConfig or a null flag leaves
        // voting on.
        val disableVotes = conversationConfig?.disableVoteUp == true
        val shareButtonStyle: ShareButtonStyle =
            config.mobileSdk?.shareButtonStyle ?: ShareButtonStyle.DEFAULT
        // Colour and font come from the host's options, not from Config, and a missing
        // commentActions falls back to each DEFAULT.
        val commentActionsButtonsColor =
            conversationOptions.commentActions?.commentActionsButtonsColor
                ?: CommentActionsButtonsColor.DEFAULT
        val commentActionsButtonsFont =
            conversationOptions.commentActions?.commentActionsButtonsFont
                ?: CommentActionsButtonsFont.DEFAULT

        return CommentStyle(
            voteType = voteType,
            votesPosition = votesPosition,
            typeVotingCounterZero = typeVotingCounterZero,
            disableVoting = disableVotes,
            shareButtonStyle = shareButtonStyle,
            commentActionsButtonsColor = commentActionsButtonsColor,
            commentActionsButtonsFont = commentActionsButtonsFont
        )
    }
}
