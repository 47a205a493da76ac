/*
 * Builds the connect-network list from the stored config. Facebook, Twitter and Google entries are
 * dropped unless the mobile SDK section enables social login, and a missing flag counts as
 * disabled. A config Error is passed on as an Error with the same error.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.ConfigRepository
import landaZo.core.domain.model.LandaZoConnect
import landaZo.core.domain.model.LandaZoConnectType

class GetConnectNetworksUseCase @Inject constructor(private val config: ConfigRepository) {

    fun execute(): LandaZoResponse<List<LandaZoConnect>> {
        return when (val configResponse = config.getExistConfig()) {
            is LandaZoResponse.Success -> {
                // A null `connectNetworks` gives an empty list, still wrapped in Success.
                val connect = getConnectNetworks(
                    configResponse.data.init?.connectNetworks,
                    configResponse.data.mobileSdk?.isSocialLoginEnabled ?: false
                )
                LandaZoResponse.Success(connect)
            }
            is LandaZoResponse.Error -> LandaZoResponse.Error(configResponse.error)
        }
    }
    /**
     * Keeps the input order. For example, a GOOGLE entry followed by a non-social entry, with
     * social login off, gives only the non-social entry.
     */
    private fun getConnectNetworks(
        connectNetworks: List<LandaZoConnect>?,
        isSocialLoginEnabled: Boolean
    ): java.util.ArrayList<LandaZoConnect> {
        val networks = ArrayList<LandaZoConnect>()
        connectNetworks?.forEach {
            // Social networks are skipped when social login is disabled
            if (isSocialConnect(it) && !isSocialLoginEnabled) {
                // Skips just this element, not the rest of the loop.
                return@forEach
            }
            networks.add(it)
        }
        return networks
    }

    private fun isSocialConnect(connectNetwork: LandaZoConnect) =
        when (connectNetwork.type) {
            LandaZoConnectType.FACEBOOK,
            LandaZoConnectType.TWITTER,
            LandaZoConnectType.GOOGLE -> {
                true
            }
            else -> false
        }
}
