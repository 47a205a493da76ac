/*
 * Calls three public methods of a separately loaded plugin object through reflection. The
 * constructor subscribes to configuration changes and looks the methods up once; each wrapper
 * invokes its stored method on that object, logging and swallowing any exception. When
 * configuration arrives, onReady turns on the uncaught-click option if the config flag is set, and
 * both callbacks unsubscribe afterwards.
 */
package com.cyratra.android.plugins

import android.webkit.WebView
import com.cyratra.android.TBLWebView
import com.cyratra.android.global_components.TBLOnReadyListener
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.utils.TBLLogger
import java.lang.reflect.Method

class TBLAdxPlugin (
    private val serviceLoadedPlugin: Any,
    private val tblConfigManager: TBLConfigManager
) : TBLOnReadyListener {
    companion object {
        @JvmStatic
        val TAG: String = TBLAdxPlugin::class.java.simpleName
    }


    private var configureWebViewMethod: Method? = null
    private var enableOpeningUncaughtClicksMethod: Method? = null
    private var getEnableOpeningUncaughtClicksMethod: Method? = null

    init {
        tblConfigManager.subscribeToConfigurationChanges(this)
        // getMethod finds only public methods and throws if one is absent, so construction fails
        // unless the plugin has all three.
        configureWebViewMethod = serviceLoadedPlugin.javaClass.getMethod("configureWebView", WebView::class.java)
        enableOpeningUncaughtClicksMethod = serviceLoadedPlugin.javaClass.getMethod(
            "enableOpeningUncaughtMLClicksInCCTab"
        )
        getEnableOpeningUncaughtClicksMethod = serviceLoadedPlugin.javaClass.getMethod(
            "getEnableOpeningUncaughtMLClicksInCCTab"
        )
    }

    fun addAdXRelatedConfigurationsToWebView(tblWebView: TBLWebView) {
        try {
            configureWebViewMethod?.invoke(serviceLoadedPlugin, tblWebView)
        } catch (e: Exception) {
            TBLLogger.e(TAG, e.localizedMessage)
        }
    }

    fun enableOpeningUncaughtMLClicksInCCTab() {
        try {
            enableOpeningUncaughtClicksMethod?.invoke(serviceLoadedPlugin)
        } catch (e: Exception) {
            TBLLogger.e(TAG, e.localizedMessage)
        }
    }

    fun isOpeningUncaughtMLClicksInCCTabEnabled(): Boolean {
        try {
            // A null or non-Boolean result makes the cast throw; the catch logs it and the method
            // returns false.
            return getEnableOpeningUncaughtClicksMethod?.invoke(serviceLoadedPlugin) as Boolean
        } catch (e: Exception) {
            TBLLogger.e(TAG, e.localizedMessage)
        }
        return false
    }

    override fun onReady() {
        val openMLUncaughtClicksInCCTab: Boolean =
            tblConfigManager.getConfigValue("openMLUncaughtClicksInCCTab", false)
        if (openMLUncaughtClicksInCCTab) {
            enableOpeningUncaughtMLClicksInCCTab()
        }
        // Unsubscribing here means only the first configuration result is handled.
        tblConfigManager.unsubscribeFromConfigurationChanges(this)
    }
    override fun onError(error: String?) {
        TBLLogger.e(TAG, error ?: "There was an error getting the configuration")
        tblConfigManager.unsubscribeFromConfigurationChanges(this)
    }
}
