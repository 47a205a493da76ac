/*
 * Holds the state shared by the post screens: the post id, that post's config and the signed-in
 * user, all as LiveData that subclasses and their fragments observe. setupPostId, or an override
 * of onPostIdSetup, must run first. It stores the id, fetches the config and then loads the user.
 * Before it runs, a login change loads nothing because the id is still empty. Brand color and
 * publisher name are derived from the config. All server work goes through execute, which runs it
 * on the IO dispatcher, so results are published with postValue and error callbacks run off the
 * main thread.
 */
package landaZo.core.presentation.base

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import landaZo.common.login.LoginStatus
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.sample.ui.base.BaseFragmentViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.utils.logger.OWLogger

/**
 * Base of the view models that work on one post: it loads the config and the user of that post
 * and runs use cases off the main thread.
 */
internal abstract class BaseViewModel(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val authorizationRepository: AuthorizationRepository,
    private val dispatchers: DispatchersProvider,
    private val getConfigUseCase: GetConfigUseCase,
    private val resourceProvider: ResourceProvider
) : BaseFragmentViewModel(), LandaZoErrorHandler {

    /**
     * Field injection: these lateinit members are set after construction by
     * BaseViewModel_MembersInjector, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var logoutUseCase: LogoutUseCase

    @Inject
    lateinit var sendEventUseCase: SendEventUseCase

    @Inject
    lateinit var sendErrorEventUseCase: SendErrorEventUseCase

    @Inject
    lateinit var errorEventCreator: ErrorEventCreator

    @Inject
    lateinit var userUseCase: GetUserUseCase

    /**
     * Empty until setupPostId runs; loadUser and error reports read it, so anything run earlier
     * sends an empty id.
     */
    private var currentPostId: String = ""
    private val configLiveData = MutableLiveData<Config>()
    /**
     * Must stay above userLiveData: property initializers run in order, and userLiveData adds this
     * as a source while the object is being built.
     */
    private val loginLiveData: LiveData<LoginStatus> = authorizationRepository.getLoginStatusLiveData()

    // A login status change reloads the user, so registered-only features follow it.
    val userLiveData: LiveData<User> = MediatorLiveData<User>().apply {
        // A MediatorLiveData follows its sources only while it has an active observer, so login
        // changes reload the user only while some view observes userLiveData; the first
        // observation also delivers the current login status, which can trigger one more load.
        addSource(loginLiveData) { if (currentPostId.isNotEmpty()) loadUser() }
    }

    // The config's brand color, or the SDK default when it has none or it does not parse.
    val brandColorLiveData: LiveData<Int> = configLiveData.map { config ->
        config.init?.brandColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            ?: resourceProvider.getColor(R.color.landazo_core_brand_color)
    }

    /**
     * An empty string when the config has no init block or no name.
     */
    val publisherNameLiveData: LiveData<String> = configLiveData.map { it.init?.name.orEmpty() }

    /**
     * The property sendEventUseCase already has a JVM getter named getSendEventUseCase, so these
     * explicit getters take other JVM names to avoid a signature clash; Kotlin callers still use
     * the plain names.
     */
    @JvmName("sendEventUseCaseValue")
    fun getSendEventUseCase() = sendEventUseCase

    @JvmName("sendErrorEventUseCaseValue")
    fun getSendErrorEventUseCase() = sendErrorEventUseCase

    @JvmName("errorEventCreatorValue")
    fun getErrorEventCreator() = errorEventCreator

    fun getSharedPreferencesProvider() = sharedPreferencesProvider

    fun getConfigLiveData(): LiveData<Config> = configLiveData

    fun getLoginLiveData(): LiveData<LoginStatus> = loginLiveData

    fun getCurrentPostId(): String = currentPostId

    /**
     * False until the user has loaded, and whenever the user's registered flag is null or false.
     */
    fun isRegistered(): Boolean = userLiveData.value?.registered == true

    // Errors the views catch are reported as native error events of the current post.
    override fun handleError(throwable: Throwable, message: String) = execute {
        // Runs through execute without handlers, so a failure to send the report is only logged.
        sendErrorEventUseCase.execute(getCurrentPostId(), errorEventCreator.createNativeError(message))
    }

    fun setupPostId(postId: String) = onPostIdSetup(postId)

    open fun onPostIdSetup(postId: String) {
        // Set before the coroutine starts, so loadUser and any error report made meanwhile use the
        // new id.
        currentPostId = postId
        execute {
            val response = getConfigUseCase.getConfig(
                GetConfigUseCase.InParams(sharedPreferencesProvider.getSpotId(), postId)
            )
            // A failed config request leaves any earlier config in place and still goes on to load
            // the user.
            if (response is LandaZoResponse.Success) {
                configLiveData.postValue(response.data)
            }
            // Runs after the config request returns; loadUser starts its own coroutine.
            loadUser()
        }
    }

    private fun loadUser() = execute {
        val response = userUseCase.execute(currentPostId)
        // The cast below holds because userLiveData is built as a MediatorLiveData, a subclass of
        // MutableLiveData; a failed response keeps the last user.
        if (response is LandaZoResponse.Success) {
            (userLiveData as MutableLiveData<User>).postValue(response.data)
        }
    }

    /**
     * Shorthand with no handlers, so every failure is only logged.
     */
    fun execute(executeCallback: suspend () -> Unit) = execute(executeCallback, null, null)

    /**
     * Runs the callback on the IO dispatcher. An IOException goes to onNetworkError, any other
     * failure to onError; without a handler the failure is only logged.
     */
    fun execute(
        executeCallback: suspend () -> Unit,
        onError: ((Throwable) -> Unit)?,
        onNetworkError: ((Throwable) -> Unit)?
    ) {
        // The coroutine belongs to viewModelScope and is cancelled when the view model is cleared;
        // the handlers below run on the IO dispatcher.
        viewModelScope.launch(dispatchers.io) {
            try {
                executeCallback()
            } catch (e: IOException) {
                (onNetworkError ?: onError)?.invoke(e) ?: OWLogger.e("Request failed: ${e.message}", e)
            } catch (e: Exception) {
                // The handlers return Unit, so the log call runs only when no handler was given;
                // with onError alone, an IOException also reaches onError through the fallback in
                // the branch above.
                onError?.invoke(e) ?: OWLogger.e("Request failed: ${e.message}", e)
            }
        }
    }
}
