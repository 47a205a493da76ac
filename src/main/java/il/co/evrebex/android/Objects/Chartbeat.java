/*
 * Wraps the static Chartbeat Tracker so each call sets it up lazily and swallows failures into the
 * error log. sendEvent skips repeats of the same path and title, takes view details from DataStore
 * when present or otherwise builds the title and URL from Definitions templates based on the
 * numeric id in path, then sends view, sections, authors and user status. State shared across
 * calls lives in Definitions, chiefly ctxApp and ChartBeatLastSentData.
 */
package il.co.evrebex.android.Objects;

import android.text.TextUtils;

import com.chartbeat.androidsdk.Tracker;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

public class Chartbeat {

    /**
     * Set before the setup call, so a setup that throws is not attempted again.
     */
    private static boolean isInit = false;

    public static synchronized void init(){
        try
        {
            // Nothing happens until Definitions.ctxApp is set; because every tracking method calls
            // init first, the first call after that performs the setup.
            if(!isInit && Definitions.ctxApp != null) {
                isInit = true;
                Tracker.setupTracker(Definitions.ChartBeatAccountID, Definitions.ChartBeatDomain, Definitions.ctxApp);
                Helper.Log("ChartBeatAccountID:" + Definitions.ChartBeatAccountID);
            }
        }
        catch (Exception ex)
        {
            Helper.Err("Chartbeat init: ", ex.toString());
        }

    }

    // Called when the user interacts with your view (like scrolling)
    public static synchronized void userInteracted()
    {
        try
        {
            init();
            Tracker.userInteracted();
        }
        catch (Exception ex)
        {
            Helper.Err("Chartbeat userInteracted: ", ex.toString());
        }
    }

    // Called when the user types in the EditText in your view
    public static synchronized void userTyped()
    {
        try
        {
            init();
            Tracker.userTyped();
            Helper.Log("userTyped");
        }
        catch (Exception ex)
        {
            Helper.Err("Chartbeat userTyped: ", ex.toString());
        }
    }

    public static void sendEvent(String path, String title, String section, String authors, String userStatus)
    {
        try
        {
            init();
            String key = path + title;

            // only if change data
            if(!TextUtils.isEmpty(key) && key.equals(Definitions.ChartBeatLastSentData)) {
                return;
            }

            Definitions.ChartBeatLastSentData = key;
            int viewId = Helper.tryParseToInt(path);
            Helper.Log("ChartbeatViewID:" + viewId + "===" + title);

            // held data for id
            ChartBeatStruct viewData = DataStore.getInstance().getFolderChartBeatData(viewId);
            if(viewData != null) {
                title = viewData.Title;
                path = viewData.URL;
                section = viewData.Section;
                authors = viewData.Authors;
            }
            else{
                // for home page
                if (!TextUtils.isEmpty(title)) {

                    // The home page title is swapped and its path becomes the domain plus "/"; any
                    // other non-empty title gets the prefix appended.
                    if (title.equals(Definitions.ChartBeatHomePage)) {
                        title = Definitions.ChartBeatHomePageTitle;
                        path = Definitions.ChartBeatDomain + "/";
                    } else
                        title += Definitions.ChartBeatPrefix;

                    // Article View
                    if (Helper.tryParseToInt(path) > Definitions.ArticleIDDefinition) {
                        // Ids above ArticleIDDefinition use the article template, ids between zero
                        // and it use the folder template, and an id equal to it matches neither,
                        // leaving path unchanged.
                        path = String.format(Definitions.ChartBeatArticleUrlTemplate, path);
                    }
                    // Folder View
                    else if (Helper.tryParseToInt(path) > 0 && Helper.tryParseToInt(path) < Definitions.ArticleIDDefinition) {
                        path = String.format(Definitions.ChartBeatFolderUrlTemplate, path);
                    }

                }
            }

            Helper.Log("ChartbeatSendData:" + path + "===" + title + "===" + section);

            // The view is tracked only with both path and title; sections and authors are set
            // independently of it.
            if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(title))
                Tracker.trackView(Definitions.ctxApp, path, title);

            if(!TextUtils.isEmpty(section))
                Tracker.setSections(section);

            if(!TextUtils.isEmpty(authors))
                Tracker.setAuthors(authors);

            // A caller that passes no status gets the one Helper derives for the app context.
            if(TextUtils.isEmpty(userStatus)) {
                userStatus = Helper.getChartBeatUserStatus(Definitions.ctxApp);
            }

            setUserStatus(userStatus);
            Helper.Log("ChartBeatStatus: " + userStatus);
            Helper.Log("Chartbeat sendEvent: " +  path + "===" + title + "===" + section + "===" + authors);
        }
        catch (Exception ex)
        {
            Helper.Err("Chartbeat sendEvent error: ", ex.toString());
        }
    }

    /**
     * Normalises the status before mapping it: null or empty becomes "anon", and "  " trims to ""
     * which also marks the user anonymous; "lgdin" means logged in, "paid" means paid, and any
     * other value makes no tracker call.
     */
    public static void setUserStatus(String userStatus)
    {
        try
        {
            Helper.Log("setUserStatus: " + userStatus);
            if(TextUtils.isEmpty(userStatus))
                userStatus = "anon";

            userStatus = userStatus.trim().toLowerCase();

            switch(userStatus)
            {
                case "lgdin":
                    Tracker.setUserLoggedIn();
                    break;

                case "paid":
                    Tracker.setUserPaid();
                    break;

                case "anon":
                case "":
                    Tracker.setUserAnonymous();
                    break;
            }
        }
        catch (Exception ex)
        {
            Helper.Err("Chartbeat setUserStatus error: ", ex.toString());
        }
    }

}
