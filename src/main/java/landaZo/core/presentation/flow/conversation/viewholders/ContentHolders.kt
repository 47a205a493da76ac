/*
 * Interfaces a row implements to expose its text, image or link layout. A decorator reaches that
 * layout by casting the holder it wraps, as TextContentDecorator does.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import landaZo.core.databinding.LandazoCoreItemCommentImageBinding
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.databinding.LandazoCoreItemPreviewLinkBinding

internal interface TextContentHolder {
    val textContentLayout: LandazoCoreItemCommentTextBinding
}

internal interface ImageContentHolder {
    val imageContentLayout: LandazoCoreItemCommentImageBinding
}

internal interface LinkContentHolder {
    val linkContentLayout: LandazoCoreItemPreviewLinkBinding
}
