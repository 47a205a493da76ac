/*
 * Turns each upstream value, cast to a nullable User, into true only when its ssoData marks a
 * subscriber, and into false otherwise.
 */
package landaZo.core.view.subscriberbadge

import kotlinx.coroutines.flow.FlowCollector

import landaZo.core.domain.model.User

@Suppress("UNCHECKED_CAST")
internal class OWUserSubscriberBadgeViewModelSpecialInlinedMap12<T>(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        return downstream.emit((value as User?)?.ssoData?.isSubscriber == true)
    }
}
