package landaZo.core.domain.services.auth

import landaZo.core.domain.model.config.Config

enum class OWAuthenticationLevel { Guest, LoggedIn }

sealed class OWUserAction {
    object VotingComment : OWUserAction()

    object ReportingComment : OWUserAction()
}

internal object OWAuthenticationManager {
    // Votes need a logged-in user unless the spot lets guests like; reports always do once the policy forces registration.
    fun requiredAuthenticationLevel(action: OWUserAction, config: Config?): OWAuthenticationLevel {
        val init = config?.init ?: return OWAuthenticationLevel.Guest
        val loginNeeded = when (action) {
            OWUserAction.VotingComment -> !init.policyAllowGuestsToLike
            OWUserAction.ReportingComment -> init.policyForceRegister
        }
        return if (loginNeeded) OWAuthenticationLevel.LoggedIn else OWAuthenticationLevel.Guest
    }
}
