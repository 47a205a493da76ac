/*
 * Sends the app's usage analytics to Firebase Analytics through static methods called at
 * navigation, reading, sharing, login, paywall, purchase, alert, podcast and ad moments. Each send
 * method fetches the shared tracker from getDefaultTracker, fills a Bundle, usually logs a named
 * event and often sets user properties, catching its own exceptions and reporting them through
 * Helper.Err. Screen tracking shares the last screen name and send time with Definitions, so
 * sendNodeEvent and sendCurrentScreen2 work as one throttled path. Some methods keep running
 * counters in preferences, and the navigation and scroll events read and rewrite Definitions
 * fields.
 */
package il.co.evrebex.android.Objects;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.MainActivity;
import il.co.evrebex.android.NodeSingleActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All members are static, so one tracker and one home-page group list serve the whole process, and
 * any caller with a Context can report an event without holding a reference to this class.
 */
public class FRB {

    /**
     * Lazily created tracker shared by every send method; each of them reassigns it from
     * getDefaultTracker, which hands back this same object once it exists, or null when creation
     * threw.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Home-page sub-folder groups fetched together with the tracker's first creation and read only
     * by sendScrollEvent to cap the reported section number; nothing loads it before that first
     * creation.
     */
    private static LinkedHashMap<String, String> lstHomePageGroups;

    /**
     * Gets the shared {@link FirebaseAnalytics} instance, creating it on first use.
     * @return analytics instance, or null on failure
     */
    public static synchronized FirebaseAnalytics getDefaultTracker(Context _context) {

        // Synchronized so two threads calling at once cannot both see a null field and create the
        // tracker twice; after the first success this block only returns the cached instance.
        try {
            if (mFirebaseAnalytics == null) {

                // Obtain the shared analytics instance.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(_context);
                // The group list is fetched only on this first-creation path, never on later
                // calls, so sendScrollEvent always works from the list captured at that moment.
                lstHomePageGroups = DataStore.getInstance().getHomePageSubFolderData();
            }

            return mFirebaseAnalytics;
        }
        catch (Exception e) {
            // The failure is only logged; callers get null below and treat it as a reason to skip
            // sending rather than as an error.
            Helper.Err("FirebaseAnalytics getDefaultTracker", e.toString());
        }

        // If getInstance threw, the field is still null, so the next call from any send method
        // tries to create the tracker again.
        return null;
    }

