/*
 * Chooses the locale from the device or from the server config.
 */
package landaZo.common.locale

import java.io.Serializable

sealed class OWLocaleStrategy : Serializable {
    data object Device : OWLocaleStrategy()

    data object ServerConfig : OWLocaleStrategy()
}
