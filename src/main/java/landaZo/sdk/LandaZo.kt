/*
 * Each call forwards to LandaZoSdkManager, except getPreConversationFragment, which builds the
 * fragment itself.
 */
package landaZo.sdk

import android.content.Context
import androidx.fragment.app.Fragment
import landaZo.common.SpotCallback
import landaZo.common.SpotVoidCallback
import landaZo.common.UserStatus
import landaZo.common.login.LoginDelegate
import landaZo.common.model.StartSSOResponse
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.preconversation.PreConversationFragment

/**
 * The comments SDK as the host app sees it.
 */
object LandaZo {
    /**
     * Read from the manager on every access and not cached here, so it always reflects the
     * manager's current component.
     */
    internal val coreComponent: CoreComponent
        get() = LandaZoSdkManager.coreComponent

    /**
     * Must come first: it keeps the spot id and loads the spot's config.
     */
    @JvmOverloads
    fun init(context: Context, spotId: String, callback: SpotVoidCallback? = null) =
        LandaZoSdkManager.init(context, spotId, callback)

    /**
     * The callback's onSuccess runs at once on the caller's thread. Of the options, only
     * maxCountOfPreConversationComments reaches the fragment.
     */
    fun getPreConversationFragment(postId: String, options: ConversationOptions, callback: SpotCallback<Fragment>) =
        callback.onSuccess(PreConversationFragment.newInstance(postId, options.maxCountOfPreConversationComments))

    fun getUserLoginStatus(callback: SpotCallback<UserStatus>) = LandaZoSdkManager.getUserLoginStatus(callback)

    fun startSSO(callback: SpotCallback<StartSSOResponse>) = LandaZoSdkManager.startSSO(callback)

    fun completeSSO(codeB: String, callback: SpotCallback<String>) = LandaZoSdkManager.completeSSO(codeB, callback)

    fun setLoginDelegate(delegate: LoginDelegate) {
        // Kept on the manager; a later call replaces the delegate set before.
        LandaZoSdkManager.loginDelegate = delegate
    }
}
