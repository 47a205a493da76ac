/*
 * Fetches A/B test groups for a post from the ad service and wraps the mapped domain list in
 * LandaZoResponse.Success.
 */
package landaZo.core.data.remote.datasource

import javax.inject.Inject

import landaZo.core.data.api.service.AdService
import landaZo.core.data.remote.AdRemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.LandaZoBaseDataSource
import landaZo.core.domain.model.AbTestData

class AbTestGroupsRemoteDataSource @Inject constructor(
    private val adService: AdService
) : LandaZoBaseDataSource {

    suspend fun getAbTestGroupData(postId: String?): LandaZoResponse<List<AbTestData>> {
        // The mapping runs inside the try, so a mapping failure is handled like a network failure:
        // debugHandlingException's result is returned.
        return try {
            LandaZoResponse.Success(
                AdRemoteMapper.AbDataMapper.toDomain(adService.getAbTestGroupsAsync(postId))
            )
        } catch (e: Exception) {
            debugHandlingException(e)
        }
    }
}
