package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import com.google.android.material.snackbar.Snackbar;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.Tagit;

import io.piano.android.composer.Composer;
import io.piano.android.composer.MeterActiveListener;
import io.piano.android.composer.MeterExpiredListener;
import io.piano.android.composer.NonSiteListener;
import io.piano.android.composer.ShowLoginListener;
import io.piano.android.composer.ShowTemplateListener;
import io.piano.android.composer.exception.ComposerException;
import io.piano.android.composer.exception.ComposerExceptionListener;
import io.piano.android.composer.model.ActiveMeter;
import io.piano.android.composer.model.MeterActive;
import io.piano.android.composer.model.MeterExpired;
import io.piano.android.composer.model.NonSite;
import io.piano.android.composer.model.ShowLogin;
import io.piano.android.composer.model.ShowTemplate;
import io.piano.android.composer.showtemplate.ComposerJs;
import io.piano.android.composer.showtemplate.ShowTemplateController;
import io.piano.android.oauth.ui.activity.OAuthActivity;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared across the app: Piano paywall composition, floating paywall messages,
 * banner state and error reporting.
 */
public class Helper {
    //A Helper Class for common functions.

    private static ShowTemplateController showTemplateController;
    /**
     * Builds and executes a Piano Composer request for one article. Its listeners turn Composer
     * events into UI calls on infMessages and FRB analytics events. Every failure is caught here
     * or inside a listener, so the method never throws to the caller.
     */
    public static void setPianoComposer(Activity ctx, Interfaces.MessagesInterface infMessages, String did, String mador, String title, String author, String created, List<Tagit> tagiot, String userStatus, String userRegistered, int freeArticleCount, boolean userReadDoc, boolean isPrompt, boolean isExternalLink, boolean noCompose, String userTypeDfp) {
        try {
            // Returns without composing when Piano is disabled, when the caller asks for no
            // compose, or when checkIfPaywallFree() reports a free paywall.
            if (!Definitions.PianoEnabled || noCompose || checkIfPaywallFree()) {
                return;
            }

            // This is a one-shot flag. It is cleared as it is read, so only the next call is
            // skipped and later calls compose normally.
            if (Definitions.IS_PAYWALL_FREE_ARTICLE) {
                Definitions.IS_PAYWALL_FREE_ARTICLE = false;
                return;
            }
            String userRef = getPianoUserRef(ctx);
            // Status normalization runs in a fixed order. First, blank becomes "anon". Then a
            // non-anon status is remembered. Then "anon" is replaced by the remembered status.
            // Last, an invalid userRegistered forces "anon" again. Because the registered check
            // comes last, it overrides the remembered status.
            if (userStatus == null || TextUtils.isEmpty(userStatus)) {
                userStatus = "anon";
            }
            // A non-anon status is remembered so that a later anon value can fall back to it.
            if (!userStatus.trim().toLowerCase().equals("anon")) {
                Definitions.LastSavedUserStatus = userStatus;
            }
            if (userStatus.trim().toLowerCase().equals("anon") && !TextUtils.isEmpty(Definitions.LastSavedUserStatus)) {
                userStatus = Definitions.LastSavedUserStatus;
            }
            // userRegistered counts as valid only when it is "yes" or "no", ignoring case and
            // surrounding spaces.
            if (TextUtils.isEmpty(userRegistered) || !(userRegistered.trim().toLowerCase().equals("yes") || userRegistered.trim().toLowerCase().equals("no"))) {
                userStatus = "anon";
            }

            Helper.Log("PianoComposerActivity diff: " + Definitions.PianoDebug
                    + "===" + did
                    + "===" + mador
                    + "===" + userStatus
                    + "===" + userRegistered
                    + "===" + freeArticleCount
                    + "===" + userReadDoc
                    + "===" + userRef
                    + "===" + isPrompt
                    + "===" + userTypeDfp);

            // Clamps the counter for an already read article to one past the free limit. For
            // example, with a limit of 10, a count of 15 becomes 11, while a count of 8 stays 8.
            // Unread articles keep their raw count.
            if (userReadDoc && freeArticleCount > Definitions.FreePaywallArticlesEnabled) {
                freeArticleCount = Definitions.FreePaywallArticlesEnabled + 1;
            }

            // The logged-in read event is sent only for a first read that is still within the free
            // limit.
            if (!userReadDoc && userStatus.trim().toLowerCase().equals("lgdin") && freeArticleCount <= Definitions.FreePaywallArticlesEnabled) {
                FRB.sendReadLoggedInArticleEvent(ctx, freeArticleCount, title, mador);
            }

            // COMMERCIAL_PROJECT is sent as the string "true" only when mador contains that marker
            // text.
            String inlineBanner = mador.contains("תוכן שיווקי") ? "true" : "false";
            // The inline block is requested for anon and lgdin users, or whenever isPrompt is set.
            String showInlineBlock = userStatus.trim().toLowerCase().equals("anon") || userStatus.trim().toLowerCase().equals("lgdin") || isPrompt ? "yes" : "no";
            // A one-element array lets the anonymous listener set the flag, because captured
            // locals must be effectively final.
            final boolean[] isMeterActive = {false};

            Composer composer = new Composer(ctx, Definitions.PianoKey, Definitions.PianoDebug)
                    .userToken(userRef)
                    .tag("tag")
                    .debug(Definitions.PianoDebug)
                    .zone("android")
                    .contentSection(mador)
                    .contentCreated(created)
                    .contentAuthor(author)
                    .url(String.format(Definitions.shareArticleTemplate, did))
                    .contentIsNative(true)
                    .customVariable("userState", userStatus)
                    .customVariable("user_read_doc", userReadDoc ? "yes" : "no")
                    .customVariable("paywall_counter", String.valueOf(freeArticleCount))
                    .customVariable("COMMERCIAL_PROJECT", inlineBanner)
                    .customVariable("anonUserPopup", String.valueOf(isPrompt))
                    .customVariable("showInlineBlock", showInlineBlock)
                    .customVariable( "user_profile", Definitions.userProfiles)
                    .tags(getListOfTagiot(tagiot))
                    .addListener(new ShowLoginListener() {
                        @Override
                        public void onExecuted(ShowLogin event) {
                            Helper.Log("PianoComposerActivity onExecuted ShowLogin: " + event.userProvider);
                            // OAuth is launched only for the tinypass_accounts provider. Other
                            // providers are only logged.
                            if ("tinypass_accounts".equals(event.userProvider)) {
                                new OAuthActivity.Builder(ctx, "YOUR_PIANO_CLIENT_ID").requestCode(42).sandbox(Definitions.PianoDebug).start();
                            }
                        }
                    });

            // userStatus and freeArticleCount are reassigned above, so final copies are needed for
            // capture by the listeners.
            final String finalUserStatus1 = userStatus;

            MeterActiveListener activeListener = new MeterActiveListener() {
                @Override
                public void onExecuted(MeterActive event) {
                    isMeterActive[0] = true;
                    Helper.Log("PianoComposerActivity onExecuted MeterActive: " + event.views
                            + "===" + event.viewsLeft
                            + "===" + event.maxViews
                            + "===" + event.totalViews);

                    try {
                        // The guest article event is sent only while the meter still reports views
                        // left (zero or more).
                        if (finalUserStatus1.trim().toLowerCase().equals("anon") && event.viewsLeft >= 0) {
                            FRB.sendGuestArticleEvent(ctx, event.views, title, mador);
                            Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE = "Guest_article";
                        }
                    } catch (Exception ignored) {
                    }
                }
            };

            final String finalUserStatus = userStatus;
            final int finalFreeArticleCount1 = freeArticleCount;
            composer.addListener(activeListener)
                    .addListener(new MeterExpiredListener() {
                        @Override
                        public void onExecuted(MeterExpired event) {
                            Helper.Log("PianoComposerActivity onExecuted2 MeterExpired: " + finalUserStatus
                                    + "===" + event.views
                                    + "===" + event.viewsLeft
                                    + "===" + event.maxViews
                                    + "===" + event.totalViews);

                            try {
                                if (finalUserStatus.trim().toLowerCase().equals("anon")) {
                                    // The stored guest count takes precedence. event.totalViews is
                                    // passed to tryParseToInt as the fallback. The value saved
                                    // afterwards is one more than the value reported.
                                    String freeArticlePref = getPref(ctx, "prefGuestReadArticles_v1");
                                    int totViews = tryParseToInt(freeArticlePref, event.totalViews);
                                    FRB.sendBlockedGuestArticleEvent(ctx, totViews, title, mador);
                                    Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE = "Blocked_free_article";
                                    savePref(ctx, "prefGuestReadArticles_v1", String.valueOf(totViews + 1));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    })
                    .addListener(new ShowTemplateListener() {
                        @Override
                        public void onExecuted(ShowTemplate event) {
                            try {
                                Helper.Log("PianoComposerActivity onExecuted3 ShowTemplate: " + finalUserStatus + "===" + finalFreeArticleCount1);
                                // Content is hidden before the template is shown. Any exception in
                                // this listener shows the content again in the catch below, so a
                                // failed template does not leave the article hidden.
                                infMessages.hideContent(false);
                                if (finalUserStatus.trim().toLowerCase().equals("lgdin")) {
                                    // The logged-in blocked counter is kept under the same pref
                                    // key as in the NonSite listener. A stored value takes
                                    // precedence over the count passed in. The event is sent with
                                    // the current value, and the next value is saved afterwards.
                                    String prefRegReadArticles = getPref(ctx, "prefRegReadArticles_v1");
                                    int finalFreeArticleCount2 = finalFreeArticleCount1;
                                    if (!TextUtils.isEmpty(prefRegReadArticles)) {
                                        finalFreeArticleCount2 = tryParseToInt(prefRegReadArticles);
                                    }
                                    Helper.Log("PianoComposerActivity PrefRegReadArticles: " + finalFreeArticleCount2);

                                    FRB.sendBlockedLoggedInArticleEvent(ctx, finalFreeArticleCount2, title, mador);
                                    finalFreeArticleCount2++;
                                    savePref(ctx, "prefRegReadArticles_v1", String.valueOf(finalFreeArticleCount2));
                                }
                                // The controller is kept in a static field, so only the most
                                // recently shown template is referenced.
                                showTemplateController = ShowTemplateController.show(ctx, event, new ComposerJs() {

                                    @JavascriptInterface
                                    @Override
                                    public void login(String params) {
                                        Helper.Log("PianoComposerActivity login: " + params);
                                        new OAuthActivity.Builder(ctx, "YOUR_PIANO_CLIENT_ID").requestCode(42).sandbox(Definitions.PianoDebug).start();
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void closeOverridden(String params) {
                                        Helper.Log("PianoComposerActivity closeOverridden: " + params);
                                        super.closeOverridden(params);
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void closeAndRefresh(String params) {
                                        Helper.Log("PianoComposerActivity closeAndRefresh: " + params);
                                        super.closeAndRefresh(params);
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void logout(String params) {
                                        Helper.Log("PianoComposerActivity logout: " + params);
                                    }

                                    @JavascriptInterface
                                    @Override
                                    public void customEvent(String params) {
                                        try {
                                            Helper.Log("PianoComposerActivity customEvent: " + params);
                                            if (!TextUtils.isEmpty(params)) {
                                                try {
                                                    JSONObject jObjParams = new JSONObject(params);
                                                    if (jObjParams.has("eventName")) {
                                                        String eventName = jObjParams.getString("eventName");
                                                        // Event names are matched after lowercasing and
                                                        // trimming. The nested "params" object and its
                                                        // "type" field are optional and only decide which
                                                        // analytics event is sent.
                                                        if (eventName.toLowerCase().trim().equals("showlogin")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("type")) {
                                                                    String paramType = jObjInnerParams.getString("type");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        if (paramType.toLowerCase().trim().equals("register")) {
                                                                            FRB.sendPaywallTemplateClickEvent(ctx, Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_registered", title, mador);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // Login opens for every showlogin event, whatever
                                                            // the type. The return skips the Snackbar call
                                                            // below.
                                                            LoginWithBackToArticle(ctx, did, false, true);
                                                            close(params);
                                                            return;
                                                        } else if (eventName.toLowerCase().trim().equals("close")) {
                                                            // The template is closed first. A "dismiss" type
                                                            // stops there. Any other type, or no params at all,
                                                            // also navigates home.
                                                            close(params);
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("type")) {
                                                                    String paramType = jObjInnerParams.getString("type");
                                                                    if (!TextUtils.isEmpty(paramType) && paramType.toLowerCase().trim().equals("dismiss")) {
                                                                        return;
                                                                    }
                                                                }

                                                            }

                                                            goHome(ctx);

                                                            return;
                                                        } else if (eventName.toLowerCase().trim().equals("showreg")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("type")) {
                                                                    String paramType = jObjInnerParams.getString("type");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        if (paramType.toLowerCase().trim().equals("guestnoblock")) {
                                                                            FRB.sendPaywallTemplateClickEvent(ctx, Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_to_register_general_piano_banner", title, mador);
                                                                        }

                                                                        if (!TextUtils.isEmpty(paramType) && paramType.toLowerCase().trim().equals("guest")) {
                                                                            FRB.sendPaywallTemplateClickEvent(ctx, "Blocked_Guest_article", "click_to_register_after_blocked", title, mador);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // Same flow as showlogin, but the second flag passed
                                                            // to LoginWithBackToArticle is true here.
                                                            LoginWithBackToArticle(ctx, did, true, true);
                                                            close(params);
                                                            return;
                                                        } else if (eventName.toLowerCase().trim().equals("printregistered")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("url")) {
                                                                    String paramType = jObjInnerParams.getString("url");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        FRB.sendPaywallTemplateClickEvent(ctx, Definitions.PAYWALL_TEMP_STATUS_FOR_FIREBASE, "click_on_already_print_subscriber", title, mador);
                                                                        String url = paramType;
                                                                        // Appends the article id with the separator the URL
                                                                        // needs. For example, "/sub" becomes "/sub?did=123"
                                                                        // and "/sub?a=1" becomes "/sub?a=1&did=123".
                                                                        if (paramType.toLowerCase().trim().indexOf("?") == -1) {
                                                                            url += "?did=" + did;
                                                                        } else {
                                                                            url += "&did=" + did;
                                                                        }

                                                                        Helper.Log("PianoComposerActivity url: " + url);
                                                                        openExtLink(ctx, url, false);
                                                                    }
                                                                }
                                                            }
                                                        } else if (eventName.toLowerCase().trim().equals("clientservice")) {
                                                            if (jObjParams.has("params")) {
                                                                JSONObject jObjInnerParams = jObjParams.getJSONObject("params");
                                                                if (jObjInnerParams != null && jObjInnerParams.has("url")) {
                                                                    String paramType = jObjInnerParams.getString("url");
                                                                    if (!TextUtils.isEmpty(paramType)) {
                                                                        FRB.sendPaywallContactClickEvent(ctx, finalUserStatus, finalFreeArticleCount1, title, mador);
                                                                        String url = paramType;
                                                                        Helper.Log("PianoComposerActivity url2: " + url);
                                                                        openExtLink(ctx, url, false);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // Malformed JSON is only printed. Execution
                                                    // continues to the Snackbar call.
                                                    e.printStackTrace();
                                                }

                                            }

                                            Snackbar.make(null, params, Snackbar.LENGTH_LONG)
                                                    .show();
                                        } catch (Exception ex) {
                                            // Errors inside the JavaScript bridge are reported
                                            // through Err and not rethrown into the WebView.
                                            Err("ShowTemplateListener customEvent", ex.toString());
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                Err("ShowTemplateListener onExecuted", ex.toString());
                                infMessages.showContent();
                            }
                        }
                    })
                    .addListener(new NonSiteListener() {
                        @Override
                        public void onExecuted(NonSite event) {
                            try {
                                Helper.Log("PianoComposerActivity onExecuted4 NonSite: " + event.eventModuleParams.moduleName + "===" + finalUserStatus);
                                // The enabled flag is checked again because the callback runs
                                // after execute(), and the flag may have changed by then.
                                if (!Definitions.PianoEnabled)
                                    return;

                                // Any of the three template module names hides the content. For
                                // logged-in users, the shared blocked counter is also advanced.
                                if (Definitions.PianoIsPaywall && event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName)
                                        && (event.eventModuleParams.moduleName.toLowerCase().equals("showanontemplate")
                                        || event.eventModuleParams.moduleName.toLowerCase().equals("showlgdintemplate")
                                        || event.eventModuleParams.moduleName.toLowerCase().equals("showfirsttemplate"))) {

                                    infMessages.hideContent(true);
                                    if (finalUserStatus.trim().toLowerCase().equals("lgdin")) {
                                        String prefRegReadArticles = getPref(ctx, "prefRegReadArticles_v1");
                                        int finalFreeArticleCount2 = finalFreeArticleCount1;
                                        if (!TextUtils.isEmpty(prefRegReadArticles)) {
                                            finalFreeArticleCount2 = tryParseToInt(prefRegReadArticles);
                                        }
                                        Helper.Log("PianoComposerActivity PrefRegReadArticles: " + finalFreeArticleCount2);

                                        FRB.sendBlockedLoggedInArticleEvent(ctx, finalFreeArticleCount2, title, mador);
                                        savePref(ctx, "prefRegReadArticles_v1", String.valueOf(finalFreeArticleCount2 + 1));
                                    }
                                }

                                // The anonymous counter message is shown to both anon and lgdin
                                // users when the paywall is on.
                                if (Definitions.PianoIsPaywall && event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName)
                                        && event.eventModuleParams.moduleName.toLowerCase().equals("anonarticlecounter")
                                        && (finalUserStatus.trim().toLowerCase().equals("anon")
                                        || finalUserStatus.trim().toLowerCase().equals("lgdin"))) {
                                    Helper.Log("PianoComposerActivity AnonArticleCounter");
                                    infMessages.showTopMessage(Definitions.PurchaseToastAnonText);
                                }

                                if (Definitions.PianoIsPaywall && event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("article counter")) {
                                    // When there is no active meter, the remaining count is
                                    // computed locally. This happens only for a user with an id
                                    // and an unread article.
                                    if (event.eventExecutionContext.activeMeters == null || event.eventExecutionContext.activeMeters.isEmpty()) {
                                        Helper.Log("PianoComposerActivity onExecuted4 activeMeters is null");
                                        String uID = getUserID(ctx);
                                        if (!TextUtils.isEmpty(uID)) {
                                            // Articles left is the limit minus the count capped at
                                            // the limit, so it never goes below zero. With a limit
                                            // of 10, a count of 3 gives 7 and a count of 12 gives
                                            // 0.
                                            int iLeftArticlesCount = Definitions.FreePaywallArticlesEnabled - (finalFreeArticleCount1 > Definitions.FreePaywallArticlesEnabled ? Definitions.FreePaywallArticlesEnabled : finalFreeArticleCount1);
                                            if (!userReadDoc) {
                                                Helper.Log("PianoComposerActivity iLeftArticlesCount: " + iLeftArticlesCount);
                                                infMessages.showTopMessage(String.valueOf(iLeftArticlesCount));

                                            }
                                        }
                                    } else {
                                        // Only the first active meter is considered.
                                        ActiveMeter activeMeter = event.eventExecutionContext.activeMeters.get(0);
                                        int freeArticlesLimit = Definitions.FreePaywallArticlesEnabled;
                                        int viewsLeft = activeMeter.viewsLeft;

                                        Helper.Log("PianoComposerActivity onExecuted4 activeMeters is NOT null: " + activeMeter.viewsLeft);
                                    }
                                } else if (event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("logedin article counter")) {
                                    if (event.eventExecutionContext.activeMeters == null || event.eventExecutionContext.activeMeters.isEmpty())
                                        return;

                                    ActiveMeter activeMeter = event.eventExecutionContext.activeMeters.get(0);
                                    Helper.Log("PianoComposerActivity incremental views: " + activeMeter.views + "===" + activeMeter.viewsLeft);
                                    infMessages.showTopMessage(String.valueOf(activeMeter.views));
                                } else if (event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("not valid")) {
                                    // Opens email activation and passes the article id, so the
                                    // user can return to the article afterwards.
                                    Intent emailActivation = null;
                                    try {
                                        emailActivation = new Intent(ctx, EmailActivation.class);
                                        emailActivation.putExtra("didToBackToArticle", did);
                                        emailActivation.putExtra("source_type", "article");
                                        ctx.startActivity(emailActivation);
                                    } catch (Exception ex) {
                                        // Retry outside of an activity task
                                        try {
                                            emailActivation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(emailActivation);
                                        } catch (Exception ex2) {
                                            try {
                                                Helper.Err("Piano Not Valid Status", ex2.toString());
                                            } catch (Exception ex3) {
                                                Helper.Err("PianoComposerActivity nonSite", ex3.getMessage());
                                                infMessages.showContent();
                                            }
                                        }
                                    }
                                } else if (event.eventModuleParams != null && !TextUtils.isEmpty(event.eventModuleParams.moduleName) && event.eventModuleParams.moduleName.toLowerCase().equals("paid_pageview_action")) {
                                    // Paid reads are reported only when a meter is present and the
                                    // normalized status is "paid".
                                    if (event.eventExecutionContext.activeMeters != null && !event.eventExecutionContext.activeMeters.isEmpty()) {
                                        ActiveMeter activeMeter = event.eventExecutionContext.activeMeters.get(0);
                                        if (finalUserStatus.trim().toLowerCase().equals("paid")) {
                                            Helper.Log("PaidUserViewsCounter: " + activeMeter.views + "===" + activeMeter.totalViews);

                                            FRB.sendReadPaidArticleEvent(ctx, activeMeter.views, title, mador, userTypeDfp);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                Helper.Err("PianoComposerActivity nonSite", ex.getMessage());
                                infMessages.showContent();
                            }
                        }
                    }).addExceptionListener(new ComposerExceptionListener() {
                        @Override
                        public void onComposerException(ComposerException e) {
                            // Logs the cause's message when there is one, otherwise the
                            // exception's own message.
                            Helper.Log("PianoComposerActivity onComposerException: " + (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()));
                            // A Composer failure always shows the content, so errors do not leave
                            // the article hidden.
                            infMessages.showContent();
                        }
                    }).execute();
        } catch (Exception ex) {
            // Any exception while building or executing the Composer is logged through Err and
            // swallowed.
            Err("setPianoComposer", ex.toString());
        }
    }

    /**
     * Use this section to set a composer floating message that present the number of free articles left to read
     * @param iLeftArticlesCount int : A number of free articles left
     * @return String
     */
    public static String getPaywallLeftArticlesMessage(int iLeftArticlesCount) {
        // Returns "" when no template is configured or on any error. Every "{viewNum}" is
        // replaced, so "{viewNum} left" with 3 becomes "3 left".
        try {
            if (!TextUtils.isEmpty(Definitions.paywallFloatingMessage)) {
                return Definitions.paywallFloatingMessage.replace("{viewNum}", String.valueOf(iLeftArticlesCount));
            }
        } catch (Exception ex) {
            Err("getPaywallLeftArticlesMessage", ex.toString());
        }

        return "";
    }

    /**
     * A global map to set floating banners view status according to nodeId
     * @param NodeId String
     * @param val boolean
     */
    public static void setNodeFloatingBannerStatus(String NodeId, boolean val) {
        try {
            // A later call for the same NodeId overwrites the earlier value. Errors are logged and
            // swallowed.
            Definitions.mpNodesFloatingBanners.put(NodeId, val);
        } catch (Exception ex) {
            Err("setNodeFloatingBannerStatus", ex.toString());
        }
    }

    /**
     * Use this when an error occurs.
     * It will save the bug with the message to the rest service
     * @param ctx Context
     * @param strErr String : the error
     */
    public static void SaveAppErr(Context ctx,String strErr) {
        try {
            Helper.Log("SaveAppErr: " + strErr);
            // The error is sent only when an endpoint is configured. It is always logged first,
            // and any failure is ignored.
            if (!TextUtils.isEmpty(Definitions.appErrWS)) {
                new AppErr().execute(getUserID(ctx), getUserName(ctx), strErr);
            }
        } catch (Exception ignored) {
        }
    }
}
