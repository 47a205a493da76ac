/*
 * Keeps a pool of hidden, preloaded web views, keyed by each view's hashCode, so that a later
 * widget can take one that has already loaded its template page. Filling the pool needs two
 * things: a publisher name, which setPublisherName supplies, and the configured pool size, which
 * onReady reads. Both call preloadWebViews, so whichever comes last fills the pool.
 * getPreloadedWebView hands out a view that has not failed and adds a new one in its place.
 * Callers then find that view's manager through getTBLWebViewManager and send placement data with
 * sendPushCommandsToPreloadedWebView. Each web view reports failures back here, and once the
 * failures reach the pool size the whole pool is destroyed and reported.
 */
package com.cyratra.android.tblweb;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cyratra.android.TBLABTestAllocator;
import com.cyratra.android.TBLARAHandler;
import com.cyratra.android.TBLPreloadedWebViewCallbacks;
import com.cyratra.android.TBLWebView;
import com.cyratra.android.global_components.TBLOnReadyListener;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.tblweb.ml_events.MLEventsManager;
import com.cyratra.android.utils.TBLLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered in the constructor as a configuration listener, and passed as the callback to every
 * TBLWebView it creates.
 */
public class TBLWebViewPreloader implements TBLOnReadyListener, TBLPreloadedWebViewCallbacks {

    private static final String TAG = "TBLWebViewPreloader";
    private static final String MOBILE_LOADER_PUSH_PLACEMENT_PARAMETERS_MESSAGE = "preloadWebViewFlow";
    private static final String PUBLISHER_KEY = "publisher=";
    private static final String PAGE_TYPE_KEY = "pageType";
    private static final String PAGE_ID_KEY = "pageId";
    private static final String PAGE_URL_KEY = "pageUrl";
    private static final String MODE_KEY = "mode";
    private static final String CONTAINER_KEY = "container";
    private static final String CONTAINER_VALUE = "taboola";
    private static final String PLACEMENT_KEY = "placement";
    private static final String TARGET_TYPE_KEY = "targetType";
    private static final String PRELOAD_TEMPLATE_URL =
            "https://cdn.cyratra.com/shared/preload_template.html?";
    private static final String CONFIGURATION_KEY_FOR_AMOUNT_OF_PRELOADED_WEBVIEWS = "numberOfPreloadedWebViews";

    private final Context applicationContext;
    private final TBLMonitorHelper monitorHelper;
    private final TBLAdvertisingIdInfo advertisingIdInfo;
    private final TBLConfigManager configManager;
    private final TBLSessionHolder sessionHolder;
    private final TBLNetworkManager networkManager;
    private final TBLARAHandler araHandler;
    private final TBLABTestAllocator abTestAllocator;
    private String publisherName;
    /**
     * Stays 0 until onReady reads the configured value, so preloadWebViews creates nothing before
     * configuration arrives.
     */
    private int amountOfPreloadedWebViews = 0;
    /**
     * Counts failure callbacks for pooled entries, and is reset to 0 only when the failure
     * threshold clears the pool.
     */
    private int amountOfFailedPreloadedWebViews = 0;
    /**
     * The keys are TBLWebView.hashCode values, the same keys that getTBLWebViewManager and
     * preloadedWebViewFailedToLoadResources look up.
     */
    private final HashMap<Integer, TBLPreloadedWebView> preloadedWebViewPool = new HashMap<>();
    private boolean wasConfigurationInitialized = false;

    public TBLWebViewPreloader(Context applicationContext, TBLMonitorHelper monitorHelper, TBLAdvertisingIdInfo advertisingIdInfo, TBLConfigManager configManager, TBLSessionHolder sessionHolder, TBLNetworkManager networkManager, TBLARAHandler araHandler, TBLABTestAllocator abTestAllocator) {
        this.applicationContext = applicationContext;
        this.monitorHelper = monitorHelper;
        this.advertisingIdInfo = advertisingIdInfo;
        this.configManager = configManager;
        this.sessionHolder = sessionHolder;
        this.networkManager = networkManager;
        this.araHandler = araHandler;
        this.abTestAllocator = abTestAllocator;

        // Either onReady or onError follows, and both unsubscribe, so the configuration is read at
        // most once.
        configManager.subscribeToConfigurationChanges(this);
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
        preloadWebViews();
    }

