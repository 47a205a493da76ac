/*
 * Shows the users a typed mention can name. The adapter draws each user as a one-line TextView of
 * the mention item height and replaces its whole list on each update. updateMentionsViewState uses
 * the same height to size the list, so at most three rows show at once and any further rows
 * scroll. A tap on a row hands that user to the onPicked callback.
 */
package landaZo.core.presentation.flow.comment.mentions

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min
import landaZo.core.R
import landaZo.core.domain.model.User

private const val MAX_VISIBLE_MENTIONS = 3

/**
 * Sizes the list to show up to three users at once and hides it when none matches; onVisibility
 * learns whether it shows.
 */
internal fun RecyclerView.updateMentionsViewState(count: Int, onVisibility: (Boolean) -> Unit) {
    layoutParams = layoutParams.apply {
        // Example: five users give the height of three rows; zero users give height zero and a
        // hidden list.
        height = min(count, MAX_VISIBLE_MENTIONS) * resources.getDimensionPixelSize(R.dimen.landazo_core_comment_mention_item_height)
    }
    isVisible = count > 0
    onVisibility(count > 0)
}

/**
 * The users a mention can name; a tap picks one.
 */
internal class MentionsAdapter(private val onPicked: (User) -> Unit) : RecyclerView.Adapter<MentionsAdapter.Holder>() {
    var users: List<User> = emptyList()
        set(value) {
            field = value
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.landazo_core_comment_mention_item_height)
            )
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
        }
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.text.text = user.displayName
        // The listener captures the user bound now, so a recycled row picks its current user.
        holder.text.setOnClickListener { onPicked(user) }
    }

    override fun getItemCount() = users.size
}
