/*
 * Wraps a comment view holder so that, after the wrapped holder binds, the first PREVIEW_LINK
 * content fills the link preview layout with its image, title and domain. Tapping the layout
 * reports a CLICK_ON_URL action, carrying the comment and the link's url, to onItemActionListener.
 * The delegate must be a LinkContentHolder, or construction fails with a cast error.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.databinding.LandazoCoreItemPreviewLinkBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.LinkContentHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.utils.showPreviewLinkImage

internal class PreviewLinkDecorator(
  private val delegate: BaseViewHolder
) : ViewHolderDecorator(delegate), TextContentHolder {

  private val textContentLayoutDummy: LandazoCoreItemCommentTextBinding by lazy {
    LandazoCoreItemCommentTextBinding.inflate(LayoutInflater.from(itemView.context), null, false)
  }

  /**
   * The child views are taken once at construction, so every bind reuses the same views of the
   * delegate's layout.
   */
  private val previewLinkLayout: LandazoCoreItemPreviewLinkBinding = (delegate as LinkContentHolder).linkContentLayout
  private val previewLinkImage: ImageView = previewLinkLayout.landazoCorePreviewLinkImage
  private val previewLinkTitle: TextView = previewLinkLayout.landazoCorePreviewLinkText
  private val previewLinkDomain: TextView = previewLinkLayout.landazoCoreDomainName

  override val textContentLayout: LandazoCoreItemCommentTextBinding
    get() = delegate.run {
      (this as? TextContentHolder)?.textContentLayout ?: textContentLayoutDummy
    }

  override fun bind(args: BindArguments) {
    super.bind(args)
    bindPreviewLinkContent(args.commentVM.outputs.comment)
  }

  private fun bindPreviewLinkContent(comment: Comment) {
    comment.content.find { it.type == ContentType.PREVIEW_LINK }?.let { linkContent ->
      context.showPreviewLinkImage(linkContent.imageId, previewLinkImage)
      previewLinkTitle.text = linkContent.title
      previewLinkDomain.text = linkContent.domain
      // The listener is set on each bind and captures this bind's comment and url, replacing the
      // one from the previously bound comment. When a comment has no preview link, the earlier
      // listener stays in place.
      previewLinkLayout.root.setOnClickListener {
        onItemActionListener(
          CommentsAction(
            CommentsActionType.CLICK_ON_URL,
            comment,
            linkContent.url
          )
        )
      }
    }
  }
}