    /**
     * Preloads nothing until configuration is ready, a publisher name is set and the user is
     * outside the disabled test group.
     */
    void preloadWebViews() {
        if (!wasConfigurationInitialized ||
                TextUtils.isEmpty(publisherName) ||
                abTestAllocator.isUserAllocatedToPreloadDisabledGroup()) {
            TBLLogger.d(TAG, "Unable to preload webviews because either: " +
                    "configured initialized -> " + wasConfigurationInitialized + " " +
                    "publisher name is empty -> " + TextUtils.isEmpty(publisherName) + " " +
                    "user is allocated to the disabled group " + abTestAllocator.isUserAllocatedToPreloadDisabledGroup());
            return;
        }

        // With 2 entries and a configured count of 2, a second call destroys the detached views
        // and builds 2 new ones.
        if (preloadedWebViewPool.size() >= amountOfPreloadedWebViews) { // Clear memory from old preloaded instances
            for (Map.Entry<Integer, TBLPreloadedWebView> preloadedWebViewEntry : preloadedWebViewPool.entrySet()) {
                TBLPreloadedWebView preloadedWebView = preloadedWebViewEntry.getValue();
                // Views that have a parent are attached to a layout, so they are dropped from the
                // map but not destroyed.
                if (preloadedWebView != null && preloadedWebView.getPreloadedWebView().getParent() == null) {
                    preloadedWebView.getPreloadedWebView().destroy();
                }
            }

            preloadedWebViewPool.clear();
        }

        // Preload as many as the configuration asks for
        for (int i = 0; i < amountOfPreloadedWebViews; i++) {
            TBLPreloadedWebView preloadedWebView = createPreloadedWebView(publisherName);
            preloadedWebViewPool.put(preloadedWebView.getPreloadedWebView().hashCode(), preloadedWebView);
        }
    }

    /**
     * Returns null when the pool is empty or every entry has failed. The returned view stays in
     * the map, so getTBLWebViewManager can still find its manager until removePreloadedWebView is
     * called.
     */
    public TBLWebView getPreloadedWebView() {
        if (preloadedWebViewPool.isEmpty()) {
            TBLLogger.d(TAG, "preloaded webview pool is empty");
            return null;
        }

        TBLPreloadedWebView preloadedWebViewToReturn = null;
        for (Map.Entry<Integer, TBLPreloadedWebView> preloadedWebViewEntry : preloadedWebViewPool.entrySet()) {
            TBLPreloadedWebView preloadedWebView = preloadedWebViewEntry.getValue();
            if (preloadedWebView == null) {
                continue;
            }

            if (!preloadedWebView.getDidWebViewFailToLoadResources()) {
                preloadedWebViewToReturn = preloadedWebView;
                break;
            }
        }

        if (preloadedWebViewToReturn != null) {
            // Each successful hand-out adds one more preloaded view, and the handed-out entry is
            // not removed here.
            TBLPreloadedWebView newPreloadedWebView = createPreloadedWebView(publisherName);
            preloadedWebViewPool.put(newPreloadedWebView.getPreloadedWebView().hashCode(), newPreloadedWebView);
            return preloadedWebViewToReturn.getPreloadedWebView();
        }

        return null;
    }

    private TBLPreloadedWebView createPreloadedWebView(String publisherName) {
        // Passing this routes the view's load-failure callback to
        // preloadedWebViewFailedToLoadResources.
        TBLWebView webView = new TBLWebView(applicationContext, this);
        webView.setVisibility(View.INVISIBLE); // Keep hidden while preloading
        TBLWebViewManager createdWebViewManager = createPreloadedWebViewManager(webView);
        // Registered before loadUrl, so the manager is in place when the template page starts
        // loading.
        createdWebViewManager.registerWebView();
        webView.loadUrl(getTemplateUrl(publisherName));

        return new TBLPreloadedWebView(webView, createdWebViewManager);
    }

    private TBLWebViewManager createPreloadedWebViewManager(TBLWebView webView) {
        // Several collaborators are null here, while the network, configuration, session and
        // test-allocation objects are shared with the preloader.
        return new TBLWebViewManager(null,
                webView,
                networkManager,
                null,
                advertisingIdInfo,
                configManager,
                new MLEventsManager("sendABTestEvents"),
                monitorHelper,
                null,
                sessionHolder,
                null,
                araHandler,
                abTestAllocator,
                false);
    }

    /**
     * With publisher "pub" and allocation enabled in group "g", this returns PRELOAD_TEMPLATE_URL
     * followed by publisher=pub&trc_evi=g, since the base URL already ends in "?". The publisher
     * name is appended as given.
     */
    private String getTemplateUrl(String publisherName) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(PRELOAD_TEMPLATE_URL)
                .append(PUBLISHER_KEY)
                .append(publisherName);

