/*
 * Shared failure handling: logs the exception with its message and turns it into a
 * LandaZoResponse.Error of whatever type the caller expects.
 */
package landaZo.core.data.source

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.utils.logger.OWLogger

interface LandaZoBaseDataSource {
    fun <T> debugHandlingException(e: Exception): LandaZoResponse<T> {
        OWLogger.e("Request failed: ${e.message}", e)
        return LandaZoResponse.Error(e)
    }
}
