/*
 * Answers ad, banner, realtime, brand color and report-reason questions from the config the
 * repository already holds, without loading it. The synchronous use cases read it through
 * existing(), which is null on an error response, so each falls back to a fixed default. The
 * report-reason use cases instead wrap the read in a flow that emits Loading, then Success with
 * the value or Failure with the error.
 */
package landaZo.core.domain.usecase

import android.graphics.Color
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.ConfigRepository
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.sample.usecase.UseCaseResponse

/**
 * Null on any non-success response. Callers map that null to their defaults.
 */
private fun GetConfigUseCase.existing(): Config? = (getExistConfig() as? LandaZoResponse.Success)?.data

internal class GetAdProviderTypeUseCase(private val getConfigUseCase: GetConfigUseCase) {
    fun execute(postId: String): AdProviderType {
        val config = getConfigUseCase.existing() ?: return AdProviderType.NONE
        val mobileSdk = config.mobileSdk
        // Order matters. Without monetization the result is NONE whatever the ad settings.
        // PubMatic wins over web ads when both are enabled, and Google ads are used when monetized
        // with neither.
        return when {
            config.init?.monetized != true -> AdProviderType.NONE
            mobileSdk?.pubmaticConfig?.enabled == true -> AdProviderType.PUBMATIC_ADS
            mobileSdk?.isWebAdsEnabled == true -> AdProviderType.WEB_VIEW_ADS
            else -> AdProviderType.GOOGLE_ADS
        }
    }
}

internal class ShouldShowBannersUseCase(private val getConfigUseCase: GetConfigUseCase) {
    fun execute(): Boolean = getConfigUseCase.existing()?.init?.monetized == true
}

internal class GetRelevantAdsWebViewData(private val getConfigUseCase: GetConfigUseCase) {
    /**
     * Null unless the web view ads section exists and is enabled. Only url and html are carried
     * over.
     */
    fun execute(postId: String): AdsWebViewData? =
        getConfigUseCase.existing()?.mobileSdk?.adsWebViewConfig?.takeIf { it.enabled }?.let { AdsWebViewData(it.url, it.html) }
}

internal class GetRealtimeAvailabilityUseCase(private val getConfigUseCase: GetConfigUseCase) {
    fun execute(params: InParams): RealTimeAvailability {
        val mobileSdk = getConfigUseCase.existing()?.mobileSdk
        // Each flag is false when the config or its mobile SDK section is missing.
        return RealTimeAvailability(mobileSdk?.isRealTimeEnabled == true, mobileSdk?.isBlitzEnabled == true)
    }

    class InParams(val conversationId: String)
}

internal class GetBrandColorUseCase(private val configRepository: ConfigRepository) {
    /**
     * A brand color that fails to parse is caught and falls back to the default, the same as a
     * missing one.
     */
    fun getBrandColor(): Int =
        (configRepository.getExistConfig() as? LandaZoResponse.Success)?.data?.init?.brandColor
            ?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.parseColor(DEFAULT_BRAND_COLOR)

    companion object {
        private const val DEFAULT_BRAND_COLOR = "#1D7FE5"
    }
}

/**
 * The config is read when the flow is collected, not when execute is called, so each collection
 * sees the config held at that time.
 */
private fun <T> ConfigRepository.flowOf(read: (Config) -> T): Flow<UseCaseResponse<T>> = flow {
    emit(UseCaseResponse.Loading)
    emit(
        when (val config = getExistConfig()) {
            is LandaZoResponse.Success -> UseCaseResponse.Success(read(config.data))
            is LandaZoResponse.Error -> UseCaseResponse.Failure(config.error)
        },
    )
}

internal class GetReportReasonsCounterAvailabilityUseCase(private val configRepository: ConfigRepository) {
    /**
     * Shows the counter when the mobile SDK section or the field is missing.
     */
    fun execute(params: InParams) = configRepository.flowOf { it.mobileSdk?.shouldShowReportReasonsCounter ?: true }

    class InParams
}

internal class GetReportReasonsCounterMaxLengthUseCase(private val configRepository: ConfigRepository) {
    /**
     * Falls back to 280 when the value is missing.
     */
    fun execute(params: InParams) = configRepository.flowOf { it.mobileSdk?.reportReasonsCounterMaxLength ?: 280 }

    class InParams
}

internal class GetReportReasonsCounterMinLengthUseCase(private val configRepository: ConfigRepository) {
    /**
     * Reads the shared section rather than the mobile SDK section, with 10 as the fallback.
     */
    fun execute(params: InParams) = configRepository.flowOf { it.shared?.reportReasonsMinimumAdditionalTextLength ?: 10 }

    class InParams
}