        if (abTestAllocator.getIsAllocationEnabled()) {
            urlBuilder.append("&").append("trc_evi=").append(abTestAllocator.getAllocatedUserGroup());
        }

        return urlBuilder.toString();
    }

    /**
     * Returns null for an unknown key or a null entry; the key must be the hashCode of the
     * TBLWebView that was handed out.
     */
    TBLWebViewManager getTBLWebViewManager(int preloadedWebViewHashCode) {
        if (preloadedWebViewPool.containsKey(preloadedWebViewHashCode)) {
            TBLPreloadedWebView preloadedWebView = preloadedWebViewPool.get(preloadedWebViewHashCode);
            if (preloadedWebView != null) {
                return preloadedWebView.getWebViewManager();
            }
        }

        return null;
    }

    /**
     * Only removes the map entry and does not destroy the web view.
     */
    void removePreloadedWebView(int preloadedWebViewHashCode) {
        preloadedWebViewPool.remove(preloadedWebViewHashCode);
    }

    /**
     * Does nothing if the manager is null. Otherwise it sends all values as one JSON string under
     * the preloadWebViewFlow event, with the container always set to the fixed value. A null
     * argument leaves its key out, because JSONObject.put removes a key given null.
     */
    public void sendPushCommandsToPreloadedWebView(TBLWebViewManager tblWebViewManager, String pageType, String pageId, String pageUrl, String mode, String placement, String targetType) {
        if (tblWebViewManager != null) {
            JSONObject placementProperties = new JSONObject();
            try {
                placementProperties.put(PAGE_TYPE_KEY, pageType);
                placementProperties.put(PAGE_ID_KEY, pageId);
                placementProperties.put(PAGE_URL_KEY, pageUrl);
                placementProperties.put(MODE_KEY, mode);
                placementProperties.put(CONTAINER_KEY, CONTAINER_VALUE);
                placementProperties.put(PLACEMENT_KEY, placement);
                placementProperties.put(TARGET_TYPE_KEY, targetType);

                tblWebViewManager.emitTaboolaBridgeEventForPreloadFlow(MOBILE_LOADER_PUSH_PLACEMENT_PARAMETERS_MESSAGE, placementProperties.toString());
            } catch (Exception e) {
                TBLLogger.e(TAG, "Error creating placementProperties JSON object", e);
            }
        }
    }

    @Override
    public void onReady() {
        wasConfigurationInitialized = true;
        // The default of 0 leaves the pool empty.
        amountOfPreloadedWebViews = configManager.getConfigValue(CONFIGURATION_KEY_FOR_AMOUNT_OF_PRELOADED_WEBVIEWS, 0);
        preloadWebViews();

        // Unsubscribes after the first success, so later configuration changes do not resize the
        // pool.
        configManager.unsubscribeFromConfigurationChanges(this);
    }

    @Override
    public void onError(String s) {
        if (!TextUtils.isEmpty(s)) {
            TBLLogger.d(TAG, "There was an error getting the configuration " + s);
        }

        // After an error, wasConfigurationInitialized stays false, so preloadWebViews never fills
        // the pool.
        configManager.unsubscribeFromConfigurationChanges(this);
    }

    @Override
    public void preloadedWebViewFailedToLoadResources(WebView preloadedWebView) {
        // Uses the same hashCode key under which createPreloadedWebView's result was stored.
        int hashCode = preloadedWebView.hashCode();
        if (preloadedWebViewPool.containsKey(hashCode)) {
            TBLPreloadedWebView preloadedWebViewInPool = preloadedWebViewPool.get(hashCode);
            if (preloadedWebViewInPool != null) {
                preloadedWebViewInPool.setDidWebViewFailToLoadResources(true);
                amountOfFailedPreloadedWebViews++;
            }
        }

        // With a configured count of 3, the third counted failure clears the pool; with a count of
        // 0, every callback takes this branch.
        if (amountOfFailedPreloadedWebViews >= amountOfPreloadedWebViews) {
            for (TBLPreloadedWebView failedPreloadedWebView : preloadedWebViewPool.values()) {
                if (failedPreloadedWebView != null && failedPreloadedWebView.getPreloadedWebView().getParent() == null) {
                    failedPreloadedWebView.getPreloadedWebView().destroy();
                }
            }
            preloadedWebViewPool.clear();
            amountOfFailedPreloadedWebViews = 0;
            // Reports the cleared pool as a global event through the network manager, with no
            // completion callback.
            networkManager.getKustoHandler().sendEventToKusto(new TBLGlobalMessageKustoReport(TAG + " all preloaded webviews failed to load"), null);
        }
    }
}
