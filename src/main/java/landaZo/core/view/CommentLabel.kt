package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import landaZo.core.utils.showArticleImage

/**
 * The label a comment carries: an optional icon and a colored text.
 */
internal class CommentLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    data class Params(val id: String, val text: String, val textColor: Int?, val imageUrl: String?)

    private val icon = ImageView(context)
    private val label = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon)
        addView(label)
    }

    fun configureCommentLabel(params: Params) {
        label.text = params.text
        params.textColor?.let(label::setTextColor)
        icon.isVisible = params.imageUrl != null
        params.imageUrl?.let { context.showArticleImage(it, icon) }
    }
}
