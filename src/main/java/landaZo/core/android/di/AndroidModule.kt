/*
 * Builds the Android-bound dependencies, all from the one Context it was given. When
 * LandaZoSdkManager.init creates it, that context is the application context. The preferences come
 * from a process-wide singleton, while the other providers are created anew on each call.
 */
package landaZo.core.android.di

import android.content.Context
import landaZo.core.LandaZoSdkManager
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.android.preferences.SharedPreferencesManager
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.inerfaces.SpotAdsManager
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.presentation.flow.ads.AdvertisementManagerImpl
import landaZo.core.utils.ResourceProvider

internal class AndroidModule(private val context: Context) {
    /**
     * Returns the shared instance, so repeated calls give the same object.
     */
    fun provideSharedPreferences(): SharedPreferencesProvider = SharedPreferencesManager.getInstance(context)

    fun provideResourceProvider() = ResourceProvider(context)

    /**
     * No configurations are passed, so shouldSuppressFinmbFilter is always false for this
     * provider.
     */
    fun provideAdditionalConfigurationProvider() = AdditionalConfigurationProvider()

    /**
     * Each call creates a new AdvertisementManagerImpl with the given ads manager, the module's
     * context and the LandaZoSdkManager object itself.
     */
    fun provideAdvertisementViewWrapper(adsManager: SpotAdsManager): AdvertisementManager =
        AdvertisementManagerImpl(adsManager, context, LandaZoSdkManager)
}
