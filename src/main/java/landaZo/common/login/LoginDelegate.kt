/*
 * Host-app hooks for login: starting the login UI, renewing SSO with a code, and deciding whether
 * guests get a login prompt.
 */
package landaZo.common.login

import android.content.Context

interface LoginDelegate {
    fun startLoginUIFlow(activityContext: Context)
    fun renewSSOAuthentication(codeA: String)
    fun shouldDisplayLoginPromptForGuests(): Boolean
}

enum class LoginStatus {
    GUEST,
    LOGGEDIN,
    LOGOUT
}
