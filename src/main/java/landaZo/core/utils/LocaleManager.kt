/*
 * Keeps one process-wide locale, chosen from two strategies, and applies it to contexts. init
 * stores the strategies from ConversationOptions and must come before createConfigurationContext,
 * which otherwise uses the Device defaults. That method first sets the country from the locale
 * strategy, then replaces the language according to the language strategy. As a side effect it
 * changes the JVM default Locale.
 */
package landaZo.core.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import landaZo.common.language.OWLanguageStrategy
import landaZo.common.locale.OWLocaleStrategy
import landaZo.common.options.ConversationOptions
import landaZo.core.android.preferences.SharedPreferencesManager
import landaZo.core.data.source.preferences.SharedPreferencesProvider

object LocaleManager {

    private var currentLocale = Locale.US
    /**
     * Captured once when the object is first loaded, so the Device language strategy keeps the
     * original device language even after setLocale has changed the default.
     */
    private var deviceLocale = Locale.getDefault()
    private var languageStrategy: OWLanguageStrategy = OWLanguageStrategy.Device
    private var localeStrategy: OWLocaleStrategy = OWLocaleStrategy.Device

    init {
        deviceLocale = Locale.getDefault()
    }

    fun init(conversationOptions: ConversationOptions) {
        languageStrategy = conversationOptions.languageStrategy
        localeStrategy = conversationOptions.localeStrategy
    }

    private fun setLocale(locale: Locale) {
        currentLocale = locale
        Locale.setDefault(currentLocale)
    }

    fun saveLocaleToSharedPreferences(context: Context, locale: Locale) {
        SharedPreferencesManager.getInstance(context).saveSpotLocale(locale.toString())
    }

    fun saveLocaleToSharedPreferences(sharedPreferencesProvider: SharedPreferencesProvider, locale: Locale) {
        sharedPreferencesProvider.saveSpotLocale(locale.toString())
    }

    // Locale string could have this format: "en_US"
    private fun getLocaleFromSharedPreferences(context: Context): Locale {
        // Underscores become hyphens because forLanguageTag expects BCP 47 tags, so "en_US" is
        // read as "en-US".
        val localeString = SharedPreferencesManager.getInstance(context).getSpotLocale().replace("_", "-")
        return Locale.forLanguageTag(localeString)
    }

    fun createConfigurationContext(context: Context): Context {
        // Handle locale strategy
        when (localeStrategy) {
            // Locale.getDefault() here returns whatever an earlier setLocale call installed, which
            // is not necessarily the device setting.
            OWLocaleStrategy.Device -> setLocale(Locale.getDefault())
            OWLocaleStrategy.ServerConfig -> setLocale(getLocaleFromSharedPreferences(context))
            else -> Unit
        }
        // Handle language strategy
        when (val strategy = languageStrategy) {
            // Each branch keeps the country chosen above and swaps only the language. With country
            // CA from a saved "fr_CA" and device language en, the result is en-CA.
            OWLanguageStrategy.Device -> setLocale(Locale(deviceLocale.language, currentLocale.country))
            OWLanguageStrategy.ServerConfig -> setLocale(Locale(getLocaleFromSharedPreferences(context).language, currentLocale.country))
            is OWLanguageStrategy.Custom -> setLocale(Locale(strategy.language.lang, currentLocale.country))
            else -> Unit
        }
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(currentLocale)
        // Returns a new context that carries the locale; the passed context's own resources keep
        // their configuration.
        return context.createConfigurationContext(configuration)
    }
}
