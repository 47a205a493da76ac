/*
 * Chooses the UI language from the device, from the server config, or as one fixed supported
 * language; each supported language carries its code.
 */
package landaZo.common.language

import java.io.Serializable

enum class OWSupportedLanguage(val lang: String) { ENGLISH("en"), HEBREW("he") }

sealed class OWLanguageStrategy : Serializable {
    data object Device : OWLanguageStrategy()

    data object ServerConfig : OWLanguageStrategy()

    data class Custom(val language: OWSupportedLanguage) : OWLanguageStrategy()
}
