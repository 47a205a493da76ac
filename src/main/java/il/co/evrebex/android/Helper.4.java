package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import il.co.evrebex.android.Objects.FRB;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers for the stored login state and the screens reached from it. Every helper catches
 * its own exceptions and logs them through Err, so callers never see a failure. Getters return
 * null on an exception, so callers should test with TextUtils.isEmpty, which treats null and ""
 * alike.
 */
public class Helper
{


    public static void goToMyGlobesPage(Context ctx)
    {

        Intent intent = null;
        try{

            if(TextUtils.isEmpty(getUserID(ctx)))
            {
                intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_my_globes");
                ctx.startActivity(intent);
            }
            else {
                intent = new Intent(ctx, MyGlobes.class);
                ctx.startActivity(intent);
            }

        }catch (Exception e) {
            // Retries with FLAG_ACTIVITY_NEW_TASK, which Android requires when ctx is not an
            // Activity. setFlags replaces the flags set earlier, so CLEAR_TOP is not kept on this
            // path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("goToMyGlobesPage", e.toString());
        }
    }


    public static String getStringFromResources( Context ctx, String name) {

        try {
            Resources res = ctx.getResources();
            // getIdentifier returns 0 when no string of that name exists, and getString(0) then
            // throws, so an unknown name yields null here.
            return res.getString( res.getIdentifier(name, "string", ctx.getPackageName() ));
        }catch(Exception e){
            Err("getStringFromResources",e.toString());
            return null;
        }

    }


    //region User ***************
    public static void setUserID(Context ctx, String id) {

        try {
            Log("setUserID: " + id);
            // The new ID is saved before the comparison below, so the stored user ID is updated
            // even when the later steps fail.
            savePref(ctx, Definitions.GlobesUserID, id);

            String prevUserId= getPref(ctx, "globes_previous_user_id_v_3");
            // An empty ID (as LogOut passes) skips this block and keeps the previous ID. Logging
            // back in as the same user therefore keeps that user's comment settings and read
            // history.
            if(!TextUtils.isEmpty( id ) ){

                // Per-user data is cleared only when two different non-empty IDs follow each
                // other, not when the same user logs in again.
                if(!TextUtils.isEmpty( prevUserId ) && ! prevUserId.equals( id )) {

                    Log("ClearCommentsUserSettings: " + id);
                    savePref(ctx, "comment_user_settings_v_3", "");
                    savePrefBool(ctx, "comment_user_settings_validated_v_3", false);

                    // Clear "read" articles history when another user has logged in.
                    savePref(ctx, "prefGuestReadArticles_v1", "");
                    savePref(ctx, "prefRegReadArticles_v1", "");
                }
                savePref(ctx, "globes_previous_user_id_v_3", id);
            }
            // Both the user ID and the device ID must be known before they are sent together.
            if(!TextUtils.isEmpty( id ) && !TextUtils.isEmpty( Definitions.DeviceID)) {
                Log( "HWID: " + id + "===" + Definitions.DeviceID );

                String[] userInfo= new String[2];
                userInfo[0]= id;
                userInfo[1] = Definitions.DeviceID;
                HttpSaveHWIDPostRequest mHttpTaskSetAdminParseInstalation = new HttpSaveHWIDPostRequest();
                mHttpTaskSetAdminParseInstalation.execute(userInfo);
            }

            // Create a private push topic for the logged in user.
            if(Definitions.pushEnableToCreatePrivateUserTopic) {

                if(!TextUtils.isEmpty(id)) {
                    FBManagePushTopic(ctx, id, true, false);
                }

            }
        }catch(Exception e){
            Err("setUserID",e.toString());
        }
    }

    public static String getUserID(Context ctx){
        String userID = "";
        try{
            // The result may be null (on an exception) or empty. Callers here check it with
            // TextUtils.isEmpty to decide whether a user is logged in.
            userID = getPref(ctx, Definitions.GlobesUserID);
            Log("getUserID: " + userID);
        }catch(Exception e){
            Err("getUserID",e.toString());
            return null;
        }
        return userID;
    }

    public static void setUserSecret(Context ctx, String secret) {
        try {
            Log("UserSecret_ set");
            savePref(ctx, Definitions.GlobesUserSecret, secret);
        }catch(Exception e){
            Err("setUserSecret",e.toString());
        }
    }

