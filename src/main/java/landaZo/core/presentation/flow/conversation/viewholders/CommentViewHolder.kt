/*
 * Binds one comment row of a conversation list. It maps the comment layout's sub-bindings onto the
 * views that BaseViewHolder and the text, image and link content holder interfaces expect. bind
 * runs the base binding first, then sets which separators show from the adapter position and item
 * count, and finally applies any custom between-comment spacing. The protected show helpers let
 * subclasses reveal the text, image or link section, and each applies its own styling as it does
 * so.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.util.LayoutDirection
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.isVisible
import java.util.Locale
import landaZo.common.conversation.OWConversationSpacing
import landaZo.common.conversation.OWConversationStyle
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreDisabledOverlayBinding
import landaZo.core.databinding.LandazoCoreItemCommentBinding
import landaZo.core.databinding.LandazoCoreItemCommentFooterBinding
import landaZo.core.databinding.LandazoCoreItemCommentImageBinding
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.databinding.LandazoCoreItemCommentModerationStatusBinding
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.databinding.LandazoCoreItemCommentUserBinding
import landaZo.core.databinding.LandazoCoreItemPreviewLinkBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.utils.toPx
import landaZo.core.utils.updateMargins
import landaZo.core.utils.visible
import landaZo.core.view.CommentLabel

internal open class CommentViewHolder(
    binding: LandazoCoreItemCommentBinding,
    fields: BaseViewHolder.Fields
) : BaseViewHolder(binding.root, fields),
    ImageContentHolder,
    LinkContentHolder,
    TextContentHolder {
    /**
     * Each override only exposes a view from the single comment binding, so base-class and
     * interface code can reach these parts of the layout.
     */
    override val disabledLayoutView: LandazoCoreDisabledOverlayBinding = binding.landazoCoreCommentDisabledView
    override val footerInfoLayout: LandazoCoreItemCommentFooterBinding = binding.landazoCoreCommentFooterInfo
    override val imageContentLayout: LandazoCoreItemCommentImageBinding = binding.landazoCoreImageContentLayout
    override val labelView: CommentLabel = binding.landazoCoreCommentLabel
    override val linkContentLayout: LandazoCoreItemPreviewLinkBinding = binding.landazoCorePreviewLinkContentLayout
    override val replyLeaf: ImageView = binding.replyLeaf
    override val replyLines: LandazoCoreItemCommentLinesBinding = binding.replyLines
    override val statusLayout: LandazoCoreItemCommentModerationStatusBinding = binding.landazoCoreStatus
    override val textContentLayout: LandazoCoreItemCommentTextBinding = binding.landazoCoreTextContent
    override val userInfoLayout: LandazoCoreItemCommentUserBinding = binding.landazoCoreUserInfo
    override val viewMoreReplies: LandazoCoreLayoutShowHideRepliesBinding = binding.landazoViewMoreReplies
    override val bottomSeparator: View = binding.landazoCoreCommentBottomSeparator
    override val topSeparator: View = binding.landazoCoreCommentTopSeparator

    override fun bind(args: BindArguments) {
        super.bind(args)
        // Rows at positions 0 and 1 never get a top separator, and every row from position 2 on
        // does; for example, position 2 shows it and position 1 hides it.
        topSeparator.isVisible = args.position > 1
        // Only the final adapter row can show a bottom separator, and only when the flag asks for
        // it; with 10 items, position 9 qualifies and position 8 never does.
        bottomSeparator.isVisible = args.shouldShowBottomSeparatorOfLastComment && args.position == fields.getItemCount() - 1

        setSpacing(args.isPreConversation)
    }

    protected fun showText() {
        textContentLayout.root.apply {
            visible()
            // Links take the configured brand colour when one is set, otherwise the default brand
            // colour resource.
            setLinkTextColor(fields.brandColor ?: ContextCompat.getColor(this@CommentViewHolder.context, R.color.landazo_core_brand_color))
        }
    }

    protected fun showImage() {
        imageContentLayout.root.visible()
        applyImageDirection()
    }

    protected fun showLink() {
        linkContentLayout.root.visible()
    }

    private fun applyImageDirection() {
        // Direction comes from the default Locale at bind time, not from the view's own layout
        // direction: FIT_START pins images to the left edge for left-to-right locales, and FIT_END
        // pins them to the right edge otherwise.
        val localeDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
        imageContentLayout.imageView.scaleType = if (localeDirection == LayoutDirection.LTR) {
            ImageView.ScaleType.FIT_START
        } else {
            ImageView.ScaleType.FIT_END
        }
    }

    private fun setSpacing(isPreConversation: Boolean) {
        // Pre-conversation rows keep their layout margins, and margins change only for a custom
        // style that also has custom spacing.
        if (isPreConversation) return
        (fields.conversationOptions.conversationStyle as? OWConversationStyle.Custom)?.let { customStyle ->
            (customStyle.spacing as? OWConversationSpacing.Custom)?.let { customSpacing ->
                val betweenComments = customSpacing.betweenComments.toPx(topSeparator.context)
                // The pixel value goes on both sides of the top separator, so a betweenComments of
                // 8 gives 8 above the line and 8 below it.
                topSeparator.updateMargins(bottom = betweenComments, top = betweenComments)
            }
        }
    }
}
