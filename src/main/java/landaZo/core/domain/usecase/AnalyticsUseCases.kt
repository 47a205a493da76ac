/*
 * Sends analytics and error events for a post through AnalyticsRepository. SendEventUseCase turns
 * its optional parameters into a string map, drops the null ones and merges the rest over custom
 * BI data set earlier. The reading time comes from ReadingEventHelper only for reading events.
 */
package landaZo.core.domain.usecase

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.data.repository.AnalyticsRepository
import landaZo.core.data.utils.ErrorEvent
import landaZo.core.domain.appenum.analytics.EngineStatus
import landaZo.core.utils.ReadingEventHelper

class SendEventUseCase internal constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val readingEventHelper: ReadingEventHelper,
) {
    /**
     * Kept between calls, so setCustomBiData must come before sendEvent for its values to be
     * included. Each event uses the map that is current when it is sent.
     */
    private var customBiData: Map<String, String> = emptyMap()

    fun setCustomBiData(customBiData: Map<String, String>) {
        this.customBiData = customBiData
    }

    suspend fun sendEvent(eventType: AnalyticsEventType, params: InParam) {
        val values = mapOf(
            "comment_id" to params.commentId,
            "parent_id" to params.parentId,
            "message_id" to params.messageId,
            "user_id" to params.userId,
            "target_type" to params.targetType,
            "source_id" to params.sourceId,
            "message_type" to params.messageType,
            "number_of_comments" to params.numberOfComments?.toString(),
            "target_url" to params.targetUrl,
            "engine_status" to params.engineStatus?.value,
            "reading_time_ms" to if (eventType == AnalyticsEventType.READING) readingEventHelper.readingTimeMillis.toString() else null,
        )
        // In the + merge the event values win over custom BI data on a clashing key. For example,
        // custom {user_id=a} with params.userId b sends user_id=b.
        analyticsRepository.sendEvent(eventType.value, params.postId, customBiData + values.filterValues { it != null }.mapValues { it.value!! })
    }

    class InParam(
        val postId: String,
        val commentId: String? = null,
        val parentId: String? = null,
        val messageId: String? = null,
        val userId: String? = null,
        val targetType: String? = null,
        val sourceId: String? = null,
        val messageType: String? = null,
        val numberOfComments: Int? = null,
        val targetUrl: String? = null,
        val engineStatus: EngineStatus? = null,
    )
}

class SendErrorEventUseCase internal constructor(private val analyticsRepository: AnalyticsRepository) {
    suspend fun execute(postId: String, event: ErrorEvent) {
        // user_id is added only when the event has one, because listOfNotNull turns the optional
        // pair into zero or one entry.
        analyticsRepository.sendEvent("error", postId, mapOf("message" to event.message, "guid" to event.guid) + listOfNotNull(event.userId?.let { "user_id" to it }))
    }
}