    public static String getUserSecret(Context ctx){
        String userSecret = "";
        try{
            userSecret = getPref(ctx, Definitions.GlobesUserSecret);
            Log("UserSecret_ get");
        }catch(Exception e){
            Err("getUserSecret",e.toString());
            return null;
        }
        return userSecret;
    }

    public static void setUserName(Context ctx, String userName) {
        try {
            Log("UserName_ set: " + userName);
            savePref(ctx, Definitions.GlobesUserName, userName);
        }catch(Exception e){
            Err("setUserName",e.toString());
        }
    }

    public static String getUserName(Context ctx){
        String userName = "";
        try{
            userName = getPref(ctx, Definitions.GlobesUserName);
            Log("UserName_ get: " + userName);
        }catch(Exception e){
            Err("getUserName",e.toString());
            return null;
        }
        return userName;
    }

    public static void setUserStatus(Context ctx, String userStatus) {
        try {
            Log("UserStatus_ set: " + userStatus);

            if (ctx == null){
                Log("UserStatus_ set ctx is null");
            }else {
                Log("UserStatus_ set ctx is not null");
            }
            // The static copy is updated only after the save succeeds, so it can lag the stored
            // value if savePref throws.
            savePref(ctx, Definitions.GlobesUserStatus, userStatus);
            Definitions.TempPaywallUserStatus = userStatus;

        }catch(Exception e){
            Err("setUserStatus",e.toString());
        }
    }

    public static String getUserStatus(Context ctx){
        String userStatus = "";
        try{
            userStatus = getPref(ctx, Definitions.GlobesUserStatus);
            Log("UserStatus_ get: " + userStatus);
        }catch(Exception e){
            Err("getUserStatus",e.toString());
            return null;
        }
        return userStatus;
    }

    public static void setChartBeatUserStatus(Context ctx, String userStatus) {
        try {
            Log("ChartBeatUserStatus set: " + userStatus);
            savePref(ctx, Definitions.GlobesChartBeatUserStatus, userStatus);
        }catch(Exception e){
            Err("setChartBeatUserStatus",e.toString());
        }
    }

    public static String getChartBeatUserStatus(Context ctx){
        String userStatus = "";
        try{
            userStatus = getPref(ctx, Definitions.GlobesChartBeatUserStatus);
            Log("ChartBeatUserStatus get: " + userStatus);
        }catch(Exception e){
            Err("getChartBeatUserStatus",e.toString());
            return null;
        }
        return userStatus;
    }

    public static void setUserEmail(Context ctx, String email) {
        try {
            Log("UserEmail_ set: " + email);
            savePref(ctx, Definitions.GlobesUserEmail, email);
        }catch(Exception e){
            Err("setUserEmail",e.toString());
        }
    }

    public static String getUserEmail(Context ctx){
        String email = "";
        try{
            email = getPref(ctx, Definitions.GlobesUserEmail);
            Log("UserEmail_ get: " + email);
        }catch(Exception e){
            Err("getUserEmail",e.toString());
            return null;
        }
        return email;
    }

    public static void setPianoUserRef(Context ctx, String pianoUserRef) {
        try {
            Log("PianoUserRef_ set: " + pianoUserRef);
            savePref(ctx, Definitions.GlobesPianoUserRef, pianoUserRef);
        }catch(Exception e){
            Err("setPianoUserRef",e.toString());
        }
    }

    public static String getPianoUserRef(Context ctx){
        String pianoUserRef = "";
        try{
            pianoUserRef = getPref(ctx, Definitions.GlobesPianoUserRef);

            Log("PianoUserRef_ get: " + pianoUserRef);

            // Turns a missing value into "", but the catch below still returns null.
            return pianoUserRef == null? "" : pianoUserRef;
        }catch(Exception e){
            Err("getPianoUserRef",e.toString());
            return null;
        }

    }

    public static void setUserFirstName(Context ctx, String firstName) {
        try {
            Log("UserFirstName set: " + firstName);
            savePref(ctx, Definitions.FIRST_NAME, firstName);
        }catch(Exception e){
            Err("setUserFirstName",e.toString());
        }
    }

    public static String getUserFirstName(Context ctx){
        String userFirstName = "";
        try{
            userFirstName = getPref(ctx, Definitions.FIRST_NAME);

            Log("UserFirstName get: " + userFirstName);

        }catch(Exception e){
            Err("getUserFirstName",e.toString());
            return null;
        }
        return userFirstName;
    }

