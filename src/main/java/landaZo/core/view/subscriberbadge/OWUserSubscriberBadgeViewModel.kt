package landaZo.core.view.subscriberbadge

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import landaZo.core.domain.model.User

/**
 * The badge shows for a user whose SSO data marks a subscriber.
 */
class OWUserSubscriberBadgeViewModel(user: Flow<User?>) {
    val outputs: Outputs = Outputs(user.map { it?.ssoData?.isSubscriber == true })

    class Outputs(val isBadgeVisible: Flow<Boolean>)
}
