/*
 * The constructor values are stored once, and the getters below recompute their views of them on
 * each access. This keeps each derived name in step with its source field, and copies made with
 * the data class's copy stay consistent too. DEFAULT bundles like-style votes at the default
 * position with both voting flags off.
 */
package landaZo.core.view.rankview

import androidx.annotation.FontRes
import landaZo.common.options.customizations.CommentActionsButtonsColor
import landaZo.common.options.customizations.CommentActionsButtonsFont
import landaZo.core.R
import landaZo.core.data.remote.model.config.ShareButtonStyle
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.model.config.VotesPosition

/**
 * How the footer of a comment looks: vote icons and their position, share style and the action
 * buttons' color and font. typeVotingCounterZero hides the down-vote, disableVoting the up-vote.
 */
data class CommentStyle(
    val voteType: VoteType,
    val votesPosition: VotesPosition,
    val typeVotingCounterZero: Boolean,
    val disableVoting: Boolean,
    val shareButtonStyle: ShareButtonStyle,
    val commentActionsButtonsColor: CommentActionsButtonsColor,
    val commentActionsButtonsFont: CommentActionsButtonsFont
) {
    val disableVoteUp: Boolean
        get() = disableVoting

    val disableVoteDown: Boolean
        get() = typeVotingCounterZero

    /**
     * Returns exactly commentActionsButtonsColor, only under the singular "Action" spelling.
     */
    val commentActionButtonsColor: CommentActionsButtonsColor
        get() = commentActionsButtonsColor

    @get:FontRes
    val commentActionButtonsFont: Int
        get() = when (commentActionsButtonsFont) {
            // The when is an expression with no else branch, so it compiles only while every
            // CommentActionsButtonsFont value has a branch. A new value therefore needs its font
            // mapped here.
            CommentActionsButtonsFont.DEFAULT -> R.font.landazo_core_open_sans
        }

    companion object {
        val DEFAULT = CommentStyle(
            VoteType.LIKE,
            VotesPosition.DEFAULT,
            typeVotingCounterZero = false,
            disableVoting = false,
            shareButtonStyle = ShareButtonStyle.DEFAULT,
            commentActionsButtonsColor = CommentActionsButtonsColor.DEFAULT,
            commentActionsButtonsFont = CommentActionsButtonsFont.DEFAULT
        )
    }
}
