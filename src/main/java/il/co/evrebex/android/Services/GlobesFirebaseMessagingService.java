/*
 * Turns Firebase data messages into notifications with custom layouts and handles token refreshes.
 * sendNotification ignores messages whose "source" is not "globes" and skips one whose did and
 * message match the last one shown. It then picks a normal or silent channel, downloads icon and
 * banner images and fills layouts chosen by SDK level. Tapping opens either a browser URL or
 * SplashScreen with the push details. Failures are logged and reported through FRB.sendEvent.
 * onNewToken stores the new token in Definitions and resubscribes through Helper.
 */
package il.co.evrebex.android.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.R;
import il.co.evrebex.android.SplashScreen;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GlobesFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        try {
            Helper.Log("FirebaseMessagingService onMessageReceived Data: " + remoteMessage.getFrom() + "===" + remoteMessage.getData().size());
            sendNotification(remoteMessage);
        }
        catch(Exception ex){
            FRB.sendEvent(getApplicationContext(), "PushOnMessageReceived");
            Helper.Err("onMessageReceived", ex.toString());
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        try {
            Context context = getApplicationContext();
            Helper.Log("FirebaseMessagingService sendNotification");

            // Every key may be missing. Missing strings default to "" and missing flags to false
            // below.
            Object sourceObj = remoteMessage.getData().get("source");
            Object did = remoteMessage.getData().get("did");
            Object title = remoteMessage.getData().get("title");
            Object msg = remoteMessage.getData().get("message");
            Object icon = remoteMessage.getData().get("icon");
            Object banner = remoteMessage.getData().get("banner");
            Object isSlient = remoteMessage.getData().get("silent");
            Object isExternal = remoteMessage.getData().get("external");
            Object customerUrl = remoteMessage.getData().get("target");

            Object sender = remoteMessage.getData().get("sender");
            Object topic = remoteMessage.getData().get("topic");
            Object mivzakObj = remoteMessage.getData().get("mivzak");

            // The check is trimmed and case-insensitive, so " Globes " passes.
            String source = sourceObj != null ? sourceObj.toString().trim().toLowerCase() : "";
            if (!source.equals("globes")) {
                Helper.Log("FirebaseMessagingService sendNotification source is not a NEW JOB");
                return;
            }

            //set default values.
            String logicId = did != null ? did.toString() : "";
            String titleStr = title != null ? title.toString() : "";
            String message = msg != null ? msg.toString() : "";
            String iconImg =  icon != null ? icon.toString() : "";
            String bannerImg =  banner != null ? banner.toString() : "";
            // Each flag is true only for "true" or "1", in any case and with surrounding spaces
            // allowed. Any other value, such as "yes", counts as false.
            boolean silentPush = isSlient != null && (isSlient.toString().trim().toLowerCase().equals("true") || isSlient.toString().trim().toLowerCase().equals("1"));
            boolean externalLink = isExternal != null && (isExternal.toString().trim().toLowerCase().equals("true") || isExternal.toString().trim().toLowerCase().equals("1"));
            String customUrl = customerUrl != null ? customerUrl.toString() : "";
            String sModel = sender != null ? sender.toString() : "";
            String _topic = topic != null ? topic.toString() : "";
            boolean isMivzak = mivzakObj != null && (mivzakObj.toString().trim().toLowerCase().equals("true") || mivzakObj.toString().trim().toLowerCase().equals("1"));

            // The parsed did serves as both the notification id and the PendingIntent request
            // code, so a later push with the same did replaces the notification still on screen.
            int dummyUniqueInt = Helper.tryParseToInt(logicId);
            // For did "123" and message "Hi" the hash is "123_Hi". Only the latest hash is kept,
            // so A, A drops the second A, while A, B, A shows all three.
            String hash = logicId + "_" + message;
            String lastHash = Helper.getPref(context, "hashForDuplicatePush");

            Helper.Log("FirebaseMessagingService topics: " + _topic);
            Helper.Log("FirebaseMessagingService received data: " + logicId + "===" + message);
            Helper.Log("FirebaseMessagingService LastSavedHash: " + lastHash);
            Helper.Log("FirebaseMessagingService mivzak: " + mivzakObj + "===" + isMivzak);

            // check if hash is same like previous message
            try {
                if (lastHash != null) {
                    if (lastHash.equals(hash)) {
                        Helper.Log("FirebaseMessagingService sendNotification same hash like previous message");
                        return;
                    }
                }
                // The hash is saved before the notification is built, so if a later step fails,
                // the same message is still treated as a duplicate next time.
                Helper.savePref(context, "hashForDuplicatePush", hash);
            } catch (Exception ex) {
                Helper.Err("sendNotification check hash", ex.toString());
            }

            String channelId = "glb_channel";
            if (silentPush)
                channelId = "glb_silent_channel";

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (silentPush)
                    importance = NotificationManager.IMPORTANCE_LOW;

                //channel name for notifications in android 8
                String name = "Globes Notification Channel";
                NotificationChannel foundChannel = null;
                try {
                    List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
                    for (int i = 0; channels != null && i < channels.size(); i++) {
                        if (channels.get(i).getName().toString().toLowerCase().equals(channelId)) {
                            foundChannel = channels.get(i);
                        }
                    }

                    if (foundChannel == null) {
                        final NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                        mChannel.setShowBadge(false);

                        foundChannel = mChannel;
                        // createNotificationChannel does not change the importance of a channel id
                        // that already exists. Each channel therefore keeps the importance it was
                        // first created with.
                        mNotificationManager.createNotificationChannel(mChannel);
                    }

                    if (foundChannel != null) {
                        foundChannel.setShowBadge(false);
                    }

                } catch (Exception ex) {
                    Helper.Err("Notification Channel", ex.toString());
                }
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setContentTitle(titleStr)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.icon_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                    .setAutoCancel(true);

            if (!silentPush) {
                try {
                    // more settings of push aka sound and lights
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    // Only non-silent pushes get sound and a red light blinking 3000 ms on and
                    // 3000 ms off.
                    mBuilder.setLights(Color.RED, 3000, 3000);
                } catch (Exception ex) {
                }
            }

            //check android version
            Helper.Log("Current_SDK: " + android.os.Build.VERSION.SDK_INT);
            // Devices on Android S or later get the 2022 layouts, older ones get the earlier
            // templates.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? R.layout.push_woosh_notification_template_2022 : R.layout.push_woosh_notification_template);
            RemoteViews expandedView = new RemoteViews(context.getPackageName(), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? R.layout.push_woosh_big_notification_template_2022 : R.layout.push_woosh_big_notification_template_2018);

            // download icon and banner
            Bitmap iconBitmap = getBitmapFromURL(iconImg);
            Bitmap bannerBitmap = getBitmapFromURL(bannerImg);

            // set image on imageview
            if (iconBitmap != null)
                contentView.setImageViewBitmap(R.id.image, iconBitmap);
            else
                contentView.setImageViewResource(R.id.image, R.drawable.stub_image_not_found);

            if (bannerBitmap != null)
                expandedView.setImageViewBitmap(R.id.imageBig, bannerBitmap);
            else
                expandedView.setImageViewResource(R.id.imageBig, R.drawable.stub_image_not_found);

            // set text for push
            String currentTime = getCurrentTime();
            contentView.setTextViewText(R.id.time, currentTime);
            contentView.setTextViewText(R.id.title, titleStr); // Set title

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String contentStr = "";
                // On S and later the collapsed text becomes "<b>title</b> | message", unless the
                // trimmed title equals the fixed string in the condition. For example, title
                // "Markets" and message "Up 2%" give "<b>Markets</b> | Up 2%". Any HTML in the
                // title or message is rendered too.
                if (TextUtils.isEmpty(titleStr) || !titleStr.trim().equals("גלובס"))
                    contentStr = contentStr + "<b>" + titleStr + "</b> | ";
                contentStr = contentStr + message;
                contentView.setTextViewText(R.id.text, Html.fromHtml(contentStr, Html.FROM_HTML_MODE_COMPACT));
            }
            else
                contentView.setTextViewText(R.id.text, message); // Set message

            expandedView.setTextViewText(R.id.time, currentTime); // Set time
            expandedView.setTextViewText(R.id.text, message); // Set message

            // Check push type
            Intent notification;
            // Opens the browser only when the external flag is set and a target URL is present.
            // Otherwise the push opens the app.
            if (externalLink && !TextUtils.isEmpty(customUrl)) {      // url push
                notification = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            } else {
                notification = new Intent(context, SplashScreen.class);
                notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notification.putExtra("did", logicId);
                notification.putExtra("opener", 0);
                notification.putExtra("from_push", true);
                notification.putExtra("push_sender_id", sModel);
                notification.putExtra("push_topics", _topic);
                notification.putExtra("is_mivzak", isMivzak);
                // A unique action makes each intent distinct, so pushes that share a request code
                // do not overwrite each other's extras.
                notification.setAction(Long.toString(System.currentTimeMillis()));    // create unique intent
            }

            //using the NotificationCompat.Builder to build a notification.
            Helper.Log("DummyUniqueInt: " + dummyUniqueInt);
            PendingIntent pIntent = PendingIntent.getActivity(context, dummyUniqueInt, notification, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // This small icon replaces the earlier one, since the last setSmallIcon call wins.
            // BigPictureStyle receives the banner even when it is null.
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bannerBitmap))
                    .setSmallIcon(R.drawable.main)
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(expandedView)
                    .setContentIntent(pIntent);

            mNotificationManager.notify(dummyUniqueInt, mBuilder.build());
        }
        catch(Exception ex){
            Helper.Err("sendNotification", ex.toString());
            FRB.sendEvent(getApplicationContext(), "PushOnMessageShow");
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        Helper.Log("Refreshed token: " + s);
        super.onNewToken(s);

        try {
            if (!TextUtils.isEmpty(s)) {
                Context ctx = getApplicationContext();
                // PackageReplaced also writes this shared static after fetching a token.
                Definitions.pushFBToken = s;
                Helper.TryToSubscribeWithoutOpenApp(ctx, s);
            }
        } catch (Exception ex) {
            Helper.Err("onNewToken", ex.toString());
            FRB.sendEvent(getApplicationContext(), "PushOnNewToken");
        }
    }

    // Get current time
    public static String getCurrentTime() {
        try {
            Calendar currenTime = Calendar.getInstance();
            // Formats the time in 24-hour form, for example "14:05", using the device's default
            // time zone. Any failure returns "".
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(currenTime.getTime());
        } catch (Exception ex) {
        }
        return "";
    }

    // Convert url image to bitmap
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // An empty or null source, and any failure below, returns null instead of throwing.
            if (TextUtils.isEmpty(src))
                return null;

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap;
                try {
                    // decodeStream returns null when the data is not an image. The finally blocks
                    // close the stream and disconnect even when decoding throws.
                    myBitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
                return myBitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
        }
        return null;
    }
}
