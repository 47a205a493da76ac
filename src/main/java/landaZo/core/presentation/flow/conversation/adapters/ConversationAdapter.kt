/*
 * Drives a RecyclerView that shows a comment thread: comment view models go to an asynchronous
 * differ, and each position maps to a view type chosen from marker identity, visibility and
 * moderation flags, depth and content type. onCreateViewHolder builds the holder for that type,
 * wrapping a base holder in text, image, animation or link-preview decorators and giving it a
 * Fields bundle of current settings. onBindViewHolder then dispatches on the holder's class and
 * passes the data that holder kind needs. Pre-conversation mode, turned on by
 * addCommentVMsForPreConversation, changes both the type mapping and every bind, and one
 * highlighted position gets a timed background flash.
 */
package landaZo.core.presentation.flow.conversation.adapters

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.ConversationOptions
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentBinding
import landaZo.core.databinding.LandazoCoreItemCommentHiddenBinding
import landaZo.core.databinding.LandazoCoreItemConversationAdBinding
import landaZo.core.databinding.LandazoCoreItemHiddenViewBinding
import landaZo.core.databinding.LandazoCoreItemLoaderBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.presentation.flow.conversation.BatchingCallback
import landaZo.core.presentation.flow.conversation.ConversationDiffUtilCallback
import landaZo.core.presentation.flow.conversation.SpotAsyncListDiffer
import landaZo.core.presentation.flow.conversation.decorators.AnimationContentDecorator
import landaZo.core.presentation.flow.conversation.decorators.ImageContentDecorator
import landaZo.core.presentation.flow.conversation.decorators.PreviewLinkDecorator
import landaZo.core.presentation.flow.conversation.decorators.TextContentDecorator
import landaZo.core.presentation.flow.conversation.viewholders.BaseRemovedViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.DeletedViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.FullConvAdViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.HiddenViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ImageCommentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ImageReplyViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.LinkCommentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.LinkReplyViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.LoaderViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.MutedViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.RejectedViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ReportedViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ShowMoreRepliesViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextCommentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextImageCommentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextImageReplyViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextLinkCommentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextLinkReplyViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextReplyViewHolder
import landaZo.core.view.rankview.CommentStyle

/**
 * All behaviour outside list display is reached through these callbacks: item actions, the end of
 * a list dispatch, errors, label and translation lookups, closing the full-conversation ad,
 * comment style and the online-dot switch.
 */
