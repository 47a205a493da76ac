/*
 * Holds the SDK's process-wide state and runs its entry calls. init has to come first: it builds
 * the dependency component once, hands this object to injectLandaZo, and then reads the lateinit
 * fields. Calling another entry method before that throws UninitializedPropertyAccessException.
 * getUserLoginStatus, startSSO and completeSSO each launch a coroutine on the main-thread scope,
 * run one use case, and turn its response into a callback through deliver.
 */
package landaZo.core

import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.SpotSSOStartLoginFlowMode
import landaZo.common.SpotVoidCallback
import landaZo.common.UserStatus
import landaZo.common.ads.SPGoogleAdsProvider
import landaZo.common.customui.CustomizableViewType
import landaZo.common.login.LoginDelegate
import landaZo.common.model.StartSSOResponse
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.di.CoreComponent
import landaZo.core.di.CoreComponentImpl
import landaZo.core.domain.usecase.CompleteSSOUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.StartSSOUseCase

/**
 * Post id of the SDK calls that are not about one article.
 */
internal const val DEFAULT_POST_ID = "default"

/**
 * The SDK's state behind the public facade: what the host app set and the objects it works with.
 */
internal object LandaZoSdkManager {
    /**
     * Settings and hooks the host app assigns directly; each nullable one stays null until it is
     * set.
     */
    var loginDelegate: LoginDelegate? = null
    var ssoStartLoginFlowMode = SpotSSOStartLoginFlowMode.DEFAULT
    var googleAdsProvider: SPGoogleAdsProvider? = null
    var customUIDelegate: ((CustomizableViewType, View, Boolean) -> Unit)? = null
    var viewActionsCallback: ((SPViewActionCallbackType, SPViewSourceType) -> Unit)? = null

    /**
     * lateinit: reading any of these before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coreComponent: CoreComponent
    lateinit var sharedPreferencesProvider: SharedPreferencesProvider
    lateinit var getConfigUseCase: GetConfigUseCase
    lateinit var getUserUseCase: GetUserUseCase
    internal lateinit var startSSOUseCase: StartSSOUseCase
    internal lateinit var completeSSOUseCase: CompleteSSOUseCase

    /**
     * Main-thread scope with a supervisor job: callbacks run on the main thread, and one failed
     * call does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Runs onSuccess with the data, or passes the error to onFailure, reusing it when it already
     * is a SpotException and otherwise wrapping it with the same message and itself as the cause.
     * With a null callback an error is dropped.
     */
    private fun <T> LandaZoResponse<T>.deliver(callback: SpotCallback<*>?, onSuccess: (T) -> Unit) = when (this) {
        is LandaZoResponse.Success -> onSuccess(data)
        is LandaZoResponse.Error -> callback?.onFailure(error as? SpotException ?: SpotException(error.message, error))
    }

    fun init(context: Context, spotId: String, callback: SpotVoidCallback?) {
        // The component is built only on the first init. A later init with another spot id reuses
        // it, but still saves the new id and loads the config again.
        if (!::coreComponent.isInitialized) {
            // Built from the application context, so the component does not keep an Activity
            // alive.
            coreComponent = CoreComponentImpl.Builder().androidModule(AndroidModule(context.applicationContext)).networkModule(NetworkModule()).build()
            coreComponent.injectLandaZo(this)
        }
        // Saved before the config request, so the spot id is stored even if the request fails.
        sharedPreferencesProvider.saveSpotId(spotId)
        scope.launch {
            // Unlike deliver, this always wraps the error in a new SpotException, even when it
            // already is one.
            when (val response = getConfigUseCase.initializeConfig(GetConfigUseCase.InParams(spotId, DEFAULT_POST_ID))) {
                is LandaZoResponse.Success -> callback?.onSuccess()
                is LandaZoResponse.Error -> callback?.onFailure(SpotException(response.error.message, response.error))
            }
        }
    }

    fun getUserLoginStatus(callback: SpotCallback<UserStatus>) {
        scope.launch {
            getUserUseCase.execute(DEFAULT_POST_ID).deliver(callback) {
                // registered true gives SSOLoggedIn and false gives Guest.
                callback.onSuccess(if (it.registered) UserStatus.SSOLoggedIn else UserStatus.Guest)
            }
        }
    }

    fun startSSO(callback: SpotCallback<StartSSOResponse>) {
        scope.launch { startSSOUseCase.execute(DEFAULT_POST_ID).deliver(callback) { callback.onSuccess(it) } }
    }

    /**
     * codeB goes to the use case; on success only the userId of the result reaches the callback.
     */
    fun completeSSO(codeB: String, callback: SpotCallback<String>) {
        scope.launch { completeSSOUseCase.execute(codeB).deliver(callback) { callback.onSuccess(it.userId) } }
    }
}
