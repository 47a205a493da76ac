package il.co.evrebex.android;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import il.co.evrebex.android.Objects.AWSPush;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.UserTagit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that keep the Firebase and AWS topic subscriptions and the saved topic set under
 * "push_topics_array_v3" in step. Every public method catches and logs its own exceptions, so none
 * throws to the caller.
 */
public class Helper {
    public static void registerFBPush(Context context) //REGISTER push topics
    {

        try {

            // Set first, so it stays true even when the steps below fail.
            Definitions.TRY_REGISTER_FB_PUSH_ON_START = true;

            // Defaults to true, so a user who never changed the setting gets subscribed.
            boolean isPushOnStart = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("notificationsPref", true);
            Log("registerFBPush start");
            if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic)) {
                if (isPushOnStart) {
                    FBManagePushTopic(context, Definitions.pushAllUsersTopic, true, false);
                    Log("registerFBPush subscribed");
                } else {
                    FBManagePushTopic(context, Definitions.pushAllUsersTopic, false, false);
                    Log("registerFBPush unsubscribed");
                }
            }

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            if (arrSavedPushTopics != null) {
                Log("registerFBPush arrSavedPushTopics is NOT empty: " + arrSavedPushTopics);
                for (String topic : arrSavedPushTopics) {
                    // Only the saved topic is trimmed before comparing. The all-users topic is
                    // handled above and skipped here.
                    if (topic.toLowerCase().trim().equals(Definitions.pushAllUsersTopic.toLowerCase()))
                        continue;
                    if (isPushOnStart) {
                        if (!TextUtils.isEmpty(topic)) {
                            FBManagePushTopic(context, topic, true, false);
                            Log("registerFBPush subscribed");
                        }
                    } else {
                        if (!TextUtils.isEmpty(topic)) {
                            FBManagePushTopic(context, topic, false, false);
                            Log("registerFBPush unsubscribed");
                        }
                    }

                }
            } else {
                Log("registerFBPush arrSavedPushTopics is empty!");
            }

