/*
 * Helps the app deal with blocked notifications. It can check whether notifications are enabled
 * and show a dialog that cannot be cancelled, with an animated gif and two buttons. The settings
 * button closes the dialog, opens the system notification settings for the app and logs an event;
 * the cancel button only closes it and logs a different event. Each time the dialog is shown, the
 * time is saved to preferences. On API 26 and above it also registers the default notification
 * channel.
 */
package il.co.evrebex.android;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;

import il.co.evrebex.android.Objects.FRB;

import java.util.Calendar;

public class NotificationUtils {

    /**
     * The id under which createNotificationChannels registers the channel. The name and
     * description are the text shown in system settings.
     */
    public static final String CHANNEL_ID = "glb_channel";
    public static final String CHANNEL_NAME = "Example Notification Channel";
    public static final String CHANNEL_DESCRIPTION = "This is the default notification channel";

    /**
     * Reports notifications as enabled when the check itself throws.
     */
    public static boolean areNotificationsEnabled(Context context) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            return notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception ex) {
            Helper.Err("areNotificationsEnabled", ex.getMessage());
            return true;
        }
    }

    /**
     * The title, the two paragraphs and the buttons get font styles 8, 6 and 9. If any lookup or
     * setup throws, the error is logged and the dialog is not shown.
     */
    public static void showNotificationBlockedDialog(final Context context, String strTitle, String strParagraph1, String strParagraph2) {
        try {
            Helper.Log("showNotificationBlockedDialog start...");

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_custom);

            //Initializing Title
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setTypeface(Helper.setFontType(context, 8));
            tvTitle.setText(strTitle);

            //Initializing InfoText
            TextView tvText1 = dialog.findViewById(R.id.tvText1);
            tvText1.setTypeface(Helper.setFontType(context, 6));
            tvText1.setText(strParagraph1);

            //Initializing Extra info Text
            TextView tvText2 = dialog.findViewById(R.id.tvText2);
            tvText2.setTypeface(Helper.setFontType(context, 6));
            tvText2.setText(strParagraph2);

            //Insert and start gif file
            ImageView imageView = dialog.findViewById(R.id.gifImageView);
            // Glide loads the gif resource into the image view as an animation.
            Glide.with(context)
                    .asGif()
                    .load(R.drawable.push_anim)
                    .into(imageView);

            //Button for settings page "needs to open settings page on click"
            Button btnGoToSettings = dialog.findViewById(R.id.positiveButton);
            btnGoToSettings.setTypeface(Helper.setFontType(context, 9));
            // Closes the dialog before opening settings and then logs the choice.
            btnGoToSettings.setOnClickListener(v -> {
                dialog.dismiss();
                openNotificationSettings(context);

                FRB.sendEvent(context, "Push_Open_Notification_Settings");
            });

            //Button for cancel
            Button btnCancel = dialog.findViewById(R.id.negativeButton);
            btnCancel.setTypeface(Helper.setFontType(context, 9));
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();

                FRB.sendEvent(context, "Push_Skip_Notification_Settings");
            });

            //Informing the dialog is cancelable or not
            dialog.setCancelable(false);
            //touching outside of the dialog does not close it
            dialog.setCanceledOnTouchOutside(false);

            //Showing the dialog
            dialog.show();

            //put current time in pref
            Helper.savePrefLong(context, "last_saved_time_push_alert", Calendar.getInstance().getTime().getTime());

            Helper.Log("showNotificationBlockedDialog end...");

        } catch (Exception ex) {
            Helper.Err("NotificationUtils showNotificationBlockedDialog", ex.toString());
        }
    }

    private static String getMsgForPushDialog() {
        String strMsg = "";

        try {
            StringBuffer sb = new StringBuffer();
            sb.append(Definitions.splashNotificationParagraph1);

            if (!TextUtils.isEmpty(Definitions.splashNotificationParagraph2)) {
                sb.append("\n\n");
            }

            sb.append(Definitions.splashNotificationParagraph2);

            if (!TextUtils.isEmpty(Definitions.splashNotificationParagraph3)) {
                sb.append("\n\n");
            }

            sb.append(Definitions.splashNotificationParagraph3);

            if (!TextUtils.isEmpty(Definitions.splashNotificationParagraph4)) {
                sb.append("\n\n");
            }

            sb.append(Definitions.splashNotificationParagraph4);

            strMsg = sb.toString();
        } catch (Exception ex) {
            Helper.Err("NotificationUtils getMsgForPushDialog", ex.toString());
        }

        return strMsg;
    }

    private static void openAppSettings(Context context) {
        //region Open android app settings screen
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(appSettingsIntent);
        //endregion
    }

    /**
     * On API 26 and above this opens the app's own notification settings page; older versions open
     * the app details page. If the screen fails to start, the error is only logged.
     */
    private static void openNotificationSettings(Context context) {
        try {
            //region Open Android notification settings screen
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                // Handle Android versions below Oreo
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            context.startActivity(intent);
            //endregion
        } catch (Exception ex) {
            Helper.Err("NotificationUtils openNotificationSettings", ex.toString());
        }
    }

    /**
     * Does nothing below API 26. Registering an id that already exists does not create a second
     * channel, and the system keeps the existing channel's importance.
     */
    public static void createNotificationChannels(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a notification channel
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);

            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
