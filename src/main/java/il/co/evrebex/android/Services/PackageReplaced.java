/*
 * Resubscribes to push after its broadcast, when Helper.IsUserPushEnabled allows it. It asks
 * Firebase for the current token and, if the request succeeds with a non-empty token, follows the
 * same store-and-subscribe path the messaging service uses in onNewToken.
 */
package il.co.evrebex.android.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

public class PackageReplaced extends BroadcastReceiver {

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        try {
            Helper.Log("PackageReplaced: Reboot completed. Restarting service");

            if (Helper.IsUserPushEnabled(ctx)) {
                // fetch the push token and subscribe again after package replaced
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Helper.Log("getFBPushToken getInstanceId failed: " + task.getException());
                            return;
                        }

                        // Get new token
                        Definitions.pushFBToken = task.getResult();

                        if (!TextUtils.isEmpty(Definitions.pushFBToken)) {
                            Helper.TryToSubscribeWithoutOpenApp(ctx, Definitions.pushFBToken);
                        }
                    }
                });
            }

        } catch (Exception ex) {
            Helper.Err("PackageReplaced", ex.toString());
        }
    }
}