internal class ConversationAdapter(private val onItemActionListener: (CommentsAction) -> Unit,
                                   private val conversationOptions: ConversationOptions,
                                   private val onAddListFinished: () -> Unit,
                                   private val errorHandler: LandaZoErrorHandler,
                                   private val getCommentLabelConfig: (CommentLabels) -> CommentLabelConfig?,
                                   private val getTranslationTextOverrides: () -> Map<TranslationTextOverrides, String>?,
                                   private val onCloseFullConversationAd: () -> Unit,
                                   private val getCommentStyle: () -> CommentStyle,
                                   private val getDisableOnlineDotIndicator: () -> Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes are neither contiguous nor ordered by value, so getItemViewType and
     * onCreateViewHolder must be kept in step by name; a code that onCreateViewHolder does not
     * list, ITEM_LOADER included, falls to its loader branch.
     */
    companion object {
        const val ITEM_LOADER = 0
        const val ITEM_FULL_CONV_AD = 19
        const val ITEM_COMMENT = 1
        const val ITEM_COMMENT_WITH_IMAGE = 7
        const val ITEM_COMMENT_WITH_TEXT_AND_IMAGE = 8
        const val ITEM_COMMENT_WITH_ANIMATION = 9
        const val ITEM_COMMENT_WITH_TEXT_AND_ANIMATION = 10
        const val ITEM_COMMENT_WITH_LINK = 15
        const val ITEM_COMMENT_WITH_TEXT_AND_LINK = 16
        const val ITEM_REPLY = 2
        const val ITEM_REPLY_WITH_IMAGE = 11
        const val ITEM_REPLY_WITH_TEXT_AND_IMAGE = 12
        const val ITEM_REPLY_WITH_ANIMATION = 13
        const val ITEM_REPLY_WITH_TEXT_AND_ANIMATION = 14
        const val ITEM_REPLY_WITH_LINK = 17
        const val ITEM_REPLY_WITH_TEXT_AND_LINK = 18
        const val ITEM_DELETED_COMMENT = 3
        const val ITEM_HIDDEN_COMMENT = 4
        const val ITEM_REPORTED_COMMENT = 5
        const val ITEM_MUTED_COMMENT = 20
        const val ITEM_REJECTED_COMMENT = 6
        const val ITEM_SHOW_MORE_REPLIES = 21
    }

    /**
     * Passed to FullConvAdViewHolder when that holder is created, so it has to be set before the
     * ad row is first laid out.
     */
    var adView: ViewGroup? = null

    /**
     * Changing the flag refreshes position 0, the position where the setter expects the ad marker
     * row to be.
     */
    var showFullConvAd: Boolean = false
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    private var userId: String? = null
    private var isReadOnly: Boolean = false
    private var brandColor: Int? = null
    /**
     * Set only through showBottomSeperatorForLastComment and handed to every BaseViewHolder bind.
     */
    private var  shouldShowBottomSeparatorOfLastComment = false

    /**
     * Diffs each submitted list with ConversationDiffUtilCallback and updates this adapter; when
     * the batching callback dispatches, onAddListFinished tells the owner that the list change has
     * been applied.
     */
    private val differ: SpotAsyncListDiffer<CommentViewModeling> =
        SpotAsyncListDiffer(this, ConversationDiffUtilCallback(),
                            object : BatchingCallback() {
                                override fun onDispatch() {
                                    onAddListFinished()
                                }
                            })

    init {
        // Stable ids come from getItemId, which hashes the comment id, so a comment keeps its id
        // as rows move between lists.
        setHasStableIds(true)
    }

    /**
     * Only addCommentVMsForPreConversation assigns this, and it only ever sets it to true, so once
     * on it stays on for the life of the adapter.
     */
    private var isPreConversation: Boolean = false
    private var publisherName: String? = null

    /**
     * Forwards the list and the real-time flag to the differ unchanged; the differ replaces the
     * whole current list with this one.
     */
    fun updateCommentsData(commentVMs: List<CommentViewModeling>, isNewRealTimeMessagesAdding: Boolean = false) {
        differ.submitList(commentVMs, isNewRealTimeMessagesAdding)
    }

    fun addCommentVMsForPreConversation(commentVMs: List<CommentViewModeling>) {
        isPreConversation = true
        // Sets the mode flag before submitting, so view types computed for the new list already
        // see pre-conversation mode.
        differ.submitList(commentVMs, false, true)
    }

    fun setUserId(userId: String) {
        // A change of user alters ownership, which the rejected-comment branch of getItemViewType
        // tests, and userId also goes to every BaseViewHolder bind, so all rows must be
        // recomputed.
        if (userId != this.userId) {
            this.userId = userId
            notifyDataSetChanged()
        }
    }

    fun setReadOnly(isReadOnly: Boolean) {
        if (isReadOnly != this.isReadOnly) {
            this.isReadOnly = isReadOnly
            notifyDataSetChanged()
        }
    }

    fun setBrandColor(brandColor: Int) {
        // The null check makes sure the first colour ever set always triggers a refresh. After
        // that, calling with the same colour again does nothing, and a different colour rebinds
        // every row.
        if (this.brandColor == null || brandColor != this.brandColor) {
            this.brandColor = brandColor
            notifyDataSetChanged()
        }
    }

    fun setPublisherName(publisherName: String?) {
        // Only stores the name; no rows are refreshed.
        this.publisherName = publisherName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        val inflater: LayoutInflater = LayoutInflater.from(context)

        when (viewType) {
            ITEM_FULL_CONV_AD -> {
                val bindView = LandazoCoreItemConversationAdBinding.inflate(inflater, parent, false)

                // The holder receives the values of showFullConvAd and adView at creation. Its
                // close action first clears the flag, which through the setter refreshes row 0,
                // and then notifies the owner.
                return FullConvAdViewHolder(bindView, showFullConvAd, adView,
                                            {
                                                showFullConvAd = false
                                                onCloseFullConversationAd()
                                            }
                )
            }
            ITEM_COMMENT -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                // Decorators wrap from the inside out: the base holder first, then any content
                // decorator, and the text decorator last. For example
                // ITEM_COMMENT_WITH_TEXT_AND_IMAGE builds
                // TextContentDecorator(ImageContentDecorator(TextImageCommentViewHolder)).
                return createTextDecorator(TextCommentViewHolder(bindView, fields))
            }
            ITEM_COMMENT_WITH_IMAGE -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return ImageContentDecorator(ImageCommentViewHolder(bindView, fields))
            }
            ITEM_COMMENT_WITH_TEXT_AND_IMAGE -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(ImageContentDecorator(TextImageCommentViewHolder(bindView, fields)))
            }
            ITEM_COMMENT_WITH_ANIMATION -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                // Animation types reuse the image holders and differ from the image types only in
                // the decorator wrapped around them.
                return AnimationContentDecorator(ImageCommentViewHolder(bindView, fields))
            }
            ITEM_COMMENT_WITH_TEXT_AND_ANIMATION -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(AnimationContentDecorator(TextImageCommentViewHolder(bindView, fields)))
            }
            ITEM_REPLY_WITH_IMAGE -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return ImageContentDecorator(ImageReplyViewHolder(bindView, fields))
            }
            ITEM_REPLY_WITH_ANIMATION -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return AnimationContentDecorator(ImageReplyViewHolder(bindView, fields))
            }
            ITEM_REPLY_WITH_TEXT_AND_IMAGE -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(ImageContentDecorator(TextImageReplyViewHolder(bindView,
                                                                                          fields)))
            }
            ITEM_REPLY_WITH_TEXT_AND_ANIMATION -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(AnimationContentDecorator(TextImageReplyViewHolder(bindView,
                                                                                              fields)))
            }
            ITEM_COMMENT_WITH_LINK -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return PreviewLinkDecorator(LinkCommentViewHolder(bindView, fields))
            }
            ITEM_COMMENT_WITH_TEXT_AND_LINK -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(PreviewLinkDecorator(TextLinkCommentViewHolder(bindView, fields)))
            }
            ITEM_REPLY_WITH_LINK -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return PreviewLinkDecorator(LinkReplyViewHolder(bindView, fields))
            }
            ITEM_REPLY_WITH_TEXT_AND_LINK -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(PreviewLinkDecorator(TextLinkReplyViewHolder(bindView, fields)))
            }
            ITEM_REPLY -> {
                val bindView = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return createTextDecorator(TextReplyViewHolder(bindView, fields))
            }
            // Deleted, reported, muted and rejected rows share the comment-hidden layout and get
            // no content decorator.
            ITEM_DELETED_COMMENT -> {
                val bindView = LandazoCoreItemCommentHiddenBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return DeletedViewHolder(bindView, fields)
            }
            ITEM_HIDDEN_COMMENT -> {
                val bindView = LandazoCoreItemHiddenViewBinding.inflate(inflater, parent, false)
                // The hidden-comment holder is built from its binding alone, without a Fields
                // bundle.
                return HiddenViewHolder(bindView)
            }
            ITEM_REPORTED_COMMENT -> {
                val bindView = LandazoCoreItemCommentHiddenBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return ReportedViewHolder(bindView, fields)
            }
            ITEM_MUTED_COMMENT -> {
                val bindView = LandazoCoreItemCommentHiddenBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return MutedViewHolder(bindView, fields)
            }
            ITEM_REJECTED_COMMENT -> {
                val bindView = LandazoCoreItemCommentHiddenBinding.inflate(inflater, parent, false)
                val fields = createArguments()
                return RejectedViewHolder(bindView, fields)
            }
            ITEM_SHOW_MORE_REPLIES -> {
                val bindView = LandazoCoreLayoutShowHideRepliesBinding.inflate(inflater, parent, false)
                // Instead of a Fields bundle, this holder receives the conversation options and
                // the action listener directly.
                return ShowMoreRepliesViewHolder(bindView, conversationOptions, onItemActionListener)
            }
            else -> {
                // Handles ITEM_LOADER and any code not listed above, so an unknown type still
                // produces a row.
                val bindView = LandazoCoreItemLoaderBinding.inflate(inflater, parent, false)
                return LoaderViewHolder(bindView)
            }
        }
    }

    private fun createArguments() : BaseViewHolder.Fields {
        // isReadOnly and brandColor are passed as the values held at creation time. The current
        // list and the item count are passed as function references, so holders read them when
        // called rather than when built.
        return BaseViewHolder.Fields(conversationOptions, isPreConversation, onItemActionListener, differ::currentList, isReadOnly,
                                     getCommentLabelConfig, getDisableOnlineDotIndicator, getTranslationTextOverrides, getCommentStyle, ::getItemCount, brandColor)
    }

    private fun createTextDecorator(delegate: BaseViewHolder): TextContentDecorator {
        // Every text-bearing type passes through here, so each text decorator gets the same error
        // handler.
        return TextContentDecorator(delegate, errorHandler)
    }

    override fun getItemViewType(fakedPosition: Int): Int {
        // Positions map straight to list indices because getItemIndex returns its argument.
        val itemIndex = getItemIndex(fakedPosition)
        // A position outside the current list is reported as a loader row rather than throwing.
        return if (itemIndex in 0 until differ.currentList.size) {
            val currentItem = differ.currentList[itemIndex].outputs.comment
            val commentType = currentItem.commentType
            val status = currentItem.status
            val isTopLevelComment = currentItem.depth == 0
            val isChildLevelComment = currentItem.depth > 0
            val isPreConversation = isPreConversation
            // The first matching branch wins. Marker rows are detected by identity (===), then
            // hidden, view-more-replies, deleted, reported, muted and rejected states, and only
            // after those do depth and content type apply.
            when {
                currentItem === Comment.FULL_CONV_AD_MARKER -> ITEM_FULL_CONV_AD
                currentItem === Comment.NEXT_PAGE_LOADING_MARKER -> ITEM_LOADER
                currentItem.isHide -> ITEM_HIDDEN_COMMENT
                currentItem.isViewMoreRepliesType -> ITEM_SHOW_MORE_REPLIES
                currentItem.deleted && status == CommentStatus.DELETED -> ITEM_DELETED_COMMENT
                currentItem.isReported -> ITEM_REPORTED_COMMENT
                currentItem.isMuted -> ITEM_MUTED_COMMENT
                // Another user's blocked or rejected, deleted, unpublished comment shows as
                // rejected. When userId owns it, this branch is skipped and the comment falls
                // through to the depth and content-type branches.
                !currentItem.isCommentOwner(userId) && currentItem.deleted && !currentItem.published && (status == CommentStatus.BLOCKED || status == CommentStatus.REJECT) -> ITEM_REJECTED_COMMENT
                // In pre-conversation mode every reply becomes a plain reply whatever its content
                // type; outside it, only TEXT replies do.
                isPreConversation && isChildLevelComment || !isPreConversation && isChildLevelComment && commentType == CommentType.TEXT -> ITEM_REPLY
                !isPreConversation && isChildLevelComment && commentType == CommentType.IMAGE -> ITEM_REPLY_WITH_IMAGE
                !isPreConversation && isChildLevelComment && commentType == CommentType.TEXT_AND_IMAGE -> ITEM_REPLY_WITH_TEXT_AND_IMAGE
                !isPreConversation && isChildLevelComment && commentType == CommentType.ANIMATION -> ITEM_REPLY_WITH_ANIMATION
                !isPreConversation && isChildLevelComment && commentType == CommentType.TEXT_AND_ANIMATION -> ITEM_REPLY_WITH_TEXT_AND_ANIMATION
                !isPreConversation && isChildLevelComment && commentType == CommentType.LINK_PREVIEW -> ITEM_REPLY_WITH_LINK
                !isPreConversation && isChildLevelComment && commentType == CommentType.TEXT_AND_LINK_PREVIEW -> ITEM_REPLY_WITH_TEXT_AND_LINK
                // In pre-conversation mode, top-level comments that are not image or animation
                // kinds become plain comments. For example, a pre-conversation top-level
                // LINK_PREVIEW gives ITEM_COMMENT, while a top-level IMAGE skips this branch and
                // matches the next one in either mode.
                isPreConversation && isTopLevelComment && commentType != CommentType.ANIMATION && commentType != CommentType.TEXT_AND_ANIMATION && commentType != CommentType.IMAGE && commentType != CommentType.TEXT_AND_IMAGE || !isPreConversation && isTopLevelComment && commentType == CommentType.TEXT -> ITEM_COMMENT
                isTopLevelComment && commentType == CommentType.IMAGE -> ITEM_COMMENT_WITH_IMAGE
                isTopLevelComment && commentType == CommentType.TEXT_AND_IMAGE -> ITEM_COMMENT_WITH_TEXT_AND_IMAGE
                isTopLevelComment && commentType == CommentType.ANIMATION -> ITEM_COMMENT_WITH_ANIMATION
                isTopLevelComment && commentType == CommentType.TEXT_AND_ANIMATION -> ITEM_COMMENT_WITH_TEXT_AND_ANIMATION
                !isPreConversation && isTopLevelComment && commentType == CommentType.LINK_PREVIEW -> ITEM_COMMENT_WITH_LINK
                !isPreConversation && isTopLevelComment && commentType == CommentType.TEXT_AND_LINK_PREVIEW -> ITEM_COMMENT_WITH_TEXT_AND_LINK
                else -> {
                    ITEM_COMMENT
                }
            }
        } else {
            ITEM_LOADER
        }
    }

    override fun getItemCount(): Int {
        // No header or footer rows are added, which is why positions and list indices coincide.
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, fakedPosition: Int) {
        val realPosition = fakedPosition
        // Relies on getItem returning a non-null item for every bound position.
        val commentVM = getItem(realPosition)!!
        // BaseRemovedViewHolder is tested before BaseViewHolder, so a holder matching both
        // receives the removed-row arguments.
        if (holder is BaseRemovedViewHolder) {
            holder.bind(BaseRemovedViewHolder.BindArguments(commentVM, realPosition, isPreConversation, brandColor))
        } else if (holder is BaseViewHolder) {
            // Full comment rows also receive the viewer, the last-row separator flag and the
            // customised theme from the options.
            holder.bind(BaseViewHolder.BindArguments(userId, commentVM, realPosition, isPreConversation,
                                                          brandColor, shouldShowBottomSeparatorOfLastComment, conversationOptions.customizedTheme))
        } else if (holder is LoaderViewHolder) {
            holder.bind(brandColor)
        } else if (holder is FullConvAdViewHolder) {
            holder.bind(showFullConvAd)
        } else if (holder is ShowMoreRepliesViewHolder) {
            holder.bind(isPreConversation, brandColor, commentVM, onItemActionListener)
        }
        // The flash runs whenever the highlighted position is bound. Alpha 51 of 255 is about 20%
        // opacity, so brand colour 0xFF3366CC becomes 0x333366CC; with no brand colour it becomes
        // 0x33000000, a faint black.
        if (fakedPosition == highlightedIndex) {
            val highlightColor = ColorUtils.setAlphaComponent(brandColor ?: 0, 51)
            animateColorChange(holder.itemView, highlightColor)
        }
    }

    /**
     * A value of -1 means no row is highlighted; animateColorChange sets it back to -1 after the
     * fade-out starts.
     */
    private var highlightedIndex: Int = -1

    // Fades the background to the target color, then back to transparent a second later.
    private fun animateColorChange(view: View, targetColor: Int) {
        // Any background that is not a ColorDrawable counts as transparent (0) for the starting
        // colour.
        val currentColor = (view.background as? ColorDrawable)?.color ?: 0
        // A view already showing the target colour is skipped, so rebinding mid-flash does not
        // start a second set of animations.
        if (currentColor != targetColor) {
            // Animates the view's backgroundColor property, with ArgbEvaluator blending each
            // channel between the two colours.
            ObjectAnimator.ofObject(view, "backgroundColor", ArgbEvaluator(), currentColor, targetColor).apply {
                duration = 500
                start()
            }
            // The fade-out is posted to the main thread 1000 ms after the fade-in starts, giving
            // 500 ms of fade-in, 500 ms held, then 500 ms back to transparent.
            Handler(Looper.getMainLooper()).postDelayed({
                ObjectAnimator.ofObject(view, "backgroundColor", ArgbEvaluator(), targetColor, 0).apply {
                    duration = 500
                    start()
                }
                // Cleared so that later binds of this position do not flash again.
                highlightedIndex = -1
            }, 1000)
        }
    }

    override fun getItemId(fakedPosition: Int): Long {
        val realPosition = getItemIndex(fakedPosition)
        // A negative position gets id 0 instead of an index error.
        if (realPosition < 0) {
            return 0L
        }
        // The id is the hash of the comment's id string widened to Long, so the same comment gets
        // the same id across list updates.
        return differ.currentList[realPosition].outputs.comment.id.hashCode().toLong()
    }

    private fun getItemIndex(fakedPosition: Int): Int {
        // Identity mapping: position and list index are the same number.
        return fakedPosition
    }

    private fun getItem(fakedPosition: Int): CommentViewModeling? {
        val index = getItemIndex(fakedPosition)
        // A negative position returns null before the list is indexed.
        if (index < 0) {
            return null
        }
        return differ.currentList[index]
    }

    fun showNextPageLoader() {
        // Checking first keeps the list from ever holding two loader rows.
        if (!isCommentInList(Comment.NEXT_PAGE_LOADING_MARKER)) {
            // Appends a new view model that wraps the marker at the end and submits the result
            // through the normal differ path.
            updateCommentsData(differ.currentList + CommentViewModel(Comment.NEXT_PAGE_LOADING_MARKER))
        }
    }

    fun hideNextPageLoader() {
        if (isCommentInList(Comment.NEXT_PAGE_LOADING_MARKER)) {
            // Kotlin's minus removes the first element equal to the new view model, so removal
            // relies on CommentViewModel's equality for the marker.
            updateCommentsData(differ.currentList - CommentViewModel(Comment.NEXT_PAGE_LOADING_MARKER))
        }
    }

    fun highlightCell(index: Int) {
        // Stores the index before the refresh so that the rebind in onBindViewHolder sees it and
        // starts the flash.
        highlightedIndex = index
        notifyItemChanged(index)
    }

    private fun isCommentInList(comment: Comment): Boolean {
        // Compares the wrapped comments with ==, so a list element counts as present if its
        // comment equals the given one.
        return differ.currentList.any { it.outputs.comment == comment }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseViewHolder) {
            // Comment holders stop their animation when they leave the window, so it does not run
            // on a view that is off screen.
            holder.clearAnimation()
        }
        super.onViewDetachedFromWindow(holder)
    }

    fun showBottomSeperatorForLastComment(shouldShow: Boolean) {
        this.shouldShowBottomSeparatorOfLastComment = shouldShow
        // Only the last position is rebound, since the flag is passed to every bind and the
        // separator concerns the last comment.
        notifyItemChanged(itemCount - 1)
    }

}
