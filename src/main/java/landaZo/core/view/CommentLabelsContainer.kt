package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.domain.model.CommentLabelsConfig

/**
 * The labels a writer may give a comment; a tap selects a label or clears it.
 */
internal class CommentLabelsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val selectedLabelIds: List<String>
        get() = children.filter { it.isSelected }.map { it.tag as String }.toList()

    fun setLabels(labels: List<CommentLabelsConfig.CommentLabel>, selectedIds: List<String>) {
        removeAllViews()
        labels.forEach { label ->
            addView(CommentLabel(context).apply {
                tag = label.id
                configureCommentLabel(CommentLabel.Params(label.id, label.text, RemoteMapper.parseColor(label.color), label.iconUrl))
                select(label.id in selectedIds)
                setOnClickListener { select(!isSelected) }
            })
        }
        isVisible = labels.isNotEmpty()
    }

    private fun CommentLabel.select(selected: Boolean) {
        isSelected = selected
        alpha = if (selected) 1f else UNSELECTED_ALPHA
    }

    private companion object {
        const val UNSELECTED_ALPHA = 0.5f
    }
}