            // The private user topic is only ever subscribed here, even when notifications are
            // off.
            String userID = getUserID(context);
            if (Definitions.pushEnableToCreatePrivateUserTopic && !TextUtils.isEmpty(userID)) {
                FBManagePushTopic(context, userID, true, false);
            }

        } catch (Exception e) {

            Err("registerFBPush", e.toString());
            Mess(context, "registerFBPush() ===" + e.toString());
        }

    }

    /**
     * Adds or removes one topic in the saved set and writes the set back.
     */
    public static void ManagePushTopicArray(Context context, String topicName, boolean needAdd) {
        try {
            Log("ManagePushTopicArray: " + topicName + "===" + needAdd);
            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            // When no set is stored yet, topicName and needAdd are ignored and the first call only
            // seeds the set with the all-users topic. A first call with ("x", true) stores just
            // that one topic, and "x" is added only by a later call.
            if (arrSavedPushTopics == null) {
                arrSavedPushTopics = new HashSet<>();
                if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic)) {
                    arrSavedPushTopics.add(Definitions.pushAllUsersTopic);
                }
                savePrefSet(context, "push_topics_array_v3", arrSavedPushTopics);
            } else {
                if (needAdd) { //need add
                    if (!arrSavedPushTopics.contains(topicName)) {
                        arrSavedPushTopics.add(topicName);
                    }
                } else {
                    if (arrSavedPushTopics.contains(topicName)) {
                        arrSavedPushTopics.remove(topicName);
                    }
                }
                savePrefSet(context, "push_topics_array_v3", arrSavedPushTopics);
            }

            if (arrSavedPushTopics != null)
                Log("ManagePushTopicArray size: " + arrSavedPushTopics.size());
            else
                Log("ManagePushTopicArray is empty");

            Log("ManagePushTopicArray final: " + getPrefSet(context, "push_topics_array_v3") );

        } catch (Exception ex) {
            Err("ManagePushTopicArray", ex.toString());
        }
    }

    //subscribes to all the saved topics
    public static void SubscribeToAllSavedTopics(final Context context) {
        try {

            Log("SubscribeToAllSavedTopics");

            // The AWS side runs first and returns at once when AWS push is disabled.
            AWSSubscribeFromAllTopics(context);

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null)
                return;

            // String.valueOf turns a null user ID into the text "null", which the callbacks then
            // report.
            final String sUserID = String.valueOf(getUserID(context));
            for (String savedTopic : arrSavedPushTopics) {

                final String sTopic = savedTopic;
                fbm.subscribeToTopic(sTopic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    Log("FBManagePushTopic" + " Sucessfully subscribed to topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, true, sUserID, true, false);
                                } else {
                                    Log("FBManagePushTopic" + " NOT subscribed to topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, true, sUserID, false, false);
                                }
                            }
                        });
            }

            //subscribe to My Globes here , boolean isNoticeMe, boolean isMailMe
            SubscribeUserMyGlobesTopics(context, true, true);

        } catch (Exception ex) {
            Err("PushData SubscribeToAllSavedTopics", ex.toString());
        }
    }


    //subscribe to My Globes topics (push and mail)
    public static void SubscribeUserMyGlobesTopics(final Context context,
                                                   boolean enablePush,
                                                   boolean enableMail) {
        try {
            // Defaults to false, so My Globes topics are subscribed only after the setting has
            // been turned on.
            boolean isMyFollows = PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean("myglobesnotificationsPref_v2", false);
            if (isMyFollows) {

                FirebaseMessaging fbm = FirebaseMessaging.getInstance();
                if (fbm != null) {

                    final String sUserID = String.valueOf(getUserID(context));

                    Hashtable<String, UserTagit> followsPushHash = DataStore.getInstance().getUserTagiotExt();
                    Log("SubscribeUserMyGlobesTopics: " + followsPushHash.size());
                    if (followsPushHash != null) {
                        for (String tagitID : followsPushHash.keySet()) {
                            final UserTagit ut = followsPushHash.get(tagitID);
                            // A null entry ends the whole method, and later entries get no
                            // subscribe.
                            if (ut == null) {
                                Log("SubscribeMail -1: " + tagitID);
                                return;
                            }

                            if (TextUtils.isEmpty(tagitID))
                                continue;

                            if (enablePush && ut.isPush()) {
                                final String sUrl = tagitID;
                                fbm.subscribeToTopic(sUrl)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log("FBManagePushTopic" + " Sucessfully subscribed to topic 2: " + sUrl);
                                                    SendFFPushStatEventToGlobesDB(sUrl, true, sUserID, true, false);

                                                    ut.setIsPush(true);
                                                } else {
                                                    Log("FBManagePushTopic" + " NOT subscribed to topic 2: " + sUrl);
                                                    SendFFPushStatEventToGlobesDB(sUrl, true, sUserID, false, false);
                                                }
                                            }
                                        });
                            }

                            if (enableMail && ut.isNL()) {
                                Log("SubscribedMail 1: " + tagitID);
                                ut.setIsNL(true);
                            }

                        }
                    }
                }
            }

        } catch (Exception ex) {
            Err("PushData SubscribeUserMyGlobesTopics", ex.toString());
        }
    }

    //unsubscribes from all saved topics except the all-users topic and drops them from the saved set
    public static void UnsubscribeFromAllTopicsOnLogout(final Context context) {
        try {

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            final Set<String> arrSavedPushTopicsFinal = arrSavedPushTopics;

            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null || arrSavedPushTopics == null)
                return;

            for (String savedTopic : arrSavedPushTopics) {

                final String sTopic = savedTopic;
                Log("UnsubscribeFromAllTopics: " + sTopic);

                if (sTopic.trim().toLowerCase().equals(Definitions.pushAllUsersTopic.toLowerCase().trim()))
                    continue;

                fbm.unsubscribeFromTopic(sTopic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                if (task.isSuccessful()) {
                                    Log("FBManagePushTopic" + " Sucessfully Unsubscribed from topic 5: " + sTopic);
                                    // Each successful callback removes its topic from the same set
                                    // and stores it again, so the saved set shrinks by one topic
                                    // per completed unsubscribe. Failed topics stay saved, and the
                                    // all-users topic is never removed because it is skipped
                                    // above.
                                    arrSavedPushTopicsFinal.remove(sTopic);
                                    savePrefSet(context, "push_topics_array_v3", arrSavedPushTopicsFinal);
                                } else
                                    Log("FBManagePushTopic" + " NOT Unsubscribed from topic 5: " + sTopic);
                            }
                        });

            }

        } catch (Exception ex) {
            Err("PushData UnsubscribeFromAllTopics", ex.toString());
        }
    }

    /**
     * Unsubscribes every saved Firebase topic, including the all-users one, then the followed
     * tagiot. The saved set itself is not changed here.
     */
    public static void UnsubscribeFromAllTopics(final Context context, boolean isFromOnPushEnableSwitcher) {
        try {

            Log("UnsubscribeFromAllTopics");

            AWSUnsubscribeFromAllTopics(context);

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null)
                return;

            final String sUserID = String.valueOf(getUserID(context));

            for (String savedTopic : arrSavedPushTopics) {

                final String sTopic = savedTopic;

                Log("SavedTopic_: " + sTopic);

                fbm.unsubscribeFromTopic(sTopic)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                if (task.isSuccessful()) {
                                    Log("FBManagePushTopic" + " Sucessfully Unsubscribed from topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, false, sUserID, true, false);
                                } else {
                                    Log("FBManagePushTopic" + " NOT Unsubscribed from topic 1: " + sTopic);
                                    SendFFPushStatEventToGlobesDB(sTopic, false, sUserID, false, false);
                                }
                            }
                        });
            }

            // Passes false for isLoggedIn, so the followed tagiot stay in the DataStore map.
            UnsubscribeFromAllUserSavedTagiot(context, false, isFromOnPushEnableSwitcher);

            // Set once the unsubscribe requests are issued, not when they complete.
            Definitions.UnsubscribedFromAllTopics = true;
        } catch (Exception ex) {
            Err("PushData UnsubscribeFromAllTopics", ex.toString());
        }
    }

    /**
     * Unsubscribes the Firebase topic of every followed tagit marked for push.
     */
    public static void UnsubscribeFromAllUserSavedTagiot(final Context context,
                                                         boolean isLoggedIn,
                                                         boolean isFromPushEnableSwitcher) {
        try {
            FirebaseMessaging fbm = FirebaseMessaging.getInstance();
            if (fbm == null)
                return;

            String sUserID = getUserID(context);
            String sSecret = getUserSecret(context);

            Hashtable<String, UserTagit> userTagiotExt = DataStore.getInstance().getUserTagiotExt();
            if (userTagiotExt != null) {
                // iterate over a copy, entries may be removed below
                for (String tagitID : new ArrayList<>(userTagiotExt.keySet())) {
                    final UserTagit ut = userTagiotExt.get(tagitID);
                    // A null entry ends the whole method, and later entries are left untouched.
                    if (ut == null)
                        return;

                    if (!TextUtils.isEmpty(tagitID)) {

                        if (ut.isPush()) {
                            final String sUrl = tagitID;
                            fbm.unsubscribeFromTopic(sUrl)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Log("FBManagePushTopic" + " Sucessfully Unsubscribed from topic 2: " + sUrl);
                                                SendFFPushStatEventToGlobesDB(sUrl, false, sUserID, true, false);
                                            } else {
                                                Log("FBManagePushTopic" + " NOT Unsubscribed from topic 2: " + sUrl);
                                                SendFFPushStatEventToGlobesDB(sUrl, false, sUserID, false, false);
                                            }
                                        }
                                    });
                        }

                        if (ut.isNL()) {
                            Log("UnsubscribeMail 1: " + tagitID);

                            if (!TextUtils.isEmpty(sUserID) && !TextUtils.isEmpty(sSecret) && !TextUtils.isEmpty(tagitID)) {

                                //remove=email
                                String url = Definitions.changeAlertUrl + "&user_id=" + sUserID + "&secret=" + sSecret + "&tagit_id=" + tagitID + "&remove=email";
                            }
                        }
                    }

                    // Entries leave the map only when isLoggedIn is true. The copied key list lets
                    // the removal run inside the loop.
                    if(isLoggedIn && userTagiotExt.containsKey(tagitID))
                        userTagiotExt.remove(tagitID);
                    }
            }
        } catch (Exception ex) {
            Err("PushData UnsubscribeFromAllUserSavedTagiot", ex.toString());
        }

    }

    /**
     * Sends AWS unsubscribe requests for every saved topic that maps to an AWS topic.
     */
    public static void AWSUnsubscribeFromAllTopics(Context context)
    {
        try
    {
        if(!Definitions.AWS_PUSH_ENABLED)
            return;

        Log("AWSUnsubscribeFromAllTopics");
        Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");

        for (String savedTopic : arrSavedPushTopics) {
            // Lookup keys are lowercased and trimmed, and topics with no AWS mapping are skipped.
            final String sAWSTopic = (!TextUtils.isEmpty(savedTopic) ? DataStore.getInstance().getAWSPushTopic(savedTopic.toLowerCase().trim()) : null);

            if (TextUtils.isEmpty(sAWSTopic))
                continue;

        Log("AWSUnsubscribeFromAllTopics topic: " + sAWSTopic);

        // Each mapped topic gets its own request with up to two entries. Three saved topics, of
        // which two map to AWS topics, give two requests.
        Map<String, String> topicsFinal = new HashMap<>();

        topicsFinal.put(sAWSTopic, "unsubscribe");

        //the shared topic is passed along with each topic
        if(!TextUtils.isEmpty(Definitions.AWS_Shared_Topics)) {
            topicsFinal.put(Definitions.AWS_Shared_Topics, "unsubscribe");
        }

        new AWSPush(context, topicsFinal).execute();
    }

    } catch (Exception ex) {
        Err("AWSUnsubscribeFromAllTopics", ex.toString());
    }
    }

    /**
     * Sends one AWS subscribe request for all saved topics that map to AWS topics, plus the shared
     * topic when every one of its nodes is saved.
     */
    public static void AWSSubscribeFromAllTopics(Context context) {
        try {

        if (!Definitions.AWS_PUSH_ENABLED)
            return;

        Log("AWSSubscribeFromAllTopics");

        Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");
        List<String> AllMyTopics = new ArrayList<>();
        AllMyTopics.addAll(arrSavedPushTopics);

        Map<String, String> topicsFinal = new HashMap<>();
        for (String savedTopic : arrSavedPushTopics) {
            final String sAWSTopic = !TextUtils.isEmpty(savedTopic) ? DataStore.getInstance().getAWSPushTopic(savedTopic.toLowerCase().trim()) : null;
            if (TextUtils.isEmpty(sAWSTopic))
                continue;

            Log("AWSSubscribeFromAllTopics topic: " + sAWSTopic);

            topicsFinal.put(sAWSTopic, "subscribe");
        }

        //the shared topic is subscribed only when all shared nodes are in my topics
        try
        {
            boolean IsSharedTopicFoundedInMyTopics = true;

            // split does not trim and contains matches exactly, so nodes must be written the way
            // the topics are saved. With nodes "a,b", saved {a,b,c} adds the shared subscribe and
            // {a,c} does not.
            String[] arr = Definitions.AWS_Shared_Topics_Nodes.split(",");
            for (String s : arr) {
                if (!AllMyTopics.contains(s)) {
                    IsSharedTopicFoundedInMyTopics = false;
                    break;
                }

                Log("AllMyTopics: " + s + "===" + AllMyTopics.contains(s));
            }

            if (IsSharedTopicFoundedInMyTopics)
                topicsFinal.put(Definitions.AWS_Shared_Topics, "subscribe");

        } catch (Exception ex) {
            // A failure here only drops the shared topic; the per-topic map is still sent below.
            Err("AWSSubscribeFromAllTopics inner", ex.toString());
        }

        // One request carries every mapped topic, and it is sent even when the map is empty.
        new AWSPush(context, topicsFinal).execute();

    } catch (Exception ex) {
        Err("AWSSubscribeFromAllTopics", ex.toString());
    }
    }

    //subscribe or unsubscribe an AWS topic and keep the shared topic in step with the saved topics
    public static void AWSManagePushTopic(Context context, String FFTopic, boolean needSubscribe, boolean isFromPushEnableSwitcher)
    {
        try {

        if (!Definitions.AWS_PUSH_ENABLED)
            return;

        final String sAWSTopic = (!TextUtils.isEmpty(FFTopic) ? DataStore.getInstance().getAWSPushTopic(FFTopic.toLowerCase().trim()) : null);
        if (TextUtils.isEmpty(sAWSTopic))
            return;

        Log("AWSManagePushTopic: " + FFTopic + "===" + needSubscribe + "===" + sAWSTopic);

        String sub = needSubscribe ? "subscribe" : "unsubscribe";

            //subscribing to the all-users topic needs the switcher click or the general topic pref
            boolean isGlobalSubscribed = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("push_general_topic_v1", true);

            // Unlike the lookup above, this match is exact and case-sensitive. The return comes
            // before any request is sent.
            if (!TextUtils.isEmpty(Definitions.pushAllUsersTopic) &&
                    FFTopic.equals(Definitions.pushAllUsersTopic) &&
                    needSubscribe && !isFromPushEnableSwitcher && !isGlobalSubscribed) {
                return;
            }

            Map<String, String> topicsFinal = new HashMap<>();

            topicsFinal.put(sAWSTopic, sub);

            // The single-topic request goes out before the shared-topic check, so the early
            // returns below never hold it back.
            new AWSPush(context, topicsFinal).execute();

            Set<String> arrSavedPushTopics = getPrefSet(context, "push_topics_array_v3");

        List<String> AllMyTopics = new ArrayList<>();
        if (arrSavedPushTopics != null)
            AllMyTopics.addAll(arrSavedPushTopics);

        String[] arr = Definitions.AWS_Shared_Topics_Nodes.split(",");

        // Builds the topic list as it will stand after this change, so the shared-topic decision
        // does not depend on whether the saved set already reflects it.
        if (needSubscribe && !AllMyTopics.contains(FFTopic)) {
            AllMyTopics.add(FFTopic);
        }

        if (!needSubscribe && AllMyTopics.contains(FFTopic)) {
            AllMyTopics.remove(FFTopic);
        }

        Log("AWS AllMyTopics___: " + AllMyTopics);

        boolean mustSubscribeSharedTopic = true;
        for (String s : arr) {
            if (!AllMyTopics.contains(s)) {
                mustSubscribeSharedTopic = false;
                break;
            }

            Log("AllMyTopics: " + s + "===" + AllMyTopics.contains(s));
        }

        //skip when the shared topic is already subscribed
        if(mustSubscribeSharedTopic)
        {
            // The shared subscribe is sent once per process, because this flag blocks repeats
            // until an unsubscribe clears it. With nodes "a,b" and "a" saved, subscribing "b"
            // sends the shared subscribe. Subscribing "c" next returns here with no shared
            // request. Unsubscribing "a" then sends the shared unsubscribe and clears the flag.
            if(Definitions.IsAWSSharedTopicAlreadySubscribed) {
                return;
            } else {
                Definitions.IsAWSSharedTopicAlreadySubscribed = true;
            }
        } else {
            Definitions.IsAWSSharedTopicAlreadySubscribed = false;
        }

        String sub2 = mustSubscribeSharedTopic ? "subscribe" : "unsubscribe";

        Log("AllMyTopics mustSubscribeSharedTopic: " + Definitions.AWS_Shared_Topics + "===" + mustSubscribeSharedTopic);

        if(TextUtils.isEmpty(Definitions.AWS_Shared_Topics))
            return;

        Map<String, String> topicsFinal2 = new HashMap<>();
        topicsFinal2.put(Definitions.AWS_Shared_Topics, sub2);

        new AWSPush(context, topicsFinal2).execute();

    } catch (Exception ex) {
        Err("AWSManagePushTopic", ex.toString());
    }
    }

    /**
     * Unsubscribes one Firebase topic; the saved set changes only once that unsubscribe completes.
     */
    public static void FBSimpleUnsubscribeAndRemoveFromLocal(Context context, FirebaseMessaging fbm, String pushTopic) {
        try {

            Log("FBSimpleUnsubscribeAndRemoveFromLocal: " + pushTopic);

        final String sTopic = pushTopic;
        fbm.unsubscribeFromTopic(sTopic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log("FBSimpleUnsubscribeAndRemoveFromLocal" + " Successfully Unsubscribed from topic: " + sTopic);
                            // On success the saved set switches to the current all-users topic
                            // whatever pushTopic was, and the old all-users topic is dropped.
                            ManagePushTopicArray(context, Definitions.pushAllUsersTopic, true);
                            ManagePushTopicArray(context, Definitions.pushAllUsersTopicOld, false);
                        } else
                            Log("FBSimpleUnsubscribeAndRemoveFromLocal" + " NOT Unsubscribed from topic FBSimpleUnsubscribeAndRemoveFromLocal: " + sTopic);

                    }
                });

    } catch (Exception ex) {
        Err("FBSimpleUnsubscribeAndRemoveFromLocal", ex.toString());
    }
    }

}
