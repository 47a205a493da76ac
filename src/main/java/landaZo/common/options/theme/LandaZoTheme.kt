/*
 * Theme settings. LandaZoThemeParams decides whether dark mode is on, and LandaZoColor holds a
 * light and a dark value and returns one of them for that flag. LandaZoTheme lists optional vote
 * button colors as such pairs, so each one can follow the same dark mode decision.
 */
package landaZo.common.options.theme

import android.content.Context
import android.content.res.Configuration
import java.io.Serializable

enum class LandaZoThemeMode { LIGHT, DARK }

/**
 * An explicit mode wins over the system: with LIGHT the result is false even while the device is
 * in night mode.
 */
data class LandaZoThemeParams(val themeMode: LandaZoThemeMode? = null) : Serializable {
    // Without an explicit mode the system night mode decides.
    fun isDarkModeEnabled(context: Context): Boolean = themeMode?.let { it == LandaZoThemeMode.DARK }
        ?: (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
}

data class LandaZoColor(val lightColor: Int, val darkColor: Int) : Serializable {
    /**
     * Example: LandaZoColor(light, dark).getColor(true) returns dark; passing the result of
     * isDarkModeEnabled keeps every color in step with the chosen mode.
     */
    fun getColor(isDarkTheme: Boolean) = if (isDarkTheme) darkColor else lightColor
}

data class LandaZoTheme(
    val voteUpSelectedColor: LandaZoColor? = null,
    val voteUpUnselectedColor: LandaZoColor? = null,
    val voteDownSelectedColor: LandaZoColor? = null,
    val voteDownUnselectedColor: LandaZoColor? = null,
) : Serializable