    public static void setUserLastName(Context ctx, String lastName) {
        try {
            Log("UserLastName set: " + lastName);
            savePref(ctx, Definitions.LAST_NAME, lastName);
        }catch(Exception e){
            Err("setUserLastName",e.toString());
        }
    }

    public static String getUserLastName(Context ctx){
        String userLastName = "";
        try{
            userLastName = getPref(ctx, Definitions.LAST_NAME);

            Log("UserLastName get: " + userLastName);

        }catch(Exception e){
            Err("getUserLastName",e.toString());
            return null;
        }
        return userLastName;
    }

    public static void setUserNickName(Context ctx, String nickName) {
        try {
            Log("UserNickName set: " + nickName);
            savePref(ctx, Definitions.NICK_NAME, nickName);
        }catch(Exception e){
            Err("setUserNickName",e.toString());
        }
    }

    public static String getUserNickName(Context ctx){
        String userNickName = "";
        try{
            userNickName = getPref(ctx, Definitions.NICK_NAME);

            Log("UserNickName get: " + userNickName);

        }catch(Exception e){
            Err("getUserNickName",e.toString());
            return null;
        }
        return userNickName;
    }

    public static void setIsValidated(Context ctx, boolean isValidated) {
        try {
            Log("IsValidated_ set: " + isValidated);
            savePrefBool(ctx, "isValidated", isValidated);
        }catch(Exception e){
            Err("setIsValidated",e.toString());
        }
    }

    public static boolean getIsValidated(Context ctx){
        boolean isValidated = false;
        try{
            isValidated = getPrefBool(ctx, "isValidated");

            Log("IsValidated_ get: " + isValidated);

        }catch(Exception e){
            Err("getIsValidated",e.toString());
            return false;
        }
        return isValidated;
    }

    public static void setUserAttributes(Context ctx, String attributes) {
        try {
            Log("UserAttributes set: " + attributes);
            savePref(ctx, Definitions.GlobesUserAttributes, attributes);
        }catch(Exception e){
            Err("setUserAttributes",e.toString());
        }
    }

    public static String getUserAttributes(Context ctx){
        String attributes = "";
        try{
            attributes = getPref(ctx, Definitions.GlobesUserAttributes);

            Log("UserAttributes get: " + attributes);

        }catch(Exception e){
            Err("getUserAttributes",e.toString());
            return null;
        }
        return attributes;
    }

    public static void LoginWithBackToArticle(Activity activity, String didStr, boolean isFromPaywall, boolean isFromPaywallTemplate) {

        Intent intent= null;
        try{
            intent= new Intent(activity, Login.class);
            intent.putExtra( "didToBackToArticle", didStr);
            intent.putExtra( "isFromPaywallTemplate", isFromPaywallTemplate);

            if (isFromPaywall)
            {
                intent.putExtra( "login_sign_up", true);
            }

            // Request code 200 identifies this login in the caller's onActivityResult. The
            // "login_sign_up" extra is absent, not false, when isFromPaywall is false.
            activity.startActivityForResult( intent, 200);

        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            activity.startActivityForResult( intent, 200);
            Err("LoginWithBackToArticle ",e.toString());
        }
    }
    public static void Login(Context ctx){
        Intent intent= null;
        try{
            intent= new Intent(ctx, Login.class);
            ctx.startActivity(intent);
        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("Login",e.toString());
        }
    }
    public static void LoginOrSignUp(Context ctx, boolean isSignUp, boolean isFromPaywallTemplate) {

        Log("LoginOrSignUp isSignUp: " + isSignUp);

        Intent intent= null;
        try{
            intent= new Intent(ctx, Login.class);

            if(isSignUp){
                intent.putExtra("login_sign_up", isSignUp);
            }

            if(isFromPaywallTemplate)
                intent.putExtra("login_return_type", "return_to_backto_my_globes");

            ctx.startActivity(intent);
        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("Login",e.toString());
        }
    }

