package landaZo.core.utils

import android.content.Context
import landaZo.common.options.theme.LandaZoThemeMode

class WebSDKProvider {
    enum class WebModule { PROFILE }

    data class Params(
        val module: WebModule,
        val spotId: String,
        val postId: String,
        val userId: String?,
        val mode: LandaZoThemeMode,
        val suppressFinmb: Boolean,
    )

    // The profile web module is not part of this SDK build: as in BaseConversationViewModel, nothing opens.
    fun openProfile(isMyProfile: Boolean, context: Context, params: Params) {}
}
