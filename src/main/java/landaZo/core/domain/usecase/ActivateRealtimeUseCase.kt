/*
 * Decides whether realtime updates apply to a conversation and starts the realtime service when
 * they do. It needs a config that has already been loaded. On a config error it returns
 * availability with both flags false and starts nothing. Availability is looked up with the id as
 * resolved by the preferences provider, while the service is started with the raw id from the
 * params.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import kotlin.math.max
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.RealtimeDataService

internal class ActivateRealtimeUseCase @Inject constructor(
        private val getConfigUseCase: GetConfigUseCase,
        private val getRealtimeAvailabilityUseCase: GetRealtimeAvailabilityUseCase,
        private val sharedPreferencesProvider: SharedPreferencesProvider,
        private val realtimeDataService: RealtimeDataService
) : BaseUseCase<ActivateRealtimeUseCase.InParams, RealTimeAvailability>() {

    override suspend fun execute(params: InParams): RealTimeAvailability {
        when (val configResponse = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> {
                val realTimeAvailability = getRealtimeAvailabilityUseCase.execute(
                        GetRealtimeAvailabilityUseCase.InParams(
                                sharedPreferencesProvider.getConversationId(params.conversationId)))

                if (realTimeAvailability.isRealTimeEnabled) {
                    // Timeout in seconds, never below 3
                    val startTimeoutMilliseconds =
                            configResponse.data.realtimeConfig?.startTimeoutMilliseconds ?: 0L
                    // The conversion uses integer division, so 2_500 ms gives 2 and is raised to
                    // 3, and 10_000 ms gives 10. A missing realtimeConfig gives 0, which also
                    // becomes 3.
                    realtimeDataService.start(conversationId = params.conversationId,
                            timeoutSeconds = max(3L, startTimeoutMilliseconds / 1_000),
                            realTimeAvailability = realTimeAvailability,
                            subscriber = params.subscriber)
                }

                // Returned whether or not the service was started.
                return realTimeAvailability
            }

            is LandaZoResponse.Error -> return RealTimeAvailability(false, false)
        }
    }

    /**
     * The view model is handed to the realtime service as its subscriber.
     */
    class InParams(val conversationId: String, val subscriber: BaseConversationViewModel)
}
