/*
 * Stores the SDK's spot id, tokens, guid and locale in one private SharedPreferences file, with a
 * single instance per process built from the application context. Reads fall back to an empty
 * string, except the locale, which falls back to "en", and getOpenwebToken, which returns null
 * when nothing is stored. Writes use apply(), so they reach the disk asynchronously but are
 * visible to later reads at once.
 */
package landaZo.core.android.preferences

import android.content.Context
import java.util.UUID
import landaZo.core.data.source.preferences.SharedPreferencesProvider

class SharedPreferencesManager private constructor(context: Context) : SharedPreferencesProvider {
    private val preferences = context.getSharedPreferences("landazo_sdk_preferences", Context.MODE_PRIVATE)
    /**
     * Generated once per instance, and so once per process because the instance is shared; it is
     * never stored.
     */
    private val pageViewId = UUID.randomUUID().toString()

    private fun get(key: String, default: String = "") = preferences.getString(key, default) ?: default

    private fun put(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun getSpotId() = get(SPOT_ID)

    override fun saveSpotId(spotId: String) = put(SPOT_ID, spotId)

    override fun getAuthToken() = get(AUTH_TOKEN)

    override fun saveAuthToken(token: String) = put(AUTH_TOKEN, token)

    override fun getOpenwebToken(): String? = preferences.getString(OPENWEB_TOKEN, null)

    override fun saveOpenwebToken(token: String) = put(OPENWEB_TOKEN, token)

    /**
     * When no guid is stored yet, a random UUID is created and saved, so later calls, and later
     * processes, read the same value.
     */
    override fun getGuid() = get(GUID).ifEmpty { UUID.randomUUID().toString().also { put(GUID, it) } }

    override fun getPageViewId() = pageViewId

    override fun getSpotLocale() = get(SPOT_LOCALE, "en")

    override fun saveSpotLocale(locale: String) = put(SPOT_LOCALE, locale)

    /**
     * Example: spot id "sp1" and post id "abc" give "sp1_abc"; with no saved spot id the result is
     * "_abc".
     */
    override fun getConversationId(postId: String) = "${getSpotId()}_$postId"

    /**
     * Removes both tokens in one edit; the spot id, guid and locale stay.
     */
    override fun clearAuthTokens() = preferences.edit().remove(AUTH_TOKEN).remove(OPENWEB_TOKEN).apply()

    companion object {
        private const val SPOT_ID = "spot_id"
        private const val AUTH_TOKEN = "auth_token"
        private const val OPENWEB_TOKEN = "openweb_token"
        private const val GUID = "guid"
        private const val SPOT_LOCALE = "spot_locale"

        @Volatile
        private var instance: SharedPreferencesManager? = null

        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check inside synchronized keeps two threads from creating two instances. The
        // context given by later callers is ignored.
        fun getInstance(context: Context): SharedPreferencesManager =
            instance ?: synchronized(this) {
                instance ?: SharedPreferencesManager(context.applicationContext).also { instance = it }
            }
    }
}
