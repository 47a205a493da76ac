/*
 * Each row type first binds the shared comment row through CommentViewHolder.bind, then calls the
 * show helpers for its content. Where a row has both, text comes before the image or the link. The
 * reply classes add nothing of their own, so a reply binds exactly like the matching comment row
 * and differs from it only in class.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import landaZo.core.databinding.LandazoCoreItemCommentBinding

/**
 * Comment rows by content; a reply row is the same row indented by its depth.
 */
internal open class TextCommentViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    CommentViewHolder(binding, fields) {
    override fun bind(args: BindArguments) {
        // The base row is bound first, and the text is added after it.
        super.bind(args)
        showText()
    }
}

/**
 * An open class, so ImageReplyViewHolder can extend it unchanged.
 */
internal open class ImageCommentViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    CommentViewHolder(binding, fields) {
    override fun bind(args: BindArguments) {
        super.bind(args)
        showImage()
    }
}

/**
 * Shows text, then image, in that order.
 */
internal open class TextImageCommentViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    CommentViewHolder(binding, fields) {
    override fun bind(args: BindArguments) {
        super.bind(args)
        showText()
        showImage()
    }
}

internal open class LinkCommentViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    CommentViewHolder(binding, fields) {
    override fun bind(args: BindArguments) {
        super.bind(args)
        showLink()
    }
}

/**
 * Shows text, then the link preview, in that order.
 */
internal open class TextLinkCommentViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    CommentViewHolder(binding, fields) {
    override fun bind(args: BindArguments) {
        super.bind(args)
        showText()
        showLink()
    }
}

/**
 * Adds nothing to TextCommentViewHolder; a text reply is bound the same way.
 */
internal class TextReplyViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    TextCommentViewHolder(binding, fields)

internal class ImageReplyViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    ImageCommentViewHolder(binding, fields)

internal class TextImageReplyViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    TextImageCommentViewHolder(binding, fields)

internal class LinkReplyViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    LinkCommentViewHolder(binding, fields)

internal class TextLinkReplyViewHolder(binding: LandazoCoreItemCommentBinding, fields: Fields) :
    TextLinkCommentViewHolder(binding, fields)
