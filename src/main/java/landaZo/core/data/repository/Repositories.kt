/*
 * Small repositories, each wrapping one remote data source, some of which keep the last result in
 * memory. Login status and user are held in LiveData and updated with postValue(), so observers
 * get changes on the main thread and value may lag behind a post. Ad config and A/B groups sit in
 * volatile fields that only a successful response replaces.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSource
import landaZo.core.data.remote.datasource.AdsRemoteDataSource
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSource
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSource
import landaZo.core.data.remote.datasource.UserRemoteDataSource
import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.EventRequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.User

class AuthorizationRepository(
    private val remoteDataSource: AuthorizationRemoteDataSource,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
) {
    /**
     * Starts as GUEST until a status is posted.
     */
    private val loginStatusLiveData = MutableLiveData(LoginStatus.GUEST)

    suspend fun startSSO(postId: String) = remoteDataSource.startSSO(postId, StartSSORequest())

    suspend fun completeSSO(postId: String, codeB: String) = remoteDataSource.completeSSO(postId, CompleteSSORequest(codeB))

    /**
     * Tokens are cleared and LOGOUT is posted whatever the server answered.
     */
    suspend fun logout(postId: String): LandaZoResponse<Unit> =
        remoteDataSource.logout(postId).also {
            sharedPreferencesProvider.clearAuthTokens()
            updateLoginStatus(LoginStatus.LOGOUT)
        }

    fun updateLoginStatus(loginStatus: LoginStatus) = loginStatusLiveData.postValue(loginStatus)

    fun getLoginStatusLiveData(): LiveData<LoginStatus> = loginStatusLiveData
}

class UserRepository(private val remoteDataSource: UserRemoteDataSource) {
    private val userLiveData = MutableLiveData<User?>()

    fun saveUser(user: User) = userLiveData.postValue(user)

    fun observeUser(): LiveData<User?> = userLiveData

    /**
     * Only a successful response replaces the held user; on failure the previous one stays.
     */
    suspend fun getUser(postId: String): LandaZoResponse<User> =
        remoteDataSource.getUser(postId).also { if (it is LandaZoResponse.Success) saveUser(it.data) }
}

class AdsRepository(private val remoteDataSource: AdsRemoteDataSource) {
    @Volatile
    private var adConfig: AdConfig? = null

    /**
     * Served from memory after the first success; clearAdConfig() makes the next call fetch again.
     */
    suspend fun getAdConfigData(postId: String): LandaZoResponse<AdConfig> =
        adConfig?.let { LandaZoResponse.Success(it) } ?: fetchAdConfigData(postId)

    /**
     * Always asks the server; a failure keeps the cached config.
     */
    suspend fun fetchAdConfigData(postId: String): LandaZoResponse<AdConfig> =
        remoteDataSource.getAdConfig(postId).also { if (it is LandaZoResponse.Success) adConfig = it.data }

    fun clearAdConfig() {
        adConfig = null
    }
}

class AbTestGroupRepository(private val remoteDataSource: AbTestGroupsRemoteDataSource) {
    @Volatile
    private var abTestVersions: Set<AbTestVersionData> = emptySet()

    @Volatile
    private var abTestGroups: List<AbTestData> = emptyList()

    // Only the groups of tests whose version the config names are kept.
    suspend fun getAbTestGroups(postId: String, versions: Set<AbTestVersionData>) {
        val response = remoteDataSource.getAbTestGroupData(postId)
        if (response is LandaZoResponse.Success) {
            // Keeps only groups whose testName matches some version's testName, so an empty
            // versions set keeps none. On failure the previous list stays.
            abTestGroups = response.data.filter { group -> versions.any { it.testName == group.testName } }
        }
    }

    fun saveAbTestVersions(versions: Set<AbTestVersionData>) {
        abTestVersions = versions
    }
}

class AnalyticsRepository(private val remoteDataSource: AnalyticsRemoteDataSource) {
    /**
     * Sends the event as given; nothing is kept.
     */
    suspend fun sendEvent(type: String, postId: String, params: Map<String, String>) =
        remoteDataSource.sendEvent(EventRequest(type, postId, params))
}
