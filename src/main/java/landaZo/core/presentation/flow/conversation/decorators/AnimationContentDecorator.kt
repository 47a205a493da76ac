/*
 * Wraps a comment view holder so that, after the wrapped holder binds, the first content of type
 * ANIMATION is shown in the holder's image view via showAnimationContent. Without such content
 * nothing more happens. The delegate must be an ImageContentHolder, or construction fails with a
 * cast error.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import android.widget.ImageView

import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Content
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ImageContentHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.utils.showAnimationContent

internal class AnimationContentDecorator(
  private val delegate: BaseViewHolder
) : ViewHolderDecorator(delegate), TextContentHolder {

  /**
   * Used only when the delegate has no text layout. It is inflated lazily and never attached to a
   * parent, so textContentLayout never returns null.
   */
  private val textContentLayoutDummy: LandazoCoreItemCommentTextBinding by lazy {
    LandazoCoreItemCommentTextBinding.inflate(LayoutInflater.from(itemView.context), null, false)
  }

  private val imageContentLayout: ImageView = (delegate as ImageContentHolder).imageContentLayout.imageView
  override val textContentLayout: LandazoCoreItemCommentTextBinding
    get() = delegate.run {
      (this as? TextContentHolder)?.textContentLayout ?: textContentLayoutDummy
    }

  override fun bind(args: BindArguments) {
    super.bind(args)
    bindAnimationContent(args.commentVM.outputs.comment.content)
  }

  private fun bindAnimationContent(contents: List<Content>) {
    val content = contents.find { it.type == ContentType.ANIMATION }
    content?.let {
      context.showAnimationContent(it.originalUrl, imageContentLayout)
    }
  }
}
