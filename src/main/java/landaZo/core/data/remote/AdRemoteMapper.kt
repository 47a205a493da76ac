/*
 * Turns ads responses into domain models: A/B test groups become AbTestData of test name and
 * group, and the ad config becomes an AdConfig of tags with component and code. Both keep the
 * server's order.
 */
package landaZo.core.data.remote

import landaZo.core.data.remote.model.responses.AbTestGroupRemote
import landaZo.core.data.remote.model.responses.AdConfigRemote
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.AdConfig

internal object AdRemoteMapper {
    object AbDataMapper {
        fun toDomain(remote: List<AbTestGroupRemote>) = remote.map { AbTestData(it.testName, it.group) }
    }

    object AdConfigMapper {
        fun toDomain(remote: AdConfigRemote) = AdConfig(remote.tags.map { AdConfig.Tag(it.component, it.code) })
    }
}
