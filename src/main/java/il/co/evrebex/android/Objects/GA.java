/*
 * Sends usage hits to Google Analytics through one Tracker kept in a static field and created on
 * first use. Each write method gets that tracker from getDefaultTracker, returns quietly if it is
 * null, and then builds and sends either an event hit or a screen-view hit. Every method catches
 * all exceptions and logs them through Helper.Err, so an analytics failure never reaches the
 * caller.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

public class GA {

    /**
     * Shared by all methods and created on first use; each write method also stores the result of
     * getDefaultTracker back into it.
     */
    private static Tracker tracker;

    /**
     * Synchronized on the class so two threads that both see null cannot each build a tracker. If
     * creation throws, the field stays null and the next call tries again.
     */
    synchronized public static Tracker getDefaultTracker(Context context) {
        try {
            if (tracker == null) {
                Helper.Log("getDefaultTracker is null");
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                tracker = analytics.newTracker(Definitions.GATracker);
            }
            else
                Helper.Log("getDefaultTracker is not null");

            return tracker;
        }
        catch (Exception err){
            Helper.Err("getDefaultTracker", err.toString());

            // Callers check for null and skip the hit, so a failed setup only costs that one hit.
            return null;
        }
    }

    public static void writeEventToGoogleAnalytics(Context activity, String catKey, String actKey, String labelKey){
        try {

            Helper.Log("writeEventToGoogleAnalytics===" + catKey + "===" + actKey + "===" + labelKey);

            tracker = getDefaultTracker(activity);
            if (tracker == null) return;

            // Event hit whose category, action and label are taken from the three keys in that
            // order.
            tracker.send(new HitBuilders.EventBuilder(catKey, actKey).setLabel(labelKey).build());
        }
        catch (Exception err){
            Helper.Err("writeEventToGoogleAnalytics", err.toString());
        }
    }

    public static void writeScreenToGoogleAnalytics(Context activity, String labelKey){
        try {

            Helper.Log("writeScreenToGoogleAnalytics===" + labelKey);

            tracker = getDefaultTracker(activity);
            if (tracker == null) return;

            // The screen name is set on the shared tracker, not on this hit, so it also applies to
            // later hits sent through the same tracker.
            tracker.setScreenName(labelKey);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception err){
            Helper.Err("writeScreenToGoogleAnalytics", err.toString());
        }
    }

    public static void writeLinkToGoogleAnalytics(Context activity, String labelKey){
        try {

            Helper.Log("writeLinkToGoogleAnalytics===" + labelKey);

            tracker = getDefaultTracker(activity);
            if (tracker == null) return;

            // The referrer also stays on the tracker. The hit's campaign fields come from the
            // URL's campaign query parameters, such as utm_source.
            tracker.setReferrer(labelKey);
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCampaignParamsFromUrl(labelKey)
                    .build());
        }
        catch (Exception err){
                Helper.Err("writeLinkToGoogleAnalytics", err.toString());
        }
    }

    public static void writeCustomVariables(Context activity, String screen, String category, String tag, String document, String tagsString){
        try
        {
            Helper.Log("writeCustomVariables===" + screen + "===" + category + "===" + tag + "===" + document + "===" + tagsString);

            tracker = getDefaultTracker(activity);
            if (tracker == null) return;

            // Sets the screen name on the shared tracker before sending, so the screen view below
            // is reported under it.
            tracker.setScreenName(screen);

            // Custom dimensions 1 to 5 are filled in order. Dimension 4 is "true" when
            // Helper.getUserID returns a non-empty id, otherwise "false".
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, category)
                    .setCustomDimension(2, tag)
                    .setCustomDimension(3, document)
                    .setCustomDimension(4, TextUtils.isEmpty(Helper.getUserID(activity)) ? "false" : "true")
                    .setCustomDimension(5, tagsString)
                    .build());
        }
        catch (Exception err){
            Helper.Err("writeCustomVariables", err.toString());
        }
    }
}
