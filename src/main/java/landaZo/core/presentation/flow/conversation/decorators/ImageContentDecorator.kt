/*
 * Wraps a comment view holder so that, after the wrapped holder binds, the first IMAGE content is
 * loaded via showCloudinaryImageContent into the holder's image view. It uses a fixed height of
 * 180 and a width that keeps the image's aspect ratio. The delegate must be an ImageContentHolder,
 * or construction fails with a cast error.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import android.widget.ImageView

import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ImageContentHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.utils.showCloudinaryImageContent

internal class ImageContentDecorator(
  private val delegate: BaseViewHolder
) : ViewHolderDecorator(delegate), TextContentHolder {

  private val textContentLayoutDummy: LandazoCoreItemCommentTextBinding by lazy {
    LandazoCoreItemCommentTextBinding.inflate(LayoutInflater.from(itemView.context), null, false)
  }

  private val imageContentLayout: ImageView = (delegate as ImageContentHolder)
      .imageContentLayout.imageView
  override val textContentLayout: LandazoCoreItemCommentTextBinding
    get() = delegate.run {
      (this as? TextContentHolder)?.textContentLayout ?: textContentLayoutDummy
    }

  override fun bind(args: BindArguments) {
    super.bind(args)
    bindImageContent(args.commentVM.outputs.comment)
  }

  private fun bindImageContent(comment: Comment) {
    comment.content.find { it.type == ContentType.IMAGE }?.let { lastContent ->
      val height = DEFAULT_HEIGHT
      // Width is null when either original dimension is missing, and is passed on as null.
      val width = lastContent.getContentWidthForHeight(height)
      context.showCloudinaryImageContent(
          lastContent.imageId,
          width,
          height,
          imageContentLayout
      )
    }
  }

  private fun Content.getContentWidthForHeight(height: Int) = run {
    originalWidth?.let { originalWidth ->
      originalHeight?.let { originalHeight ->
        ((originalWidth.toFloat() / originalHeight) * height).toInt()
      }
    }
  }

  companion object {
    private const val DEFAULT_HEIGHT = 180
  }
}
