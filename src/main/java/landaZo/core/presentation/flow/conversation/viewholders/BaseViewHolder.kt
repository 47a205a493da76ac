/*
 * Binds one comment row of a conversation list: the author header, the moderation status, the
 * footer with votes, share and reply, a label, the subscriber badge, the replies toggle and a
 * highlight for newly arrived comments. bind is the entry point and runs each step in turn, and
 * every tap handled here becomes a CommentsAction passed to onItemActionListener. Subclasses
 * supply the view bindings through the abstract properties, and the configuration comes from
 * Fields lambdas that are read at bind time. Because a holder is rebound for different comments,
 * most steps reset what an earlier bind set: they clear listeners, set visibility both ways, and
 * replace the badge collector and the animation. Vote taps change the comment's rank counts
 * locally before they are reported.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import landaZo.common.lang.isNonEmpty
import landaZo.common.options.ConversationOptions
import landaZo.common.options.customizations.CommentActionsButtonsColor
import landaZo.common.options.theme.LandaZoTheme
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.model.config.ShareButtonStyle
import landaZo.core.databinding.LandazoCoreDisabledOverlayBinding
import landaZo.core.databinding.LandazoCoreItemCommentFooterBinding
import landaZo.core.databinding.LandazoCoreItemCommentModerationStatusBinding
import landaZo.core.databinding.LandazoCoreItemCommentUserBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.model.config.VotesPosition
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.utils.getThemeColor
import landaZo.core.utils.makeLinks
import landaZo.core.utils.showAvatarImage
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.CommentLabel
import landaZo.core.view.NewMessageAnimationController
import landaZo.core.view.ShowHideRepliesController
import landaZo.core.view.rankview.CommentStyle
import landaZo.core.view.rankview.VoteButton

/**
 * Alpha on the 0–255 scale applied to the action color for the new-comment highlight in
 * bindNewCommentsAnimation. A value of 50 gives about 20% opacity, and it is used in every theme.
 */
private const val DARK_MODE_BG_COLOR_ALPHA = 50

/**
 * Subclasses provide the bindings below and call bind once per comment. The class uses context,
 * fields, formatHelper, onItemActionListener and defaultBrandColor, none of which it declares
 * itself.
 */
