/*
 * Contract for values kept across sessions: spot id and locale, two tokens, guid, page view id and
 * each post's conversation id; clearAuthTokens() is what logout calls.
 */
package landaZo.core.data.source.preferences

interface SharedPreferencesProvider {
    fun getSpotId(): String
    fun saveSpotId(spotId: String)
    fun getAuthToken(): String
    fun saveAuthToken(token: String)
    fun getOpenwebToken(): String?
    fun saveOpenwebToken(token: String)
    fun getGuid(): String
    fun getPageViewId(): String
    fun getSpotLocale(): String
    fun saveSpotLocale(locale: String)
    fun getConversationId(postId: String): String
    fun clearAuthTokens()
}
