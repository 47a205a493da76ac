package landaZo.core.utils

import landaZo.core.data.remote.RemoteMapper
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig

class CommentLabelsService {
    // The first of the comment's labels that its section's config knows is shown.
    fun getCommentLabelConfig(commentLabelsConfig: Map<String, CommentLabelsConfig>, commentLabels: CommentLabels): CommentLabelConfig? =
        commentLabelsConfig[commentLabels.section]?.labels?.firstOrNull { it.id in commentLabels.ids }?.let {
            CommentLabelConfig(it.id, it.text, RemoteMapper.parseColor(it.color), it.iconUrl)
        }
}