    public static void RedirectToMyGlobes(final Context act, final int NodeID, boolean isSuccessFavLogin){

        try {
            Log("RedirectToMyGlobes: " + NodeID + "===" + isSuccessFavLogin);

            // This check only logs. The redirect below still runs when MyGlobes is already open.
            if (act instanceof MyGlobes) {

                Log("RedirectToMyGlobes MyGlobes activity is already opened!!!");
            }

            if(isSuccessFavLogin == true ){

                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the main thread. When isSuccessFavLogin is true,
                // MyGlobes opens 150 ms later instead of at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = null;
                        try{
                            intent = new Intent(act, MyGlobes.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("myGlobesTypeId", NodeID);
                            act.startActivity( intent);
                        }catch (Exception e){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                            act.startActivity( intent);
                        }
                    }
                }, 150);

            } else {
                Log("RedirectToMyGlobes 2");
                Intent intent = null;
                try{
                    intent = new Intent(act, MyGlobes.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("myGlobesTypeId", NodeID);
                    act.startActivity( intent);
                }catch (Exception e){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                    act.startActivity( intent);
                }

            }

        }catch(Exception e){
            Err("RedirectToMyGlobes",e.toString());
        }
    }

    public static void RedirectToLogin(Context ctx, String returnType){
        Intent intent= null;
        try{
            intent= new Intent(ctx, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login_return_type", returnType);
            ctx.startActivity(intent);
        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("RedirectToLogin",e.toString());
        }
    }

    public static void LogOut(Context ctx){
        try{
            Log("LogOut Start...");
            // Passing "" leaves the previous user ID saved, so setUserID does not clear per-user
            // data on logout.
            setUserID(ctx, "");
            setUserName(ctx, "");
            setUserSecret(ctx, "");
            // The logged-out status is stored as "anon", not as an empty string.
            setUserStatus(ctx, "anon");
            setChartBeatUserStatus(ctx, "anon");
            setUserEmail(ctx, "");
            savePref(ctx, "LoginTypeIDPref", "0");
            savePrefBool(ctx, "isLoggedIn", false);
            savePrefBool(ctx, "isValidated", false);
            savePref(ctx, Definitions.GlobesUserAttributes, "");

            setPianoUserRef(ctx, "");
            setIsValidated(ctx, false);
            setUserFirstName(ctx, "");
            setUserLastName(ctx, "");
            setUserNickName(ctx, "");

            // These static values live only in memory and are reset here as well as in
            // preferences.
            Definitions.LastSavedUserStatus= "";
            Definitions.Paywall_Counter_From_DB= 0;
            Definitions.DISABLE_INTERSTITIALS= false;

            // Disconnect Google
            GoogleSignInClient gc = GoogleSignIn.getClient(ctx,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build());

            // The cast below requires ctx to be an Activity. Any other Context throws here, the
            // exception is caught, and the Facebook logout that follows never runs.
            if(null != gc) {
                gc.signOut()
                        .addOnCompleteListener((Activity) ctx, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
            }

            if(null != LoginManager.getInstance()) {
                // Disconnect Facebook
                LoginManager.getInstance().logOut();
            }

        }catch(Exception e){
            Err("LogOut",e.toString());
        }
    }

    public static boolean shouldShowAnonUserPopup(Context ctx){

        try {
            // An empty list of article numbers disables the popup without touching the stored
            // counter.
            if (TextUtils.isEmpty(Definitions.articleNumForAnonPopup)) {
                return false;
            }
            String userId = getUserID(ctx);
            // Logged-in users never see the popup, and their visits do not advance the counter.
            if (!TextUtils.isEmpty(userId)) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added. For example, March gives the prefix
            // "3_".
            int month = calendar.get(Calendar.MONTH) + 1;
            String currentMonth = month + "_";
            String anonPopupUserRef = getPref(ctx, Definitions.GlobesAnonUserPopupUserRef);
            Log("shouldShowAnonUserPopup step1: " + anonPopupUserRef);
            // The list is comma-separated and entries are compared as exact strings. "1,3" matches
            // "3", but "1, 3" yields " 3", which never matches.
            List<String> numArticles = Arrays.asList(Definitions.articleNumForAnonPopup.split(","));
            // A missing counter, or one from another month, restarts at 1. For example, "2_7" read
            // in March is replaced by "3_1".
            if (!(anonPopupUserRef != null && anonPopupUserRef.startsWith(currentMonth))) {
                savePref(ctx, Definitions.GlobesAnonUserPopupUserRef, currentMonth + "1");
                if (numArticles.contains("1")) {
                    return true;
                }
            } else {
                // Each call advances the counter by one, so a single view counted twice advances
                // it twice. For example, "3_4" becomes "3_5", and the popup shows if "5" is
                // listed. A value that does not split into exactly two parts is neither updated
                // nor shown.
                String[] splitArr = anonPopupUserRef.split("_");
                if (splitArr.length == 2) {
                    int articleIndex = tryParseToInt(splitArr[1]) + 1;
                    savePref(ctx, Definitions.GlobesAnonUserPopupUserRef, currentMonth + articleIndex);
                    Log( "shouldShowAnonUserPopup step2: " + articleIndex);
                    if (numArticles.contains(String.valueOf(articleIndex))) {
                        return true;
                    }
                }
            }
        }catch(Exception e){
            Err("shouldShowAnonUserPopup", e.toString());
        }
        return false;

    }



    //endregion User ***************

    public static int dpToPx(Context ctx, int dp){
        try{
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            // Math.round of a float gives an int. For example, 16 dp at density 2.625 gives 42 px.
            // Failure returns 0.
            int px = Math.round(dp * (displayMetrics.density));
            return px;
        }catch(Exception e){
            Err("dpToPx",e.toString());
        }
        return 0;
    }


    public static void redirectToLoginFromPushActivity(Context ctx)
    {
        try {

            // With no user ID the login screen opens first. A logged-in user goes to the search
            // tagiot page, not to the notifications screen.
            if (TextUtils.isEmpty(getUserID(ctx))) {

                Intent intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_push_notifications");
                ctx.startActivity(intent);

            } else {

                redirectToSearchTagiotPage(ctx);
            }

        }catch (Exception e){
            Err("redirectToLoginFromPushActivity",e.toString());
        }
    }

    public static void redirectToLoginFromPushActivityWithSubscription(Context ctx, String pushTopicForSubscription)
    {
        try {

            // Always opens login, with no user ID check, and passes the topic on for use after
            // login.
            Intent intent = new Intent(ctx, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login_return_type", "return_to_backto_push_notifications_with_subscription");
            intent.putExtra("pushTopicForSubscription", pushTopicForSubscription);
            ctx.startActivity(intent);

        }catch (Exception e){
            Err("redirectToLoginFromPushActivity",e.toString());
        }
    }



    public static void redirectToPushActivity(Context act, String mode)
    {
        try {

            Intent intent = new Intent(act, NotificationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login_return_type", mode);
            act.startActivity(intent);

        }catch (Exception e){
            Err("redirectToPushActivity",e.toString());
        }
    }

    public static void redirectToSearchTagiotPageWithLogin(Context ctx)
    {
        try {

            if (TextUtils.isEmpty(getUserID(ctx))) {

                Intent intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_backto_search_tagiot_page");
                ctx.startActivity(intent);

            } else {

                redirectToSearchTagiotPage(ctx);
            }

        }catch (Exception e){
            Err("redirectToSearchTagiotPageWithLogin",e.toString());
        }
    }





    public static void redirectToSearchTagiotPage(Context act)
    {
        Intent intent = null;
        try {

            // Redirect to Tagit page
            intent = new Intent(act, SearchTagitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);

        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            act.startActivity(intent);
            Err("redirectToSearchTagiotPage",e.toString());
        }

        // This call is outside the try, so it runs after either launch path.
        FRB.sendClickToAddAlert(act);
    }

    public static void redirectToFavItemsPageWithLogin(Context ctx)
    {
        try {

            if (TextUtils.isEmpty(getUserID(ctx))) {

                Intent intent = new Intent(ctx, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_return_type", "return_to_fav_items_page");
                ctx.startActivity(intent);

            } else {

                redirectToFavItemsPage(ctx);
            }

        }catch (Exception e){
            Err("redirectToFavItemsPageWithLogin",e.toString());
        }
    }

    public static void redirectToFavItemsPage(Context ctx)
    {
        Intent intent = null;
        try {

            Log("FavItemPage 1");
            intent = new Intent(ctx, NodeSingleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("caller", "tagit");

            // Fixed node id that opens the favourite items page
            int did = 9999999;
            // The node ID is passed as a string, not as an int extra.
            intent.putExtra("did", String.valueOf(did));
            ctx.startActivity(intent);

        }catch (Exception e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ctx.startActivity(intent);
            Err("redirectToFavItemsPage",e.toString());
        }
    }
}