    /*
    event name: app_open
    parameters:
    item_name: app_open
    */
    public static void sendAppOpenedEvent(Context _context) {
        // Sends a fixed app_open event whose item name repeats the event name; if no tracker can
        // be obtained the call does nothing more.
        try {
            mFirebaseAnalytics = getDefaultTracker(_context);

            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "app_open");

                // send event
                mFirebaseAnalytics.logEvent("app_open", bundle);

            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendAppOpenedEvent", e.toString());
        }
    }

    /**
     * Reports that an article was opened, with its document id, canonical folder id and name,
     * document type, author, tags, creation time, and whether the open came from a push
     * notification.
     */
    public static void sendArticleEvent(Context context,boolean isOpenedFromPush, SingleDocument article){

        try {
            // A null article ends the call quietly, before the tracker is requested or anything is
            // logged.
            if(article == null) return;

            mFirebaseAnalytics = getDefaultTracker(context);

            if(mFirebaseAnalytics != null){
                // The ids arrive as strings and are parsed with Helper.tryParseToInt, each call
                // passing 0 as the fallback value, so that they can go into the integer parameters
                // Did, FolderID and DocTypeID.
                int did = Helper.tryParseToInt(article.getDocId(),0);
                int folderid = Helper.tryParseToInt(article.getCanonicalFolder(),0);
                String foldername = article.getCanonicalFolderName();
                int doctypid = Helper.tryParseToInt(article.getDoctypId(),0);
                String author = article.getF7();
                // Tags are flattened into a single string by Helper.getArticlesTagiot so they fit
                // one Bundle string parameter.
                String tags = Helper.getArticlesTagiot(article.getTagiot());
                // The creation time string is passed through unchanged as PublishedDate; no date
                // parsing or formatting is done here.
                String publishedDate = article.getCreatedOnTime();

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Article");
                bundle.putInt("Did",did);
                bundle.putInt("FolderID",folderid);
                bundle.putString("FolderName",foldername);
                bundle.putInt("DocTypeID",doctypid);
                bundle.putString("Author",author);
                bundle.putBoolean("FromPush",isOpenedFromPush);
                bundle.putString("Tags",tags);
                bundle.putString("PublishedDate",publishedDate);

                // send event
                mFirebaseAnalytics.logEvent("Article",bundle);

                Helper.Log("FirebaseAnalytics sendArticleEvent: " + did + "===" + doctypid);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendArticleEvent", e.toString());
        }
    }


    /**
     * Reports a visit to the home page (nodeID 0) or a section: first a throttled screen_view
     * through sendCurrentScreen2, then an activity screen title through sendCurrentScreen, then
     * either a homepage_view or a Folder event.
     */
    public static void sendNodeEvent(Context context,int nodeID,String nodeName){

        try {
            mFirebaseAnalytics = getDefaultTracker(context);

            if(mFirebaseAnalytics != null){
                Bundle bundle = new Bundle();
                // nodeID 0 means the home page and gets the fixed HomePage id and Home-Page class;
                // any other id becomes, for example, fid=42 with the Section page class.
                String itemId = nodeID == 0 ? "HomePage" : "fid=" + nodeID;
                String screenClass = nodeID == 0 ? "Home-Page" : "Section page";

                // No earlier screen send is recorded in Definitions, so the screen_view path is
                // tried at once.
                if(Definitions.lastScreenStatSendTime == null){
                    sendCurrentScreen2(context, itemId, screenClass);
                }
                else{
                    Date now = Calendar.getInstance().getTime();
                    // A call less than a second after the last recorded screen time skips
                    // sendCurrentScreen2 entirely; when it does run, sendCurrentScreen2 applies
                    // its own same-name five-second rule on top.
                    if(now.getTime() - Definitions.lastScreenStatSendTime.getTime() > 1000L){
                        sendCurrentScreen2(context, itemId, screenClass);
                    }
                }

                // The time is refreshed whether or not a screen_view was sent, so calls under a
                // second apart keep skipping: with no earlier time, calls at 0, 800 and 1600 ms
                // send only at 0, because each later call is measured against the one just before
                // it.
                Definitions.lastScreenStatSendTime = Calendar.getInstance().getTime();

                Helper.Log("sendNodeEvent: " + nodeID + "===" + nodeName);

                Helper.Log("sendScreenEvent node: " + nodeID);

                // The screen title is only set when a name is given and the context is one of
                // these two activity classes; any other context skips this step.
                if(!TextUtils.isEmpty(nodeName)) {
                    // The inner catch keeps a failure in setting the screen title from stopping
                    // the homepage_view or Folder event below.
                    try {
                        if (context instanceof MainActivity) {
                            sendCurrentScreen((MainActivity) context, nodeName, 0);
                        }
                        else if (context instanceof NodeSingleActivity) {
                            sendCurrentScreen((NodeSingleActivity) context, nodeName, 0);
                        }
                    }
                    catch (Exception e) {
                        Helper.Err("FirebaseAnalytics sendNodeEvent inner", e.toString());
                    }
                }

                // This branch is chosen by comparing the name with Definitions.ChartBeatHomePage,
                // not by the nodeID test above; a match sends homepage_view with only an item
                // name, otherwise a Folder event carries the id and name.
                if(nodeName.equals(Definitions.ChartBeatHomePage)) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "android");
                    // send event
                    mFirebaseAnalytics.logEvent("homepage_view", bundle);
                } else {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Folder");
                    bundle.putInt("FolderID",nodeID);
                    bundle.putString("FolderName",nodeName);

                    // send event
                    mFirebaseAnalytics.logEvent("Folder",bundle);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendNodeEvent", e.toString());
        }
    }

    /**
     * Records sign-in state on every call and, when isRegister is true and signInMethod is zero or
     * more, also sends a Login event naming the method and whether it succeeded.
     */
    public static void sendUserEvent(Context context,boolean isRegister,int signInMethod,boolean isSuccessfully){

        try {
            Helper.Log("sendUserEvent: " + isRegister + "===" + signInMethod + "===" + isSuccessfully);
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){
                // Set on every call, including sign-outs, so the SignedIn property always mirrors
                // the latest isRegister value as the text true or false.
                mFirebaseAnalytics.setUserProperty("SignedIn", Boolean.toString(isRegister));

                if(isRegister){
                    // A negative method number updates SignedIn only and sends no Login event.
                    if(signInMethod >= 0){

                        Bundle bundle = new Bundle();

                        String sSignInMethod = "";
                        // Methods 1 to 3 map to the three named social providers; 0 and every
                        // other non-negative number fall to the default, the app's own account
                        // label. Example: 2 gives google, 7 gives the default.
                        switch (signInMethod){
                            case 1: sSignInMethod = "facebook";
                                break;
                            case 2: sSignInMethod = "google";
                                break;
                            case 3: sSignInMethod = "linkedin";
                                break;
                            default: sSignInMethod = "tidings";
                                break;
                        }

                        bundle.putString("SignInMethod",sSignInMethod);
                        bundle.putBoolean("Successful",isSuccessfully);

                        // If user successfully logged in we need to register more info about user
                        if(isSuccessfully){
                            // UserStatus comes from Helper.getUserStatus; User_ID is only written
                            // when an id is available, so an empty id leaves any earlier User_ID
                            // property untouched.
                            String userId = Helper.getUserID(context);
                            bundle.putString("UserAction", "Logged-in");
                            bundle.putString("screen_name", "Login");
                            mFirebaseAnalytics.setUserProperty("UserStatus", Helper.getUserStatus(context));

                            if(!TextUtils.isEmpty(userId)){
                                mFirebaseAnalytics.setUserProperty("User_ID",userId);
                            }
                        }

                        // send event
                        mFirebaseAnalytics.logEvent("Login",bundle);
                    }
                }

                Helper.Log("FirebaseAnalytics sendUserEvent isSignedIn: " + isRegister + "===signInMethod: " + signInMethod + "===isSuccessful: " + isSuccessfully);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendUserEvent", e.toString());
        }
    }

    /**
     * Sends a Signup event; on success it also marks the user as registered and stores the given
     * id as the User_ID property.
     */
    public static void sendUserSignUpEvent(Context context,boolean isSuccessfully, String userId){

        try {
            Helper.Log("FirebaseAnalytics sendUserSignUpEvent: " + isSuccessfully + "===" + userId);
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                    Bundle bundle = new Bundle();

                    // The success flag itself travels as a boolean under the SignUpMethod key, on
                    // failures as well as successes.
                    bundle.putBoolean("SignUpMethod", isSuccessfully);

                    // If user successfully registered we need to register more info about user
                    if(isSuccessfully){
                        bundle.putString("UserAction", "finished_registration");
                        bundle.putString("screen_name", "Signup");
                        mFirebaseAnalytics.setUserProperty("UserStatus", "registered");
                        // Unlike sendUserEvent, the id is set here without an emptiness check, so
                        // whatever the caller passes is handed to setUserProperty.
                        mFirebaseAnalytics.setUserProperty("User_ID",userId);
                    }

                    // send event
                    mFirebaseAnalytics.logEvent("Signup",bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendUserEvent", e.toString());
        }
    }

    /**
     * Reports a follow or unfollow of one tag and, independently, refreshes the user's whole
     * followed-tag list as two user properties.
     */
    public static void sendTagitEvent(Context context,boolean isFollow,String from,String tagName, List<String> lstTags){

        try {
            Helper.Log("FirebaseAnalytics sendTagitEvent: " + isFollow + "===" + from + "===" + tagName);
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                Bundle bundle = new Bundle();

                // An empty tag name sends neither Following nor Unfollowing, but the tag-list
                // properties below are still updated.
                if(!TextUtils.isEmpty(tagName)) {
                    if (isFollow) {
                        bundle.putString("TagName", tagName);
                        bundle.putString("From", from);

                        // send event
                        mFirebaseAnalytics.logEvent("Following", bundle);
                    } else {
                        bundle.putString("TagName", tagName);
                        bundle.putString("From", from);

                        // send event
                        mFirebaseAnalytics.logEvent("Unfollowing", bundle);
                    }
                }

                // A null or empty list leaves TagsList and TagsAmount as they were; otherwise a
                // list of a, b and c becomes TagsList a,b,c and TagsAmount 3.
                if(lstTags != null && lstTags.size() > 0){
                    mFirebaseAnalytics.setUserProperty("TagsList", TextUtils.join(",",lstTags));
                    mFirebaseAnalytics.setUserProperty("TagsAmount", String.valueOf(lstTags.size()));
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendTagitEvent", e.toString());
        }
    }

    /**
     * Reports an article share with the same article fields as sendArticleEvent plus the share
     * target, and raises a persistent share counter that is mirrored in the Shares user property.
     */
    public static void sendShareEvent(Context context,int shareWhich,SingleDocument article){

        // Checked outside the try, so a null article returns before any logging, counting or
        // tracker lookup.
        if(article == null) return;

        try {
            Helper.Log("FirebaseAnalytics sendShareEvent: " + shareWhich);
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                int did = Helper.tryParseToInt(article.getDocId(),0);
                int folderid = Helper.tryParseToInt(article.getCanonicalFolder(),0);
                String foldername = article.getCanonicalFolderName();
                int doctypid = Helper.tryParseToInt(article.getDoctypId(),0);
                String author = article.getF7();
                String tags = Helper.getArticlesTagiot(article.getTagiot());
                String publishedDate = article.getCreatedOnTime();

                String sShareWhich = "";
                // Codes 1 to 4 name the four share targets; any other code sends an empty SharedTo
                // value.
                switch (shareWhich){
                    case 1: sShareWhich = "facebook";
                        break;
                    case 2: sShareWhich = "twitter";
                        break;
                    case 3: sShareWhich = "whatsapp";
                        break;
                    case 4: sShareWhich = "mail";
                        break;
                    default: sShareWhich = "";
                        break;
                }

                Bundle bundle = new Bundle();

                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Share");
                bundle.putInt("Did",did);
                bundle.putInt("FolderID",folderid);
                bundle.putString("FolderName",foldername);
                bundle.putInt("DocTypeID",doctypid);
                bundle.putString("Author",author);
                bundle.putString("SharedTo", sShareWhich);
                bundle.putString("Tags",tags);
                bundle.putString("PublishedDate",publishedDate);

                // count the user's shares in the preferences
                String sShareCount = Helper.getPref(context,"user_shares");
                // A first share starts at 1. Example: a stored 4 gives 1 + 4 = 5; the fallback
                // passed to the parse here is 1, not 0.
                int currentShares = 1;
                if(!TextUtils.isEmpty(sShareCount)){
                    currentShares = 1 + Helper.tryParseToInt(sShareCount, 1).intValue();
                }
                Helper.savePref(context, "user_shares",String.valueOf(currentShares));

                // The property is set before the event is logged, so the stored counter and the
                // Shares property are already raised even if logging the event then throws.
                mFirebaseAnalytics.setUserProperty("Shares", String.valueOf(currentShares));

                // send event
                mFirebaseAnalytics.logEvent("Share",bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendShareEvent", e.toString());
        }
    }

    /**
     * actionType 1 means save and every other value means remove; both send the same article
     * parameters, and each direction keeps its own counter in preferences mirrored in the Saves or
     * Removes property.
     */
    public static void sendSaveArticleEvent(Context context,int actionType,SingleDocument article){

        if(article == null) return;

        try {
            Helper.Log("FirebaseAnalytics sendSaveArticleEvent: " + actionType);
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                int did = Helper.tryParseToInt(article.getDocId(),0);
                int folderid = Helper.tryParseToInt(article.getCanonicalFolder(),0);
                String foldername = article.getCanonicalFolderName();
                int doctypid = Helper.tryParseToInt(article.getDoctypId(),0);
                String author = article.getF7();
                String tags = Helper.getArticlesTagiot(article.getTagiot());
                String publishedDate = article.getCreatedOnTime();

                Bundle bundle = new Bundle();

                // The direction is recorded in the item name as well as in the event name chosen
                // below, so the bundle alone tells a save from a removal.
                if(actionType == 1) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Save");
                }
                else{
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Remove");
                }

                bundle.putInt("Did",did);
                bundle.putInt("FolderID",folderid);
                bundle.putString("FolderName",foldername);
                bundle.putInt("DocTypeID",doctypid);
                bundle.putString("Author",author);
                bundle.putString("Tags",tags);
                bundle.putString("PublishedDate",publishedDate);

                if(actionType == 1) {
                    // Save
                    // send event
                    mFirebaseAnalytics.logEvent("Save", bundle);


                    // Same counting scheme as sendShareEvent: an empty preference gives 1, a
                    // stored 9 gives 10.
                    String sSaves = Helper.getPref(context, "user_articles_save");
                    int currentSaves = 1;
                    if(!TextUtils.isEmpty(sSaves)){
                        currentSaves = 1 + Helper.tryParseToInt(sSaves,1).intValue();
                    }
                    Helper.savePref(context,"user_articles_save",String.valueOf(currentSaves));

                    mFirebaseAnalytics.setUserProperty("Saves",String.valueOf(currentSaves));

                }
                else{
                    // Remove
                    // send event
                    mFirebaseAnalytics.logEvent("Remove", bundle);

                    // Removals have their own counter, so a save followed by a removal leaves
                    // Saves as it was and raises Removes by one rather than lowering Saves.
                    String sRemoves = Helper.getPref(context, "user_articles_remove");
                    int currentRemoves = 1;
                    if(!TextUtils.isEmpty(sRemoves)){
                        currentRemoves = 1 + Helper.tryParseToInt(sRemoves,1).intValue();
                    }
                    Helper.savePref(context,"user_articles_remove",String.valueOf(currentRemoves));

                    mFirebaseAnalytics.setUserProperty("Removes",String.valueOf(currentRemoves));
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendSaveArticleEvent", e.toString());
        }
    }

    /**
     * Sends View_Search_Results with the standard search-term parameter; an empty or null term
     * sends nothing and writes no log line.
     */
    public static void sendSearchArticleEvent(Context context,String searchTerm){
        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                if(!TextUtils.isEmpty(searchTerm)) {

                    Bundle bundle = new Bundle();

                    bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);

                    // send event
                    mFirebaseAnalytics.logEvent("View_Search_Results", bundle);

                    Helper.Log("FirebaseAnalytics sendSearchArticleEvent: " + searchTerm);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendSearchArticleEvent", e.toString());
        }
    }

    /**
     * Sends Play_Video with the document id and the opener label as string parameters; an empty id
     * sends nothing, while an empty opener is still sent as given.
     */
    public static void sendGlobesTVEvent(Context context,String docID,String opener){
        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                if(!TextUtils.isEmpty(docID)) {

                    Bundle bundle = new Bundle();

                    bundle.putString("Did", docID);
                    bundle.putString("Opener", opener);

                    // send event
                    mFirebaseAnalytics.logEvent("Play_Video", bundle);

                    Helper.Log("FirebaseAnalytics sendGlobesTVEvent: " + docID + "===" + opener);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendGlobesTVEvent", e.toString());
        }
    }

    /**
     * Sends a WebView event carrying the URL exactly as given; an empty URL sends nothing.
     */
    public static void sendWebViewEvent(Context context,String url){
        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                if(!TextUtils.isEmpty(url)) {

                    Bundle bundle = new Bundle();

                    bundle.putString("URL", url);

                    // send event
                    mFirebaseAnalytics.logEvent("WebView", bundle);

                    Helper.Log("FirebaseAnalytics sendWebViewEvent: " + url);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendWebViewEvent", e.toString());
        }
    }

    /**
     * Chooses the event from itemName: two numeric ids, compared as strings, get their own events
     * with the id as ITEM_ID, RedMail gets its own event, and every other non-empty name goes into
     * a catch-all Others event with the name as ITEM_NAME.
     */
    public static void sendScreenEvent(Context context,String itemName){
        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            if(mFirebaseAnalytics != null){

                if(!TextUtils.isEmpty(itemName)) {

                    Bundle bundle = new Bundle();

                    // saved articles screen
                    if(itemName.equals(String.valueOf(9999999))) {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(9999999));

                        // send event
                        mFirebaseAnalytics.logEvent("SavedArticles", bundle);
                    }
                    // feed screen
                    else if(itemName.equals(String.valueOf(8888888))) {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(8888888));

                        // send event
                        mFirebaseAnalytics.logEvent("Feed", bundle);
                    }
                    else if(itemName.equals("RedMail")) {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RedMail");

                        // send event
                        mFirebaseAnalytics.logEvent("RedMail", bundle);
                    }
                    else{
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);

                        // send event
                        mFirebaseAnalytics.logEvent("Others", bundle);
                    }

                    Helper.Log("FirebaseAnalytics sendScreenEvent: " + itemName);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendScreenEvent", e.toString());
        }
    }

    // Sends a screen_view event, skipping repeats of the same screen within 5 seconds
    public static void sendCurrentScreen2(Context context,String itemName,String className){
        // The tracker is fetched first but only tested for null after the duplicate check has
        // updated the shared state, so a missing tracker still advances that state.
        try {
            mFirebaseAnalytics = getDefaultTracker(context);

            Helper.Log("sendCurrentScreen2: " + itemName + "===" + className);

            // A last screen named interstitial swallows the next call: its name becomes the new
            // last screen, nothing is sent and the send time is left alone, so the screen shown
            // after an interstitial is not reported.
            if (Definitions.lastScreenStatName.equals("interstitial")) {
                Definitions.lastScreenStatName = itemName;

                Helper.Log("sendCurrentScreen2 return from interstitial!");

                return;
            }

            Date now = Calendar.getInstance().getTime();

            // diff is 0 when no send time exists yet; the null test in the condition below covers
            // that case on its own.
            long diff = now.getTime() - (Definitions.lastScreenStatSendTime == null ? now.getTime() : Definitions.lastScreenStatSendTime.getTime());

            // Sends unless this is the same non-empty name as last time within five seconds of the
            // last recorded send. Example, with nothing else updating the time: Home at 0 ms
            // sends, Home at 3000 ms is skipped, Home at 6000 ms sends because it is measured from
            // 0, and another name sends at any time.
            if (TextUtils.isEmpty(Definitions.lastScreenStatName) ||
                    TextUtils.isEmpty(itemName) ||
                    !Definitions.lastScreenStatName.equals(itemName) ||
                    Definitions.lastScreenStatSendTime == null ||
                    diff >= 5000L) {
                Helper.Log("sendCurrentScreen2 send: " + itemName + "===" + className + "===" + diff + "===" + Definitions.lastScreenStatName + "===" + Definitions.b2bOrganization);

                // The last name and time are recorded before the tracker check, so even a call
                // that returns below for lack of a tracker counts for the five-second rule.
                Definitions.lastScreenStatName = itemName;
                Definitions.lastScreenStatSendTime = Calendar.getInstance().getTime();

                if (mFirebaseAnalytics == null) {
                    Helper.Log("sendCurrentScreen2 not init: " + itemName + "===" + className);

                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, itemName);
                // The screen class is optional; an empty one is left out of the bundle rather than
                // sent blank.
                if (!TextUtils.isEmpty(className)) {
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className);
                }
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

                // The institution property is set again on each sent screen_view whenever
                // Definitions.b2bOrganization is non-empty, and left untouched otherwise.
                if (!TextUtils.isEmpty(Definitions.b2bOrganization)) {
                    mFirebaseAnalytics.setUserProperty("institution", Definitions.b2bOrganization);

                    Helper.Log("sendCurrentScreen2 institution: " + Definitions.b2bOrganization);
                }
            }
        }
        catch (Exception ex){
            Helper.Err("FirebaseAnalytics sendCurrentScreen2", ex.toString());
        }
    }


    // Sets the current screen name for a section (type 0) or an article (type 1)
    public static void sendCurrentScreen(Activity activity, String categoryName, int type /*0-fid 1-catid*/){

        // Builds a localized screen title from categoryName and the type, then assigns it to the
        // given activity through setCurrentScreen.
        try {
            mFirebaseAnalytics = getDefaultTracker(activity);

            if(mFirebaseAnalytics != null){
                // For type 0 the trimmed, lower-cased name home-page is replaced by a fixed
                // home-page title and every other name is wrapped in the section prefix and
                // suffix; type 1 wraps the name in the article prefix and suffix; any other type
                // keeps categoryName unchanged.
                switch (type){
                    case 0:
                        if(categoryName.toLowerCase().trim().equals("home-page")) {
                            categoryName = "עמוד בית: טיידינגס - עיתון העסקים של ישראל";
                        } else {
                            categoryName = "עמוד מדור: " + categoryName + " - טיידינגס";
                        }
                        break;
                    case 1:
                        categoryName = "עמוד כתבה: " + categoryName + " - טיידינגס";
                        break;
                }

                // The class override is null, so the activity's own class name serves as the
                // screen class.
                mFirebaseAnalytics.setCurrentScreen(activity, categoryName, null);

                Helper.Log("sendScreen: " + categoryName);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendCurrentScreen", e.toString());
        }

    }

    /*
    Event name: navigation_<referrer page>_<target page>
    Parameters:
    Item_name: android
    */
    public static void sendNavigationEvent(Context context,String whereTo){

        // Needs a referrer already stored in Definitions.REFERRER_PAGE; while it is empty no
        // navigation event is sent and this method never sets it.
        try {
            if(!TextUtils.isEmpty(Definitions.REFERRER_PAGE)) {
                if (!TextUtils.isEmpty(whereTo)) {
                    // Only a homepage-to-homepage move is skipped; every other pair, including the
                    // same non-home page twice, is sent.
                    if(!whereTo.equals("homepage") || !Definitions.REFERRER_PAGE.equals("homepage")) {

                        mFirebaseAnalytics = getDefaultTracker(context);
                        if (mFirebaseAnalytics != null) {

                            // Example: referrer homepage and target article give the event name
                            // navigation_homepage_article.
                            String navigationEvent = String.format("navigation_%1$s_%2$s", Definitions.REFERRER_PAGE, whereTo);

                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "android");

                            // send event
                            mFirebaseAnalytics.logEvent(navigationEvent, bundle);

                            // The target becomes the next referrer only after a send, so the
                            // following call builds, for example, navigation_article_homepage; a
                            // skipped call leaves the referrer unchanged.
                            Definitions.REFERRER_PAGE = whereTo;

                            Helper.Log("sendNavigationEvent: " + navigationEvent);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendNavigationEvent", e.toString());
        }

    }

    /*
    Event name: homepage_scroll_<section number>
    Parameters:
    Item_name: android
    */
    public static void sendScrollEvent(Context context){

        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            // The cap is the number of home-page groups plus one; with no group list it stays 0,
            // which turns capping off.
            int max_hp_section_num = 0;
            if(lstHomePageGroups != null){
                max_hp_section_num = lstHomePageGroups.size() + 1;
            }

            // Clamps the shared section number and writes it back to Definitions, even when no
            // tracker is available. Example: 6 groups give a cap of 7, so a stored 9 is rewritten
            // and sent as 7, while 4 stays 4.
            Definitions.HOME_PAGE_SECTION_NUM = max_hp_section_num > 0 && Definitions.HOME_PAGE_SECTION_NUM > max_hp_section_num ?
                                        max_hp_section_num : Definitions.HOME_PAGE_SECTION_NUM;

            if (mFirebaseAnalytics != null) {

                // The section number becomes part of the event name itself, for example
                // homepage_scroll_7, rather than a parameter.
                String naigationEvent = String.format("homepage_scroll_%1$s", Definitions.HOME_PAGE_SECTION_NUM);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "android");

                // send event
                mFirebaseAnalytics.logEvent(naigationEvent, bundle);

                Helper.Log("sendScrollEvent: " + naigationEvent);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendScrollEvent", e.toString());
        }

    }

    /*
    Event name: article_completed/article_scrolled/article_swiped
    Parameters:
    Item_name: android
    */
    public static void sendArticlesEvents(Context context, int eventType){

        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                String event = "";
                // Codes 1, 2 and 3 select scrolled, completed and swiped; any other code leaves
                // the name empty, so nothing is sent and nothing is logged.
                switch (eventType){
                    case 1:
                        event = "article_scrolled";
                        break;
                    case 2:
                        event = "article_completed";
                        break;
                    case 3:
                        event = "article_swiped";
                        break;
                }

                if(!TextUtils.isEmpty(event)) {

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "android");

                    // send event
                    mFirebaseAnalytics.logEvent(event, bundle);

                    Helper.Log("sendArticlesEvents: " + event);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendArticlesEvents", e.toString());
        }

    }

    /**
     * Groups a guest's article count into a label for the blocked-article events: up to 10 returns
     * the plain number, 11 to 15 gives 11-15, 16 to 20 gives 16-20 and above 20 gives 20+.
     * Example: 7 gives 7, 13 gives 11-15, 25 gives 20+.
     */
    private static String getGuestArticleRange(int articleNumer){
        String emptyReturnValue = String.valueOf(articleNumer);
        if(articleNumer >= 11) { // goes from 11th up
            if (articleNumer > 10 && articleNumer < 16) {
                return "11-15";
            } else if (articleNumer > 15 && articleNumer < 21) {
                return "16-20";
            } else if (articleNumer > 20) {
                return "20+";
            } else {
                return emptyReturnValue;
            }
        } else {
            return emptyReturnValue;
        }
    }

    /**
     * Like getGuestArticleRange but bucketing starts at 16: up to 15 returns the plain number, 16
     * to 20 gives 16-20 and above 20 gives 20+. Example: 12 gives 12, 18 gives 16-20.
     */
    private static String getRegisteredArticleRange(int articleNumer){
        String emptyReturnValue = String.valueOf(articleNumer);
        if(articleNumer >= 16) { // goes from 16th up
            try {
                if (articleNumer > 15 && articleNumer < 21) {
                    return "16-20";
                } else if (articleNumer > 20) {
                    return "20+";
                } else {
                    return emptyReturnValue;
                }
            }
            catch (Exception e) {
                Helper.Err("FirebaseAnalytics getRegisteredArticleRange", e.toString());
            }
        } else {
            return emptyReturnValue;
        }

        return emptyReturnValue;
    }

    /*
    In case of blocked free article
    Event name: Read_article
    Parameters:
    UserAction (string): Blocked_free_article
    FolderName (string): <The folder name of the article that the user tried to open>
    KindOfArticle (string):  Blocked_free_article_ + <range of the number of articles that were opened>
    screen_name (string): <the given screen name>
    */
    public static void sendBlockedGuestArticleEvent(Context context,int articleNumbers,String articleDid,String folderName){
        try {
            // The bucket is computed once here so that this event and the follow-up Guest_blocked
            // event carry the same label.
            String range = getGuestArticleRange(articleNumbers);

            Helper.Log("sendBlockedGuestArticleEvent: " + articleNumbers + "===" + range);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Blocked_free_article");
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Blocked_free_article_" + range);
                // screen_name carries the article id passed in, not a screen title, here and in
                // the other article-count events below.
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Read_article", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "guest");
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Blocked_Guest_article_" + range);
                // Unlike ReadingStatus, the monthly count uses the raw number: a count of 13 gives
                // No_of_articles_per_month_13 next to Blocked_Guest_article_11-15.
                mFirebaseAnalytics.setUserProperty("No_of_articles_per_month", "No_of_articles_per_month_" + articleNumbers);

                // Each blocked guest article therefore logs two events, Read_article then
                // Guest_blocked; the second call fetches the tracker again and sets the same
                // UserStatus and ReadingStatus once more.
                sendBlockedGuestArticleEvent2(context,articleNumbers, range, articleDid, folderName);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendBlockedGuestArticleEvent", e.toString());
        }

    }

    /*
    Event name: Guest_blocked
    Parameters:
    FolderName (string): <The folder name of the article that the user tried to open>
    KindOfArticle (string):  Blocked_free_article_ + <range of the number of articles that were opened>
    screen_name (string): <the given screen name>
    */
    public static void sendBlockedGuestArticleEvent2(Context context,int articleNum,String articleRange,String articleDid,String folderName){
        // Takes the range already bucketed by its caller; articleNum only appears in the log line.
        try {
            Helper.Log("sendBlockedGuestArticleEvent2: " + articleNum + "===" + articleRange);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Blocked_free_article_" + articleRange);
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Guest_blocked", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "guest");
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Blocked_Guest_article_" + articleRange);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendBlockedGuestArticleEvent2", e.toString());
        }
    }


    /*
        In case of free opened article & update number of articles property
        Event name: Read_article
        Parameters:
        UserAction (string): Read_free_article
        FolderName (string):  <The folder name of the article that the user opened>
        KindOfArticle (string): Free_article_ + <number of articles that the user already opened>
        screen_name (string): <the given screen name>
    */
    public static void sendGuestArticleEvent(Context context,int articleNumber,String articleDid,String folderName){

        // Readable guest articles use the raw count everywhere, with no bucketing: a count of 3
        // gives Free_article_3, Guest_article_3 and No_of_articles_per_month_3.
        try {
            Helper.Log("sendGuestArticleEvent: " + articleNumber + "===" + articleDid);

            mFirebaseAnalytics = getDefaultTracker(context);

            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Read_free_article");
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Free_article_" + articleNumber);
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Read_article", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "guest");
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Guest_article_" + articleNumber);
                mFirebaseAnalytics.setUserProperty("No_of_articles_per_month", "No_of_articles_per_month_" + articleNumber);

            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendGuestArticleEvent", e.toString());
        }

    }

//    Event name: Register
//    Parameters:
//    UserAction: verify_mail_after_registration
//    screen_name: EmailVerification
//    user property: UserStatus  (set it to be "registered")
    public static void sendEmailVerificationEvent(Context context){

        try {
            Helper.Log("sendEmailVerificationEvent");

            // All bundle values are fixed; the only state change is the UserStatus property being
            // set to registered after the event.
            mFirebaseAnalytics = getDefaultTracker(context);

            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "verify_mail_after_registration");
                bundle.putString("screen_name", "EmailVerification");

                // send event
                mFirebaseAnalytics.logEvent("Register", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "registered");

            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendEmailVerificationEvent", e.toString());
        }
    }

    /*    Event name: Read_article
    Parameters:
    UserAction (string):  Read_registered_article
    FolderName (string):  <The folder name of the article that the user opened>
    KindOfArticle (string):  Registered_article_ + <number of article>
    screen_name (string): <the given screen name>
    user property: UserStatus  (set it to be "registered")
    user property: ReadingStatus  (set it to be "Registered_article_" + <number of article>)
    user property: No_of_articles_per_month  (set it to be "No_of_articles_per_month_" + <number of article>)
     */
    public static void sendReadLoggedInArticleEvent(Context context,int articleNumber,String articleDid,String folderName){

        // Same shape as sendGuestArticleEvent but for a signed-in reader, so UserStatus becomes
        // registered and the labels use the Registered_article_ prefix with the raw count.
        try {
            Helper.Log("sendReadLoggedInArticleEvent: " + articleNumber);

            mFirebaseAnalytics = getDefaultTracker(context);

            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Read_registered_article");
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Registered_article_" + articleNumber);
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Read_article", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "registered");
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Registered_article_" + articleNumber);
                mFirebaseAnalytics.setUserProperty("No_of_articles_per_month", "No_of_articles_per_month_" + articleNumber);

            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendReadLoggedInArticleEvent", e.toString());
        }

    }

    /* In case of blocked logged in article
    Event name: Read_article
    Parameters:
    UserAction (string): Blocked_registered_article
    FolderName (string): <The folder name of the article that the user tried to open>
    KindOfArticle (string):  Blocked_registered_article_ + <range of the number of articles that were opened>
    screen_name (string): <the given screen name>
    user property: UserStatus  (set it to be "registered")
    user property: ReadingStatus  (set it to be "Blocked_registered_article_" + <range>)
    user property: No_of_articles_per_month  (set it to be "No_of_articles_per_month_" + <number of article>)
    */
    public static void sendBlockedLoggedInArticleEvent(Context context,int articleNumbers, String articleDid,String folderName){
        try {
            // Uses the registered buckets, which start at 16, so a count of 18 gives
            // Blocked_registered_article_16-20 while 12 gives Blocked_registered_article_12.
            String range = getRegisteredArticleRange(articleNumbers);
            Helper.Log("sendBlockedLoggedInArticleEvent: " + articleNumbers + "===" + range);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Blocked_registered_article");
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Blocked_registered_article_" + range);
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Read_article", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "registered");
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Blocked_registered_article_" + range);
                mFirebaseAnalytics.setUserProperty("No_of_articles_per_month", "No_of_articles_per_month_" + articleNumbers);

                // Followed by a Registered_blocked event with the same bucket, so each blocked
                // registered article logs two events in this order.
                sendBlockedLoggedInArticleEvent2(context,articleNumbers, range, articleDid, folderName);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendBlockedLoggedInArticleEvent", e.toString());
        }

    }

    /*
    Event name: Registered_blocked
    Parameters:
    FolderName (string): <The folder name of the article that the user tried to open>
    KindOfArticle (string):  Blocked_registered_article_ + <range of the number of articles that were opened>
    screen_name (string): <the given screen name>
    */
    public static void sendBlockedLoggedInArticleEvent2(Context context,int articleNum, String articleRange, String articleDid,String folderName){
        // Unlike the guest variant, this one also sets No_of_articles_per_month from articleNum,
        // so when called from sendBlockedLoggedInArticleEvent that property is written twice with
        // the same value.
        try {
            Helper.Log("sendBlockedLoggedInArticleEvent2");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Blocked_registered_article_" + articleRange);
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Registered_blocked", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", "registered");
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Blocked_registered_article_" + articleRange);
                mFirebaseAnalytics.setUserProperty("No_of_articles_per_month", "No_of_articles_per_month_" + articleNum);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendBlockedLoggedInArticleEvent2", e.toString());
        }
    }


    /*
    Event name: Read_article
    Parameters:
    UserAction (string): Read_subscriber_article
    FolderName (string): <The folder name of the article that the user opened>
    KindOfArticle (string): Subscriber_article_ + <number of article>
    screen_name (string): <the given screen name>
    user property: UserStatus  (set it to be "Print_subscriber" or "Digital_subscriber", according to the given user status)
    user property: ReadingStatus  (set it to be "Subscriber_article_" + <number of article>)
    user property: No_of_articles_per_month  (set it to be "No_of_articles_per_month_" + <number of article>)
    */
    public static void sendReadPaidArticleEvent(Context context,int articleNumber, String articleDid,String folderName,String userstatus){

        try {
            Helper.Log("sendReadPaidArticleEvent");

            mFirebaseAnalytics = getDefaultTracker(context);

            if (mFirebaseAnalytics != null) {

                // The event bundle does not depend on userstatus; only the UserStatus property set
                // below does.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Read_subscriber_article");
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", "Subscriber_article_" + articleNumber);
                bundle.putString("screen_name", articleDid);

                // send event
                mFirebaseAnalytics.logEvent("Read_article", bundle);

                // user properties
                // print or digital
                if(!TextUtils.isEmpty(userstatus) && userstatus.toLowerCase().trim().equals("subscriber")){
                    userstatus = "Print_subscriber";
                }
                else{
                    userstatus = "Digital_subscriber";
                }

                Helper.Log("sendReadPaidArticleEvent 2: " + userstatus + "===" + articleNumber);

                // userstatus now holds the mapped label: subscriber, in any case and with
                // surrounding spaces, becomes Print_subscriber, while null, empty or any other
                // value becomes Digital_subscriber.
                mFirebaseAnalytics.setUserProperty("UserStatus", userstatus);
                mFirebaseAnalytics.setUserProperty("ReadingStatus", "Subscriber_article_" + articleNumber);
                mFirebaseAnalytics.setUserProperty("No_of_articles_per_month", "No_of_articles_per_month_" + articleNumber);

            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendReadPaidArticleEvent", e.toString());
        }

    }

//    In case of clicks on the buttons in blocked template
//    Event name: Register
//    Parameters:
//    UserAction (string): <the given user action>
//    FolderName (string): <The folder name of the article that the user tried to open>
//    screen_name (string): <the given screen name>
//    user property (if user is already print or digital subscriber): UserStatus  (set it to be "registered")
//    user property (otherwise): UserStatus  (set it to be "guest")
    public static void sendPaywallTemplateClickEvent(Context context, String userstatus, String userAction, String screenName, String folderName){
        try {
            Helper.Log("sendPaywallTemplateClickEvent: " + userstatus + "===" + userAction);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", userAction);
                bundle.putString("screen_name", screenName);
                // FolderName is left out when empty, while UserAction and screen_name are always
                // put as given.
                if(!TextUtils.isEmpty(folderName)) {
                    bundle.putString("FolderName", folderName);
                }

                // send event
                mFirebaseAnalytics.logEvent("Register", bundle);

                // Only the two already-subscriber actions, matched exactly, set UserStatus to
                // registered; every other action sets guest. The userstatus argument is only
                // written to the log.
                if (userAction.equals("click_on_already_print_subscriber") || userAction.equals("click_on_already_digital_subscriber")) {
                    mFirebaseAnalytics.setUserProperty("UserStatus", "registered");
                } else {
                    mFirebaseAnalytics.setUserProperty("UserStatus", "guest");
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPaywallTemplateClickEvent", e.toString());
        }

    }


    /*
    Event name: Contact
    Parameters:
    UserAction (string): Click_on_speak_with_customer_service
    FolderName (string): <The folder name of the article that the user tried to open>
    KindOfArticle (string): Blocked_free_article_ + <number of articles>/ Blocked_registered_article_ + <number of articles>
    (the free article kind if the user is guest, or the registered article kind in case the user is registered user)
    screen_name (string): <the given screen name>
    user property: UserStatus  ("registered" or "guest")
    */
    public static void sendPaywallContactClickEvent(Context context,String userstatus, int articleNumber,String articleDid,String folderName){
        try {
            Helper.Log("sendPaywallContactClickEvent: " + userstatus + "===" + articleNumber);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();

                // A status of lgdin selects the registered kind and anything else the free kind;
                // the count is appended raw, so lgdin with 4 gives Blocked_registered_article_4
                // rather than a bucket.
                String strKindOfArticle = userstatus.trim().toLowerCase().equals("lgdin") ? "Blocked_registered_article" : "Blocked_free_article";

                bundle.putString("UserAction", "Click_on_speak_with_customer_service");
                bundle.putString("screen_name", articleDid);
                bundle.putString("FolderName", folderName);
                bundle.putString("KindOfArticle", strKindOfArticle + "_" + articleNumber);

                // send event
                mFirebaseAnalytics.logEvent("Contact", bundle);

                // user properties
                String status = userstatus.equals("lgdin") ? "registered" : "guest";
                mFirebaseAnalytics.setUserProperty("UserStatus", status);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPaywallContactClickEvent", e.toString());
        }

    }

//    Event name: Visit_App
//    No parameters
//    user property: UserStatus  ("registered", "Print_subscriber", "Digital_subscriber" or "guest")
//    user property: Device_ID
//    user property: User_ID  (only when the user id is known)
    public static void sendVisitAppEvent(Context context,String state,String userstatus){
        try {
            Helper.Log("sendVisitAppEvent: " + state + "===" + userstatus + "===" + Definitions.DeviceID);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // The Visit_App event carries an empty bundle; the information goes out as the
                // user properties set after it.
                Bundle bundle = new Bundle();

                String userId = Helper.getUserID(context);
                String status = "guest";
                // State lgdin gives registered and paid gives a print or digital subscriber status
                // by the same subscriber test as sendReadPaidArticleEvent; any other state stays
                // guest.
                if(state.equals("lgdin")){
                    status = "registered";
                }

                if(state.equals("paid")){
                    // digital or print
                    if(!TextUtils.isEmpty(userstatus) && userstatus.toLowerCase().trim().equals("subscriber")){
                        status = "Print_subscriber";
                    }
                    else{
                        status = "Digital_subscriber";
                    }
                }

                // send event
                mFirebaseAnalytics.logEvent("Visit_App", bundle);

                // user properties
                mFirebaseAnalytics.setUserProperty("UserStatus", status);

                // Device_ID is set from Definitions.DeviceID on every visit, whatever its value.
                mFirebaseAnalytics.setUserProperty("Device_ID", Definitions.DeviceID);

                // An empty user id leaves any earlier User_ID property in place.
                if(!TextUtils.isEmpty(userId)) {
                    mFirebaseAnalytics.setUserProperty("User_ID", userId);
                }

                Helper.Log("sendVisitAppEvent 2: " + status + "===" + userId);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendVisitAppEvent", e.toString());
        }

    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // purchase & subscription user flow events

    // banners
    // home page
//    Event name: Purchase
//    Parameters:
//    UserAction (string): Click_to_purchase_button_home_screen_banner
//    screen_name (string): HomePage
//    FolderName (string): HomePage
    public static void sendPurchaseHomePageTopBannerClickEvent(Context context){
        try {
            Helper.Log("sendPurchaseHomePageTopBannerClickEvent");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // Every value is fixed; the home-page banner click always reports the same action,
                // screen and folder.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_to_purchase_button_home_screen_banner");
                bundle.putString("screen_name", "HomePage");
                bundle.putString("FolderName", "HomePage");

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseHomePageTopBannerClickEvent", e.toString());
        }

    }


    // article page - fixed top banners
//    Event name: Purchase
//    Parameters:
//    UserAction (string): Click_to_purchase_button_counting_banner_leftArticles
//    screen_name (string): <the given screen name>
//    FolderName (string): <The folder name of the article>
    public static void sendPurchaseArticleTopFloatingBannerClickEvent(Context context, String leftArticles, String screenName, String folderName){
        try {
            Helper.Log("sendPurchaseArticleTopFloatingBannerClickEvent: " + leftArticles + "===" + screenName + "===" + folderName);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // leftArticles is only written to the log; the action text is fixed. Empty screen
                // or folder names are left out of the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_to_purchase_button_counting_banner_leftArticles");
                if(!TextUtils.isEmpty(screenName)) {
                    bundle.putString("screen_name", screenName);
                }
                if(!TextUtils.isEmpty(folderName)) {
                    bundle.putString("FolderName", folderName);
                }

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseArticleTopFloatingBannerClickEvent", e.toString());
        }

    }


    // blocked article
//    Event name: Purchase
//    Parameters:
//    UserAction (string): Click_to_purchase_button_blocked_free_article/Click_to_purchase_button_blocked_registered_article
//    screen_name (string): <the given screen name>
//    FolderName (string): <The folder name of the article>
    public static void sendPurchaseArticleBlockedButtonClickEvent(Context context, String blockedType, String screenName, String folderName){
        try {
            Helper.Log("sendPurchaseArticleBlockedButtonClickEvent: " + blockedType + "===" + screenName + "===" + folderName);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // blockedType lgdin, ignoring case and surrounding spaces, selects the
                // registered-article action; empty or any other value selects the free-article
                // one.
                String strBlocked = !TextUtils.isEmpty(blockedType) && blockedType.toLowerCase().trim().equals("lgdin") ? "registered_article" : "free_article";

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_to_purchase_button_blocked_" + strBlocked);

                if(!TextUtils.isEmpty(screenName)) {
                    bundle.putString("screen_name", screenName);
                }
                if(!TextUtils.isEmpty(folderName)) {
                    bundle.putString("FolderName", folderName);
                }

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseArticleBlockedButtonClickEvent", e.toString());
        }

    }


    // personal zone (1) or menu (otherwise)
//    Event name: Purchase
//    Parameters:
//    UserAction (string): Click_to_purchase_button_personal_zone/Click_to_purchase_button_menu
//    screen_name (string): personal_zone/menu
    public static void sendPurchasePersonaZoneClickEvent(Context context, int from){
        try {
            Helper.Log("sendPurchasePersonaZoneClickEvent: " + from);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();

                if(from == 1) {
                    bundle.putString("UserAction", "Click_to_purchase_button_personal_zone");
                    bundle.putString("screen_name", "personal_zone");
                }
                else{
                    bundle.putString("UserAction", "Click_to_purchase_button_menu");
                    bundle.putString("screen_name", "menu");
                }

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchasePersonaZoneClickEvent", e.toString());
        }

    }


    // registration
    public static void sendPurchaseRegistrationBeforePurchaseEvent(Context context){
        try {
            Helper.Log("sendPurchaseRegistrationBeforePurchaseEvent");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // Every value is fixed; this marks registration finished inside the purchase flow.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "finished_registration_before_purchase");
                bundle.putString("screen_name", "Registration");

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseRegistrationBeforePurchaseEvent", e.toString());
        }

    }

    // purchase

    public static void sendPurchaseChoosePackageClickEvent(Context context, String packageName){
        try {
            Helper.Log("sendPurchaseChoosePackageClickEvent: " + packageName);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // The package name is appended as given, so yearly gives
                // Click_to_choose_package_yearly; a null name is appended as the text null.
                bundle.putString("UserAction", "Click_to_choose_package_" + packageName);
                bundle.putString("screen_name", "Purchase");

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseChoosePackageClickEvent", e.toString());
        }

    }

    public static void sendPurchaseMakePaymentClickEvent(Context context, String webview){
        try {
            Helper.Log("sendPurchaseMakePaymentClickEvent: " + webview);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // webview is appended to the action as given, so each distinct value yields its
                // own UserAction.
                bundle.putString("UserAction", "Click_to_purchase_" + webview);
                bundle.putString("screen_name", "Purchase");

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseMakePaymentClickEvent", e.toString());
        }

    }

    // tracks links that the user clicks in the purchase process
    public static void sendPurchaseLinkClickEvent(Context context, int fromWhere){
        try {

            String action = "Click_to_terms_of_use";
            // 1 picks the privacy-policy action and 2 the already-subscriber action.
            switch (fromWhere){
                case 1: action = "Click_to_privacy_policy"; break;
                case 2: action = "click_on_already_subscriber"; break;
                // any other value is terms of use (default)
            }

            Helper.Log("sendPurchaseLinkClickEvent: " + fromWhere);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Helper.Log("sendPurchaseLinkClickEvent___: " + action);

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", action);
                bundle.putString("screen_name", "Purchase");

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPurchaseLinkClickEvent", e.toString());
        }

    }

    public static void sendOnPurchaseSuccessEvent(Context context, String id){
        try {
            Helper.Log("sendOnPurchaseSuccessEvent: " + id);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // A success is logged under the Subscription event, whereas failures from
                // sendOnPurchaseErrorEvent go under Purchase; the given id is appended to the
                // action.
                bundle.putString("UserAction", "Purchase_succesfully_" + id);
                bundle.putString("screen_name", "Purchase");

                // send event
                mFirebaseAnalytics.logEvent("Subscription", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendOnPurchaseSuccessEvent", e.toString());
        }

    }

    public static void sendOnPurchaseErrorEvent(Context context, String error){
        try {
            Helper.Log("sendOnPurchaseSuccessEvent: " + error);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // The error text is appended to the action as given, so each distinct error yields
                // its own UserAction value.
                bundle.putString("UserAction", "Purchase_unsuccessfully_" + error);
                bundle.putString("screen_name", "Purchase");

                // send event
                mFirebaseAnalytics.logEvent("Purchase", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendOnPurchaseSuccessEvent", e.toString());
        }

    }

    // alerts - add/remove alerts
    public static void sendClickToManageAlerts(Context context){
        try {
            Helper.Log("sendClickToManageAlerts!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // These four alert-list methods share the Alerts event and the newsagent screen
                // name and differ only in the fixed UserAction text.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_to_manage_alerts");
                bundle.putString("screen_name", "newsagent");

                // send event
                mFirebaseAnalytics.logEvent("Alerts", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendClickToManageAlerts", e.toString());
        }

    }

    public static void sendClickOnArticleAlertList(Context context){
        try {
            Helper.Log("sendClickOnArticleAlertList!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_on_article_alert_list");
                bundle.putString("screen_name", "newsagent");

                // send event
                mFirebaseAnalytics.logEvent("Alerts", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendClickOnArticleAlertList", e.toString());
        }

    }

    public static void sendRemoveAlertFromList(Context context){
        try {
            Helper.Log("sendRemoveAlertFromList!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Remove_alert_from_list");
                bundle.putString("screen_name", "newsagent");

                // send event
                mFirebaseAnalytics.logEvent("Alerts", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendRemoveAlertFromList", e.toString());
        }

    }

    public static void sendClickToAddAlert(Context context){
        try {
            Helper.Log("sendClickToAddAlert!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_to_add_alerts");
                bundle.putString("screen_name", "newsagent");

                // send event
                mFirebaseAnalytics.logEvent("Alerts", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendClickToAddAlert", e.toString());
        }

    }

    public static void sendSaveAlert(Context context,String type,String name){
        try {
            Helper.Log("sendSaveAlert: " + type + "===" + name);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // type is appended to a fixed prefix and name becomes screen_name; the removal
                // method below follows the same scheme with its own prefix.
                bundle.putString("UserAction", "Click_to_gett_alert_" + type);
                bundle.putString("screen_name", name);

                // send event
                mFirebaseAnalytics.logEvent("Alerts", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendSaveAlert", e.toString());
        }

    }

    public static void sendRemoveAlert(Context context,String type,String name){
        try {
            Helper.Log("sendRemoveAlert: " + type + "===" + name);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_to_remove_alert_" + type);
                bundle.putString("screen_name", name);

                // send event
                mFirebaseAnalytics.logEvent("Alerts", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendRemoveAlert", e.toString());
        }

    }

    // reading list
    public static void sendArticleReadingList(Context context){
        try {
            Helper.Log("sendArticleReadingList!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // The reading-list methods share the Reading_list event; the list-click methods
                // use one fixed screen name and differ only in UserAction.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_on_article_reading_list");
                bundle.putString("screen_name", "mytidings");

                // send event
                mFirebaseAnalytics.logEvent("Reading_list", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendArticleReadingList", e.toString());
        }

    }

    public static void sendArticleReadingListMayInterestYou(Context context){
        try {
            Helper.Log("sendArticleReadingListMayInterestYou!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_on_article_reading_list-it-may-interest-you");
                bundle.putString("screen_name", "mytidings");

                // send event
                mFirebaseAnalytics.logEvent("Reading_list", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendArticleReadingListMayInterestYou", e.toString());
        }

    }

    public static void sendAddRemoveToFavFromArticles(Context context,boolean isAdd,boolean isBottom){
        try {
            mFirebaseAnalytics = getDefaultTracker(context);

            // Example: isAdd true and isBottom true give
            // Add_article_to_the_reading_list_from_article_up; isAdd false and isBottom false give
            // Remove_article_to_the_reading_list_from_article_side.
            String action = "";
            action = isAdd ? "Add" : "Remove";
            action += "_article_to_the_reading_list_from_article_";
            action += isBottom ? "up" : "side";


            Helper.Log("sendAddRemoveToFavFromArticles: " + action);

            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", action);
                bundle.putString("screen_name", "article");

                // send event
                mFirebaseAnalytics.logEvent("Reading_list", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendAddRemoveToFavFromArticles", e.toString());
        }

    }

    public static void sendArticleHistoryList(Context context){
        try {
            Helper.Log("sendArticleHistoryList!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_on_article_history_list");
                bundle.putString("screen_name", "mytidings");

                // send event
                mFirebaseAnalytics.logEvent("Reading_list", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendArticleHistoryList", e.toString());
        }

    }

    // personal zone
    public static void sendPersonalMenuClickEvent(Context context,String buttonName){
        try {
            Helper.Log("sendPersonalMenuClickEvent: " + buttonName);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // buttonName is appended as given to the action under the Personal_zone_Menu
                // event.
                bundle.putString("UserAction", "Click_on_menu_buttons_" + buttonName);
                bundle.putString("screen_name", "profile_menu");

                // send event
                mFirebaseAnalytics.logEvent("Personal_zone_Menu", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendPersonalMenuClickEvent", e.toString());
        }

    }

    public static void sendMyGlobesAnonAction(Context context,String action){
        try {
            Helper.Log("sendMyGlobesAnonAction: " + action);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // action is appended to the guest sign-in prefix, and the event is Personal_zone,
                // not the Personal_zone_Menu used by sendPersonalMenuClickEvent.
                bundle.putString("UserAction", "Click_to_signin_for_guest_" + action);
                bundle.putString("screen_name", "mytidings");

                // send event
                mFirebaseAnalytics.logEvent("Personal_zone", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendMyGlobesAnonAction", e.toString());
        }

    }


    public static void sendOpenMenuEvent(Context context){
        try {
            Helper.Log("sendOpenMenuEvent!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                // All menu events share the Menu event and the menu screen name; opening the menu
                // carries a fixed action.
                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Open_Menu");
                bundle.putString("screen_name", "menu");

                // send event
                mFirebaseAnalytics.logEvent("Menu", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendOpenMenuEvent", e.toString());
        }

    }

    public static void sendMainMenuTextLinkClick(Context context,String menuName){
        try {
            Helper.Log("sendMainMenuTextLinkClick: " + menuName);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // menuName is appended as given to the text-button prefix.
                bundle.putString("UserAction", "Click_on_menu_text_button_" + menuName);
                bundle.putString("screen_name", "menu");

                // send event
                mFirebaseAnalytics.logEvent("Menu", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendMainMenuTextLinkClick", e.toString());
        }

    }


    public static void sendMainMenuImageLinkClick(Context context,int imageNum){
        try {
            String imageName = "";
            // 1 and 2 name the two image buttons; any other number leaves the name empty, so the
            // action is the bare prefix Click_on_menu_image_button_.
            switch (imageNum){
                case 1: imageName = "my tidings"; break;
                case 2: imageName = "red mail"; break;
            }

            Helper.Log("sendMainMenuImageLinkClick: " + imageName);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", "Click_on_menu_image_button_" + imageName);
                bundle.putString("screen_name", "menu");

                // send event
                mFirebaseAnalytics.logEvent("Menu", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendMainMenuImageLinkClick", e.toString());
        }

    }

    public static void sendCapitalMarketPushBannerClickEvent(Context context,String folderName,int action){
        try {

            String actionStr = "";

            // Codes 1 to 4 are exposure, yes, no and close; any other code still sends a
            // Push_banner event with an empty UserAction.
            switch (action){
                case 1: actionStr = "User_exposed_to_banner_push_capital_market"; break;
                case 2: actionStr = "User_clicked_yes_to_alert_banner_push_capital_market"; break;
                case 3: actionStr = "User_clicked_no_to_alert_banner_push_capital_market"; break;
                case 4: actionStr = "User_closed_banner_push_capital_market"; break;
            }

            Helper.Log("sendCapitalMarketPushBannerClickEvent: " + folderName + "===" + actionStr);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                bundle.putString("UserAction", actionStr);
                bundle.putString("screen_name", folderName);

                // send event
                mFirebaseAnalytics.logEvent("Push_banner", bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendCapitalMarketPushBannerClickEvent", e.toString());
        }

    }

    /*
    Event name: Scrolling
    Parameters:
    UserAction (string):  "User_scrolled_" + <percentage> + "%"
    screen_name (string): <the given screen name>
     */
    public static void sendArticleScrollPercentageEvent(Context context,int percentage,String screenName){
        try {

            Helper.Log("sendArticleScrollPercentageEvent: " + percentage + "===" + screenName);

            // Zero or negative percentages send nothing and do not fetch the tracker. Example: 50
            // gives User_scrolled_50%.
            if(percentage > 0) {
                mFirebaseAnalytics = getDefaultTracker(context);
                if (mFirebaseAnalytics != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("UserAction", "User_scrolled_" + percentage + "%");
                    bundle.putString("screen_name", screenName);

                    // send event
                    mFirebaseAnalytics.logEvent("Scrolling", bundle);
                }
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendArticleScrollPercentageEvent", e.toString());
        }

    }

    /*
    Event name: podcast
    Parameters:
    UserAction (string):  play/stop
    podcast_name (string): The podcast name that the user listened to
    time_played: how long the user listened to the podcast
    percentage_played: the percentage that the user listened to the podcast, sent only when above zero
     */
    public static void sendOnPodcastPlayStopEvent(Context context,String action,int timePlayed,String podcastName,int percentage){
        try {
            Helper.Log("sendOnPodcastPlayStopEvent: " + action + "===" + timePlayed + "===" + podcastName + "===" + percentage);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();

                bundle.putString("UserAction", action);
                // time_played is sent exactly as given; percentage_played is added only when
                // positive, so a stop at 0 percent carries no percentage key at all.
                bundle.putInt("time_played", timePlayed);
                bundle.putString("podcast_name", podcastName);
                bundle.putString("screen_name", "podcast");

                if(percentage > 0) {
                    bundle.putInt("percentage_played", percentage);
                }

                // send event
                mFirebaseAnalytics.logEvent("podcast", bundle);
            }

        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendOnPodcastPlayStopEvent", e.toString());
        }

    }


//    Event name: podcast
//    Parameters:
//    UserAction (string):  share
//    podcast_name (string): The podcast name that the user listened to
//    sharing_platform: The method of sharing the podcast
    public static void sendOnPodcastSharingEvent(Context context,String podcast_name,String sharing_platform){
        try {
            Helper.Log("sendOnPodcastSharingEvent: " + podcast_name + "===" + sharing_platform);

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();

                // UserAction is always share here, which tells these apart from the play and stop
                // actions sent under the same podcast event name.
                bundle.putString("UserAction", "share");
                bundle.putString("podcast_name", podcast_name);
                bundle.putString("sharing_platform", sharing_platform);
                bundle.putString("screen_name", "podcast");

                // send event
                mFirebaseAnalytics.logEvent("podcast", bundle);
            }

        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendOnPodcastSharingEvent", e.toString());
        }

    }

    /*
    Event name: emagazine
    screen_name: "/news/emagazine/"
    */
    public static void sendOpenEmagazineEvent(Context context){
        try {
            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();

                // The screen name is a fixed path string and is the only parameter the event
                // carries.
                bundle.putString("screen_name", "/news/emagazine/");

                // send event
                mFirebaseAnalytics.logEvent("emagazine", bundle);

                Helper.Log("FirebaseAnalytics sendOpenEmagazineEvent");

            }
        }
        catch(Exception e){
            Helper.Err("FirebaseAnalytics sendOpenEmagazineEvent", e.toString());
        }
    }

    public static void sendInterstitialAdFailedLoadEvent(Context context,int errorCode){
        try {

            Helper.Log("sendInterstitialAdFailedLoadEvent!");

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // The raw code is always sent as a string parameter, so codes outside 0 to 4,
                // which keep the generic event name, can still be told apart.
                bundle.putString("errorCode", String.valueOf(errorCode));
                String eventName = "Interstitial_Failed_Load";

                // Codes 0 to 4 pick a specific event name; for example 2 gives
                // Interstitial_Failed_Load_ERROR_CODE_NOT_READY.
                switch (errorCode){
                    case 0: eventName = "Interstitial_Failed_Load_ERROR_CODE_INTERNAL_ERROR"; break;
                    case 1: eventName = "Interstitial_Failed_Load_ERROR_CODE_AD_REUSED"; break;
                    case 2: eventName = "Interstitial_Failed_Load_ERROR_CODE_NOT_READY"; break;
                    case 3: eventName = "Interstitial_Failed_Load_ERROR_CODE_APP_NOT_FOREGROUND"; break;
                    case 4: eventName = "Interstitial_Failed_Load_ERROR_CODE_MEDIATION_SHOW_ERROR"; break;
                }

                Helper.Log("sendInterstitialAdFailedLoadEvent event: " + eventName);

                // send event
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendInterstitialAdFailedLoadEvent", e.toString());
        }

    }

    /**
     * Logs any event name the caller supplies, passed through unchanged, with an empty bundle.
     */
    public static void sendEvent(Context context,String eventName){
        try {

            mFirebaseAnalytics = getDefaultTracker(context);
            if (mFirebaseAnalytics != null) {

                Bundle bundle = new Bundle();
                // send event
                mFirebaseAnalytics.logEvent(eventName, bundle);
                Helper.Log("FirebaseAnalytics sendEvent: " + eventName);
            }
        }
        catch (Exception e) {
            Helper.Err("FirebaseAnalytics sendEvent", e.toString());
        }

    }
}
