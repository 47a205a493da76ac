/*
 * Connects the SDK screens to the host app hooks held by LandaZoSdkManager: view customization,
 * view action callbacks, the login delegate and the SSO login flow mode. Each reads the manager's
 * current value at call time. A missing delegate or callback makes the call do nothing or answer
 * false, except starting login, which returns an Error response.
 */
package landaZo.core.domain.usecase

import android.content.Context
import android.view.View
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.SpotException
import landaZo.common.SpotSSOStartLoginFlowMode
import landaZo.common.customui.CustomizableViewType
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class CustomizeViewUseCase(private val sdkManager: LandaZoSdkManager) {
    fun customizeView(type: CustomizableViewType, view: View, isDarkMode: Boolean) {
        // Passes the view type and dark mode flag so the host can restyle the view. Nothing
        // happens when no delegate is set.
        sdkManager.customUIDelegate?.invoke(type, view, isDarkMode)
    }
}

internal class ViewActionCallbackUseCase(private val sdkManager: LandaZoSdkManager) {
    fun notify(viewActionCallbackType: SPViewActionCallbackType, sourceType: SPViewSourceType) {
        // Nothing happens when no callback is set.
        sdkManager.viewActionsCallback?.invoke(viewActionCallbackType, sourceType)
    }
}

internal class LoginPromptUseCase(private val sdkManager: LandaZoSdkManager) {
    /**
     * A missing delegate counts as false, so no prompt is shown.
     */
    fun shouldDisplayLoginPromptForGuests(): Boolean = sdkManager.loginDelegate?.shouldDisplayLoginPromptForGuests() == true
}

internal class StartLoginUIFlowUseCase(private val sdkManager: LandaZoSdkManager) {
    // The host app runs its own login screens; without a delegate there is nothing to start.
    fun execute(activityContext: Context, postId: String, themeParams: LandaZoThemeParams): LandaZoResponse<Unit> =
        sdkManager.loginDelegate?.let {
            it.startLoginUIFlow(activityContext)
            LandaZoResponse.Success(Unit)
        } ?: LandaZoResponse.Error(SpotException("No login delegate is set"))
}

internal class SSOStartLoginFlowModeUseCase(private val sdkManager: LandaZoSdkManager) {
    fun shouldLoginFlowStartOnRootActivity() = sdkManager.ssoStartLoginFlowMode == SpotSSOStartLoginFlowMode.ON_ROOT_ACTIVITY

    /**
     * This runs the same mode test as shouldStartLoginFlowOnShowMoreComments, so the two always
     * agree.
     */
    fun shouldStartLoginFlowWhenAddingComment() =
        sdkManager.ssoStartLoginFlowMode == SpotSSOStartLoginFlowMode.EVERY_PRE_CONVERSATION_INTERACTION

    fun shouldStartLoginFlowOnShowMoreComments() =
        sdkManager.ssoStartLoginFlowMode == SpotSSOStartLoginFlowMode.EVERY_PRE_CONVERSATION_INTERACTION
}