internal abstract class BaseViewHolder(itemView: View, arguments: Fields) :
    BaseIndentViewHolder<BaseViewHolder.Fields>(itemView, arguments) {

    /**
     * Copied from Fields at construction. The reply button reads fields.isReadOnly directly
     * instead.
     */
    protected val isReadOnly = arguments.isReadOnly

    /**
     * Evaluated once when the holder is created, then passed to every custom vote color lookup so
     * each lookup picks its dark or light variant.
     */
    protected val isDarkTheme = arguments.conversationOptions.theme.isDarkModeEnabled(context)

    /**
     * Holds the highlight started for a new blitz comment so that a later bind or clearAnimation
     * can stop it. It is null when no highlight is running.
     */
    private var newMessageAnimationController: NewMessageAnimationController? = null

    /**
     * Runs on the Main dispatcher so the badge collector can write to views directly. The scope
     * lives as long as the holder.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Kept so that each bind can cancel the previous collector before it starts one for the new
     * comment.
     */
    private var subscriberBadgeJob: Job? = null

    /**
     * Sub-layouts every subclass must provide; bind and its helpers reach all views through them.
     */
    internal abstract val userInfoLayout: LandazoCoreItemCommentUserBinding
    internal abstract val footerInfoLayout: LandazoCoreItemCommentFooterBinding
    internal abstract val viewMoreReplies: LandazoCoreLayoutShowHideRepliesBinding
    internal abstract val statusLayout: LandazoCoreItemCommentModerationStatusBinding
    internal abstract val disabledLayoutView: LandazoCoreDisabledOverlayBinding
    internal abstract val labelView: CommentLabel
    internal abstract val topSeparator: View
    internal abstract val bottomSeparator: View

    /**
     * A null brandColor in args falls back to defaultBrandColor. That single actionColor then
     * drives every tint, link, badge and highlight below. The steps run in this order: moderation
     * status, header (user, time, menu), footer (votes, share, reply), indentation, label, badge,
     * replies toggle, highlight, and finally the long-press handler.
     */
    open fun bind(args: BindArguments) {
        val comment = args.commentVM.outputs.comment
        val customizedTheme = args.customizedTheme
        val actionColor = args.brandColor ?: defaultBrandColor

        // Tapping the disabled overlay opens the moderation menu anchored on the header's more
        // button, not on the overlay itself.
        bindModerationStatus(
            comment,
            args.userId,
            actionColor,
            statusLayout,
            disabledLayoutView,
            onRejectedStatusClicked = { onItemActionListener(CommentsAction(CommentsActionType.SHOW_REJECTED_INFO, comment)) },
            onPendingStatusClicked = { onItemActionListener(CommentsAction(CommentsActionType.SHOW_PENDING_INFO, comment)) },
            onItemClicked = { onItemActionListener(CommentsAction(CommentsActionType.CALL_MODERATION_MENU, comment, anchor = userInfoLayout.landazoCoreMoreComments)) }
        )
        bindUserInformation(args.userId, comment, actionColor)
        bindTime(comment.writtenAt)
        bindMoreMenuClickListener(comment)
        bindFooter(comment, actionColor, customizedTheme)
        bindReplyIndent(comment)
        bindLabel(comment)
        bindSubscriberBadge(args.commentVM, actionColor)
        // A controller is built on every bind for the current comment, and no reference to it is
        // kept. Its two callbacks become SHOW_MORE_REPLIES and HIDE_REPLIES actions for this
        // comment.
        ShowHideRepliesController(
            view = viewMoreReplies.root,
            comment = comment,
            isRepliesIgnoring = args.isPreConversation,
            brandColor = actionColor,
            showMoreReplies = { onItemActionListener(CommentsAction(CommentsActionType.SHOW_MORE_REPLIES, comment)) },
            hideReplies = { onItemActionListener(CommentsAction(CommentsActionType.HIDE_REPLIES, comment)) }
        )
        bindNewCommentsAnimation(comment, actionColor, args.isPreConversation)

        setOnLongClickListener(comment)
    }

    /**
     * Points the badge view at this comment's badge view model, then mirrors that model's
     * isBadgeVisible flow onto the view's visibility.
     */
    private fun bindSubscriberBadge(commentVM: CommentViewModeling, iconColor: Int) {
        val subscriberBadgeVM = commentVM.outputs.subscriberBadgeVM
        val subscriberBadgeView = userInfoLayout.landazoCoreUserSubscriberBadge
        subscriberBadgeView.configure(subscriberBadgeVM, iconColor)
        // Cancelling first matters on a recycled holder: otherwise the old collector would keep
        // writing the previous comment's visibility into the same view.
        subscriberBadgeJob?.cancel()
        subscriberBadgeJob = coroutineScope.launch {
            subscriberBadgeVM.outputs.isBadgeVisible.collect { isBadgeVisible ->
                subscriberBadgeView.isVisible = isBadgeVisible
            }
        }
    }

    /**
     * The label appears only when the comment has labels and getCommentLabelConfig maps them to a
     * config. Otherwise the view is hidden, which also clears a label left by an earlier comment.
     */
    private fun bindLabel(comment: Comment) {
        val labelConfig = comment.labels?.let { labels -> fields.getCommentLabelConfig(labels) }
        if (labelConfig != null) {
            val labelParams = CommentLabel.Params(
                id = labelConfig.id,
                text = labelConfig.text,
                textColor = labelConfig.colorInt,
                imageUrl = labelConfig.imageUrlString
            )
            labelView.configureCommentLabel(labelParams)
        }
        labelView.visibility = if (labelConfig != null) View.VISIBLE else View.GONE
    }

    /**
     * Fills in the name and avatar, wires their clicks, and decides whether the online dot and the
     * role badge show.
     */
    private fun bindUserInformation(userId: String?, comment: Comment, actionColor: Int) {
        val userName = userInfoLayout.landazoCoreName
        val userAvatar = userInfoLayout.avatar.avatarImage
        val userOnliceIndicator = userInfoLayout.avatar.avatarOnlineIndicator

        userName.text = comment.commentUser?.displayName
        bindUserInformationClickListener(comment)

        context.showAvatarImage(
            comment.commentUser?.imageId,
            userAvatar
        )

        // The dot shows when the indicator is not disabled and the author is either online or the
        // current user. For example, a userId equal to the author id shows the dot even when
        // online is false.
        userOnliceIndicator.isVisible =
            !fields.getDisableOnlineDotIndicator() && (
                comment.commentUser?.online == true ||
                    userId == comment.commentUser?.id
                )

        // The role badge is bound only when the comment has an author.
        comment.commentUser?.let { user ->
            bindUserBadge(user, actionColor)
        }
    }

    /**
     * Both listeners pass the tapped view as the anchor and tell the two taps apart by action
     * type: CALL_USER_NAME for the name, CALL_USER_AVATAR for the avatar.
     */
    private fun bindUserInformationClickListener(comment: Comment) {
        val userName = userInfoLayout.landazoCoreName
        val userAvatar = userInfoLayout.avatar.avatarImage

        userName.setOnClickListener { view ->
            onItemActionListener(CommentsAction(CommentsActionType.CALL_USER_NAME, comment, anchor = view))
        }

        userAvatar.setOnClickListener { view ->
            onItemActionListener(CommentsAction(CommentsActionType.CALL_USER_AVATAR, comment, anchor = view))
        }
    }

    /**
     * The relative time text is set once per bind; nothing in this class updates it afterwards.
     */
    private fun bindTime(time: Double) {
        userInfoLayout.landazoCoreCreatedTime.text = formatHelper.formatRelativeTime(time)
    }

    /**
     * Looks the text up in two stages. If an override map exists, the first matching role picks
     * its override key; a missing key yields null, and so does an absent map, and either case
     * falls through to the built-in strings. Roles are tested in order, so an admin who is also a
     * journalist gets the admin text. Only the override stage checks isModerator and only the
     * built-in stage checks isStaff. A user with none of the listed roles gets null.
     */
    private fun getUserBadgeText(user: User, context: Context) = fields.getTranslationTextOverrides()?.let { override ->
        when {
            user.isAdmin -> override[TranslationTextOverrides.USER_BADGES_ADMIN]
            user.isJournalist -> override[TranslationTextOverrides.USER_BADGES_JOURNALIST]
            user.isModerator -> override[TranslationTextOverrides.USER_BADGES_MODERATOR]
            user.isCommunityModerator -> override[TranslationTextOverrides.USER_BADGES_COMMUNITY_MODERATOR]
            else -> null
        }
    } ?: when {
        user.isAdmin -> context.getString(R.string.landazo_core_admin)
        user.isJournalist -> context.getString(R.string.landazo_core_journalist)
        user.isCommunityModerator -> context.getString(R.string.landazo_core_user_label_community_moderator)
        user.isStaff -> context.getString(R.string.landazo_core_user_label_staff)
        else -> null
    }

    /**
     * The label text and the card stroke both use actionColor. The card follows the label's
     * visibility, so a null or empty text hides both.
     */
    private fun bindUserBadge(user: User, actionColor: Int) {
        val userLabelText = getUserBadgeText(user, context)
        val userLabel = userInfoLayout.landazoCoreTag
        val userLabelCard = userInfoLayout.landazoCoreTagCard

        userLabel.setTextColor(actionColor)
        userLabel.text = userLabelText
        userLabel.visibility = if (userLabelText.isNonEmpty()) View.VISIBLE else View.GONE

        userLabelCard.strokeColor = actionColor
        userLabelCard.visibility = if (userLabel.isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Reads the comment style once and passes it to the share and reply steps; bindRank reads it
     * again on its own.
     */
    private fun bindFooter(comment: Comment, actionColor: Int, customizedTheme: LandaZoTheme?) {
        val commentStyle = fields.getCommentStyle()
        setVotesPosition(commentStyle.votesPosition)
        bindRank(comment, actionColor, customizedTheme)
        bindShareButton(comment, actionColor, commentStyle)
        bindReplyButton(comment, actionColor, commentStyle)
    }

    /**
     * For END_BOTTOM, the votes layout is moved to the last child of the footer root, the share
     * dot is hidden and the end-style divider is shown. DEFAULT and START_BOTTOM keep the layout's
     * own order.
     */
    private fun setVotesPosition(votesPosition: VotesPosition) {
        with(footerInfoLayout) {
            with(root) {
                when (votesPosition) {
                    VotesPosition.DEFAULT, VotesPosition.START_BOTTOM -> {
                        // Do nothing
                    }
                    VotesPosition.END_BOTTOM -> {
                        // removeView has to come before addView, because adding a view that still
                        // has a parent throws IllegalStateException.
                        removeView(landazoCoreVotesLayout)
                        addView(landazoCoreVotesLayout)
                        landazoCoreShareDot.visibility = View.GONE
                        landazoCoreVotesEndStyleDivider.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The text color is either the theme attribute color or actionColor, depending on
     * commentActionButtonsColor; the share button uses the same choice.
     */
    private fun bindReplyButton(comment: Comment, actionColor: Int, commentStyle: CommentStyle) {
        val replyButton = footerInfoLayout.landazoCoreButtonReply
        val replyDot = footerInfoLayout.landazoCoreReplyDot

        @FontRes val commentActionButtonsFont = commentStyle.commentActionButtonsFont
        val textColor = when (commentStyle.commentActionButtonsColor) {
            CommentActionsButtonsColor.DEFAULT -> context.getThemeColor(R.attr.landazo_core_color_l5_d3)
            CommentActionsButtonsColor.BRAND_COLOR -> actionColor
        }

        replyButton.setTextColor(textColor)
        // getFont can return null, in which case the default typeface is used.
        replyButton.typeface =
            ResourcesCompat.getFont(replyButton.context, commentActionButtonsFont) ?: Typeface.DEFAULT

        // The reply button is hidden in read-only mode, and the separating dot follows it so no
        // stray dot is left.
        replyButton.isVisible = !fields.isReadOnly
        replyDot.isVisible = replyButton.isVisible
        replyButton.setOnClickListener { view -> onItemActionListener(CommentsAction(CommentsActionType.REPLY, comment, anchor = view)) }
    }

    private fun bindMoreMenuClickListener(comment: Comment) {
        userInfoLayout.landazoCoreMoreComments.setOnClickListener { view ->
            onItemActionListener(
                CommentsAction(
                    CommentsActionType.CALL_MENU,
                    comment,
                    anchor = view
                )
            )
        }
    }

    /**
     * There are three cases. In a pre-conversation any running highlight is stopped and dropped. A
     * comment still flagged isNewBlitzComment gets a highlight. Any other comment also stops a
     * highlight left from an earlier bind of this holder.
     */
    private fun bindNewCommentsAnimation(comment: Comment, actionColor: Int, isPreConversation: Boolean) {
        if (isPreConversation) {
            newMessageAnimationController?.clearAnimation()
            newMessageAnimationController = null
        } else if (comment.isNewBlitzComment) {

            // Example: actionColor 0xFF2196F3 with alpha 50 (0x32) becomes 0x322196F3.
            val highlightColor = ColorUtils.setAlphaComponent(
                actionColor,
                DARK_MODE_BG_COLOR_ALPHA
            )
            // The controller is stored before startAnimation runs, so clearAnimation can reach it
            // during the animation. Clearing isNewBlitzComment when the animation starts means a
            // later bind of the same comment takes the else branch and does not replay the
            // highlight.
            NewMessageAnimationController().apply {
                newMessageAnimationController = this
            }.startAnimation(
                itemView = itemView,
                highlightColor = highlightColor,
                markCommentAsViewed = {
                    if (itemView.isAttachedToWindow) {
                        // Reported only while the row is attached to a window, so a row that was
                        // scrolled away or detached before the callback does not mark the comment
                        // as viewed.
                        onItemActionListener(CommentsAction(CommentsActionType.MARK_AS_VIEWED, comment))
                    }
                },
                onAnimationStart = {
                    comment.isNewBlitzComment = false
                }
            )
        } else {
            newMessageAnimationController?.clearAnimation()
            newMessageAnimationController = null
        }
    }

    /**
     * Public way to stop the highlight from outside bind; it does the same as the non-new-comment
     * branch above.
     */
    fun clearAnimation() {
        newMessageAnimationController?.clearAnimation()
        newMessageAnimationController = null
    }

    /**
     * Sets the like and dislike icons for the vote type, then tints both buttons and their counts.
     * DEFAULT keeps whatever icons the buttons already have, and HEART and RECOMMEND change only
     * the like icon.
     */
    private fun setVoteIcons(
        voteType: VoteType,
        customizedTheme: LandaZoTheme?,
        actionColor: Int
    ) {
        with(footerInfoLayout) {
            val cbLike = landazoCoreCbLike
            val cbDislike = landazoCoreCbDislike
            val likeView = landazoCoreLikesCount
            val dislikeView = landazoCoreDislikesCount
            val themeColor = context.getThemeColor(R.attr.landazo_core_color_l5_d3)
            // Each custom color is read for the current theme variant. It is null when there is no
            // customized theme or that color is not set.
            val customLikedColor = customizedTheme?.voteUpSelectedColor?.getColor(isDarkTheme)
            val customDislikedColor =
                customizedTheme?.voteDownSelectedColor?.getColor(isDarkTheme)
            val customUnlikedColor =
                customizedTheme?.voteUpUnselectedColor?.getColor(isDarkTheme)
            val customUndislikedColor =
                customizedTheme?.voteDownUnselectedColor?.getColor(isDarkTheme)

            when (voteType) {
                VoteType.DEFAULT -> {
                    // Do nothing
                }
                VoteType.LIKE -> {
                    cbLike.setIcon(R.drawable.landazo_core_ic_vote_like)
                    cbDislike.setIcon(R.drawable.landazo_core_ic_vote_dislike)
                }
                VoteType.UP_DOWN -> {
                    cbLike.setIcon(R.drawable.landazo_core_ic_vote_up)
                    cbDislike.setIcon(R.drawable.landazo_core_ic_vote_down)
                }
                VoteType.HEART -> {
                    cbLike.setIcon(R.drawable.landazo_core_ic_vote_heart)
                }
                VoteType.RECOMMEND -> {
                    cbLike.setIcon(R.drawable.landazo_core_ic_vote_recommend)
                }
            }
            // A checked button uses the custom selected color or actionColor, and an unchecked one
            // uses the custom unselected color or the theme color. Count text never takes
            // actionColor: it uses the custom selected color or the theme color.
            cbLike.setTint(customLikedColor ?: actionColor, customUnlikedColor ?: themeColor)
            likeView.setTextColor(customLikedColor ?: themeColor)

            cbDislike.setTint(customDislikedColor ?: actionColor, customUndislikedColor ?: themeColor)
            dislikeView.setTextColor(customDislikedColor ?: themeColor)
        }
    }

    /**
     * Restores both vote buttons and both counts from comment.rank, attaching vote handling only
     * to enabled directions. A disabled direction hides both its button and its count.
     */
    private fun bindRank(comment: Comment, actionColor: Int, customizedTheme: LandaZoTheme?) {
        with(footerInfoLayout) {
            val cbLike = landazoCoreCbLike
            val cbDislike = landazoCoreCbDislike

            val commentStyle = fields.getCommentStyle()
            val rank = comment.rank

            setVoteIcons(commentStyle.voteType, customizedTheme, actionColor)

            // Clearing the listener first stops the isChecked restore below from running the vote
            // handler. Otherwise a plain rebind would change the count and send a RANK action.
            cbLike.setOnCheckedChangeListener(null)
            if (commentStyle.disableVoteUp) {
                cbLike.visibility = View.GONE
            } else {
                // The button is checked only when rankedByCurrentUser equals the LIKE state; a
                // null rank leaves it unchecked.
                cbLike.isChecked = rank?.rankedByCurrentUser == LikeState.LIKE.state
                // onLikeClick runs first and may uncheck the dislike button, whose listener then
                // sets rankedByCurrentUser to NONE. The assignment after it runs last, so the
                // final state is LIKE, or NONE when unchecking.
                cbLike.setOnCheckedChangeListener { isChecked: Boolean ->
                    onLikeClick(cbLike, comment)
                    rank?.rankedByCurrentUser = if (isChecked) {
                        LikeState.LIKE.state
                    } else {
                        LikeState.NONE.state
                    }
                }
                cbLike.isVisible = true
            }
            // A null rank counts as 0, which hides the count unless the vote type is RECOMMEND.
            setRank(rank?.ranksUp ?: 0, landazoCoreLikesCount, forceHideView = commentStyle.disableVoteUp)

            cbDislike.setOnCheckedChangeListener(null)
            if (commentStyle.disableVoteDown) {
                cbDislike.visibility = View.GONE
            } else {
                cbDislike.isChecked = rank?.rankedByCurrentUser == LikeState.DISLIKE.state
                // Mirrors the like listener. The assignment after onDislikeClick overrides the
                // NONE written by the like listener when the like button gets unchecked inside it.
                cbDislike.setOnCheckedChangeListener { isChecked: Boolean ->
                    onDislikeClick(cbDislike, comment)
                    rank?.rankedByCurrentUser = if (isChecked) {
                        LikeState.DISLIKE.state
                    } else {
                        LikeState.NONE.state
                    }
                }
                cbDislike.isVisible = true
            }
            setRank(rank?.ranksDown ?: 0, landazoCoreDislikesCount, forceHideView = commentStyle.disableVoteDown)
        }
    }

    /**
     * Uses the button's new checked state to raise or lower ranksUp, then reports RANK_LIKE;
     * nothing happens when comment.rank is null. Example: ranksUp 5 and ranksDown 2 with dislike
     * checked. Tapping like gives ranksUp 6 and unchecks dislike, whose listener lowers ranksDown
     * to 1 and reports RANK_DISLIKE before this method reports RANK_LIKE.
     */
    private fun onLikeClick(cbLike: VoteButton, comment: Comment, notifyListener: Boolean = true) {
        with(footerInfoLayout) {
            comment.rank?.run {
                val cbDislike = landazoCoreCbDislike
                val likeView = landazoCoreLikesCount
                when {
                    cbLike.isChecked -> {
                        ranksUp += 1
                        setRank(ranksUp, likeView)

                        if (cbDislike.isChecked) {
                            cbDislike.isChecked = false
                        }
                    }
                    else -> {
                        // Unchecking lowers the count by one with no floor. setRank hides a count
                        // of 0 or below unless the vote type is RECOMMEND.
                        ranksUp -= 1
                        setRank(ranksUp, likeView)
                    }
                }

                // Every caller in this class relies on the default value of true.
                if (notifyListener) {
                    onItemActionListener(
                        CommentsAction(
                            CommentsActionType.RANK_LIKE,
                            comment,
                            anchor = cbLike
                        )
                    )
                }
            }
        }
    }

    /**
     * Same flow as onLikeClick with the buttons swapped. Checking raises ranksDown and unchecks
     * like, and unchecking lowers ranksDown. RANK_DISLIKE is reported at the end, and only when
     * comment.rank is not null.
     */
    private fun onDislikeClick(
        cbDislike: VoteButton,
        comment: Comment,
        notifyListener: Boolean = true
    ) {
        with(footerInfoLayout) {
            comment.rank?.run {
                val cbLike = landazoCoreCbLike
                val dislikeView = landazoCoreDislikesCount

                when {
                    cbDislike.isChecked -> {
                        ranksDown += 1
                        setRank(ranksDown, dislikeView)

                        if (cbLike.isChecked) {
                            cbLike.isChecked = false
                        }
                    }

                    else -> {
                        ranksDown -= 1
                        setRank(ranksDown, dislikeView)
                    }
                }

                if (notifyListener) {
                    onItemActionListener(
                        CommentsAction(
                            CommentsActionType.RANK_DISLIKE,
                            comment,
                            anchor = cbDislike
                        )
                    )
                }
            }
        }
    }

    /**
     * Sets the visibility and text of one count view, and forceHideView hides it outright. A
     * positive count is shown formatted; for RECOMMEND, the count goes into a format string
     * together with the recommend label. A count of 0 or below shows only the recommend label for
     * RECOMMEND and hides the view otherwise. Example: LIKE with 0 is hidden, while RECOMMEND with
     * 0 shows the label alone.
     */
    private fun setRank(rank: Int, rankView: TextView, forceHideView: Boolean = false) {
        if (forceHideView) {
            rankView.visibility = View.GONE
            return
        }

        val commentStyle = fields.getCommentStyle()
        val formattedCount = formatHelper.formatCount(rank)
        if (rank > 0) {
            rankView.visibility = View.VISIBLE
            if (commentStyle.voteType != VoteType.RECOMMEND) {
                rankView.text = formattedCount
            } else {
                val recommendText = context.getString(R.string.landazo_core_recommend_vote)
                rankView.text = context.getString(
                    R.string.landazo_core_recommend_vote_rank,
                    recommendText,
                    formattedCount
                )
            }
        } else if (commentStyle.voteType == VoteType.RECOMMEND) {
            rankView.visibility = View.VISIBLE
            rankView.text = context.getString(R.string.landazo_core_recommend_vote)
        } else {
            rankView.visibility = View.GONE
        }
    }

    /**
     * A long press anywhere on the row reports CLICK_BACKGROUND. Returning true marks the press as
     * consumed, so no click event follows it.
     */
    private fun setOnLongClickListener(comment: Comment) {
        itemView.setOnLongClickListener {
            onItemActionListener(
                CommentsAction(
                    CommentsActionType.CLICK_BACKGROUND,
                    comment
                )
            )
            true
        }
    }

    /**
     * Protected helper for subclasses; it only logs through OWLogger and does not throw.
     */
    protected fun typeContentTypeError() {
        OWLogger.e("You try to setup wrong for current view holder")
    }

    /**
     * Most settings are lambdas, so every bind reads the current comment style, label config, text
     * overrides and online-dot flag rather than values fixed at construction.
     */
    class Fields(
        conversationOptions: ConversationOptions,
        isPreConversation: Boolean,
        onItemActionListener: (CommentsAction) -> Unit,
        getList: () -> List<CommentViewModeling>,
        val isReadOnly: Boolean,
        val getCommentLabelConfig: (CommentLabels) -> CommentLabelConfig?,
        val getDisableOnlineDotIndicator: () -> Boolean,
        val getTranslationTextOverrides: () -> Map<TranslationTextOverrides, String>?,
        val getCommentStyle: () -> CommentStyle,
        val getItemCount: () -> Int,
        val brandColor: Int?
    ) : BaseIndentViewHolder.Fields(conversationOptions, onItemActionListener)

    /**
     * Input for a single bind. A null brandColor means defaultBrandColor is used, and a null
     * customizedTheme means the default vote colors are used.
     */
    data class BindArguments(
        val userId: String?,
        val commentVM: CommentViewModeling,
        val position: Int,
        val isPreConversation: Boolean,
        val brandColor: Int? = null,
        val shouldShowBottomSeparatorOfLastComment: Boolean = false,
        val customizedTheme: LandaZoTheme?
    )

    /**
     * Only the comment's owner sees a status; for anyone else, both the status row and the
     * disabled overlay are hidden. Otherwise the status chooses the icon, text and link target.
     * For example, REJECT after an appeal shows the speaker icon with the appeal-rejected text and
     * no learn-more link. A text id of 0 means no status and hides both views.
     */
    private fun bindModerationStatus(
        comment: Comment,
        currentUserId: String?,
        actionColor: Int,
        statusesLayout: LandazoCoreItemCommentModerationStatusBinding,
        disableCommentLayout: LandazoCoreDisabledOverlayBinding,
        onRejectedStatusClicked: () -> Unit,
        onPendingStatusClicked: () -> Unit,
        onItemClicked: () -> Unit
    ) {
        if (!comment.isCommentOwner(currentUserId)) {
            hideModerationStatus(statusesLayout, disableCommentLayout)
            return
        }

        /**
         * Statuses that have no text end up hidden, so their empty lambda is never attached.
         */
        val onStatusClicked: () -> Unit = when (comment.status) {
            CommentStatus.REJECT, CommentStatus.BLOCKED -> onRejectedStatusClicked
            CommentStatus.PENDING, CommentStatus.REQUIRE_APPROVAL -> onPendingStatusClicked
            else -> {
                // Empty body
                {}
            }
        }

        /**
         * Declared without values; Kotlin requires every branch below to assign both before they
         * are read.
         */
        @DrawableRes val iconId: Int
        @StringRes val textId: Int

        when (comment.status) {
            CommentStatus.BLOCKED -> {
                if (comment.hasAppealed) {
                    iconId = R.drawable.landazo_core_ic_speaker
                    textId = R.string.landazo_core_appeal_status_already_appealed
                } else {
                    iconId = R.drawable.landazo_core_ic_blocked
                    textId = R.string.landazo_core_status_comment_rejected
                }
            }
            CommentStatus.REJECT -> {
                if (comment.hasAppealed) {
                    iconId = R.drawable.landazo_core_ic_speaker
                    textId = R.string.landazo_core_appeal_status_rejected
                } else {
                    iconId = R.drawable.landazo_core_ic_rejected
                    textId = R.string.landazo_core_status_comment_rejected
                }
            }
            // A published pending comment shows nothing. An unpublished one shows the pending
            // icon, with the strict-mode text when strictMode is set.
            CommentStatus.PENDING, CommentStatus.REQUIRE_APPROVAL -> if (comment.published) {
                iconId = 0
                textId = 0
            } else {
                iconId = R.drawable.landazo_core_ic_pending
                textId = if (comment.strictMode) {
                    R.string.landazo_core_status_comment_pending_strict
                } else {
                    R.string.landazo_core_status_comment_pending
                }
            }
            else -> {
                iconId = 0
                textId = 0
            }
        }

        /**
         * The learn-more link is left out once the user has appealed.
         */
        if (textId != 0) {
            bindModeration(
                statusesLayout,
                disableCommentLayout,
                iconId,
                textId,
                actionColor,
                onStatusClicked,
                onItemClicked,
                includeClickableText = !comment.hasAppealed
            )
        } else {
            hideModerationStatus(statusesLayout, disableCommentLayout)
        }
    }

    /**
     * Hides both views, so a recycled row does not keep a status or overlay from an earlier
     * comment.
     */
    private fun hideModerationStatus(
        statusesLayout: LandazoCoreItemCommentModerationStatusBinding,
        disableCommentLayout: LandazoCoreDisabledOverlayBinding
    ) {
        statusesLayout.root.isVisible = false
        disableCommentLayout.root.isVisible = false
    }

    /**
     * Shows the status row with an optional icon and a message, and covers the comment with the
     * disabled overlay, whose tap runs onItemClicked.
     */
    private fun bindModeration(
        statusesLayout: LandazoCoreItemCommentModerationStatusBinding,
        disableCommentLayout: LandazoCoreDisabledOverlayBinding,
        @DrawableRes statusIconId: Int,
        @StringRes statusTextId: Int,
        actionColor: Int,
        onStatusClicked: () -> Unit,
        onItemClicked: () -> Unit,
        includeClickableText: Boolean = true
    ) {
        with(statusesLayout) {
            val statusIcon = statusLayout.landazoCoreModerationStatusIcon
            val statusMessage = statusLayout.landazoCoreModerationStatusMessage
            val itemDisableView = disableCommentLayout.root
            root.isVisible = true

            if (statusIconId != 0) {
                statusIcon.setImageResource(statusIconId)
                statusIcon.isVisible = true
            } else {
                statusIcon.isVisible = false
            }

            // The trailing space separates the message from the link text appended after it.
            val messagePart = "${statusMessage.context.getString(statusTextId)} "
            val linkPart = statusMessage.context.getString(R.string.landazo_core_clarity_learn_more)

            // makeLinks receives the link text paired with a span that runs onStatusClicked, which
            // is the rejected-info or pending-info action chosen in bindModerationStatus, along
            // with actionColor and the underline flag.
            if (includeClickableText) {
                statusMessage.text = messagePart.plus(linkPart)

                val clickableTextsWithSpan = arrayOf<Pair<String, ClickableSpan>>(
                    linkPart to object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onStatusClicked.invoke()
                        }
                    }
                )

                makeLinks(
                    textView = statusMessage,
                    textsToClickListeners = clickableTextsWithSpan,
                    brandColor = actionColor,
                    isUnderline = true
                )
            } else {
                statusMessage.text = messagePart
            }

            // The overlay appears for every shown status, and tapping it opens the moderation menu
            // passed in from bind.
            itemDisableView.apply {
                isVisible = true
                setOnClickListener { onItemClicked() }
            }
        }
    }

    /**
     * Public, unlike the other bind steps. It shows the share control as text or as an icon
     * according to shareButtonStyle; for any other style both are hidden, but the layout still
     * reports SHARE on a tap.
     */
    fun bindShareButton(comment: Comment, brandColor: Int, commentStyle: CommentStyle) {
        val shareStyle = commentStyle.shareButtonStyle
        val shareLayout = footerInfoLayout.landazoCoreShareLayout
        val shareText = footerInfoLayout.landazoCoreShareText
        val shareIcon = footerInfoLayout.landazoCoreShareIcon
        @FontRes val commentActionButtonsFont = commentStyle.commentActionButtonsFont
        val color = when (commentStyle.commentActionButtonsColor) {
            CommentActionsButtonsColor.DEFAULT -> context.getThemeColor(R.attr.landazo_core_color_l5_d3)
            CommentActionsButtonsColor.BRAND_COLOR -> brandColor
        }

        shareText.isVisible = shareStyle == ShareButtonStyle.TEXT
        shareIcon.isVisible = shareStyle == ShareButtonStyle.ICON
        shareText.setTextColor(color)
        shareIcon.setColorFilter(color)
        // The icon's opacity follows the alpha channel of the color: 0x80FFFFFF gives 128/255,
        // about 0.50, and an opaque color gives 1.
        shareIcon.alpha = Color.alpha(color) / 255f
        shareText.typeface =
            ResourcesCompat.getFont(shareText.context, commentActionButtonsFont) ?: Typeface.DEFAULT

        shareLayout.setOnClickListener { view ->
            onItemActionListener(
                CommentsAction(
                    CommentsActionType.SHARE,
                    comment,
                    anchor = view
                )
            )
        }
    }
}
