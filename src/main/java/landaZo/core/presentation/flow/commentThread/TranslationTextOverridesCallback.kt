/*
 * Acts as a listener for Config. When a non-null Config arrives, it picks the translation text
 * overrides for the language of the stored locale and posts them to the given MediatorLiveData. A
 * null Config posts nothing.
 */
package landaZo.core.presentation.flow.commentThread

import androidx.lifecycle.MediatorLiveData
import java.util.Locale
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.config.Config

internal class TranslationTextOverridesCallback(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val liveData: MediatorLiveData<Map<TranslationTextOverrides, String>>
) : (Config?) -> Unit {
  override fun invoke(config: Config?) {
    config?.apply {
      var locale = Locale(sharedPreferencesProvider.getSpotLocale()).language
      // A language of es is looked up under the key es-ES; every other language uses its bare
      // language code as the key.
      if (locale == "es") {
        locale = "es-ES"
      }
      val translationTextOverrides =
          this.conversationConfig?.translationTextOverrides?.get(locale)
      // postValue can be called off the main thread. It posts null when the config has no
      // overrides for that key.
      liveData.postValue(translationTextOverrides)
    }
  }
}
