/*
 * Login state reported to the host: LandaZoSdkManager.getUserLoginStatus gives SSOLoggedIn for a
 * registered user and Guest otherwise.
 */
package landaZo.common

sealed class UserStatus {
    object Guest : UserStatus()

    object SSOLoggedIn : UserStatus()
}
