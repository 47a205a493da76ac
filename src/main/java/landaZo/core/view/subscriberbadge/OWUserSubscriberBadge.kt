/*
 * An image view that configure turns into the subscriber star, tinted with the color the caller
 * passes in.
 */
package landaZo.core.view.subscriberbadge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import landaZo.core.R

class OWUserSubscriberBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // Visibility follows the view model's isBadgeVisible, which the owner collects.
    fun configure(viewModel: OWUserSubscriberBadgeViewModel, iconColor: Int) {
        setImageResource(R.drawable.landazo_core_subscriber_badge_star)
        // setColorFilter with a plain color uses SRC_ATOP, so the star keeps its shape while its
        // pixels take iconColor.
        setColorFilter(iconColor)
    }
}
