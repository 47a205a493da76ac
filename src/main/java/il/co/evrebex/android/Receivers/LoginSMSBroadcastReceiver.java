/*
 * Handles SMS Retriever broadcasts, pulls the digits out of the received message and rebroadcasts
 * them inside the app. On a SUCCESS status it cuts the text at its last space, removes every
 * non-digit and sends a local broadcast carrying the result in "sms_data". Timeouts and other
 * statuses are only logged or ignored.
 */
package il.co.evrebex.android.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import il.co.evrebex.android.Helper;

public class LoginSMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Helper.Log("LoginSMSBroadcastReceiver startSmsListener onReceive");

            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // Missing extras or a missing status throw here, and the outer catch logs the
                // error.
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                Helper.Log("LoginSMSBroadcastReceiver startSmsListener onReceive: " + smsRetrieverStatus);

                switch (smsRetrieverStatus.getStatusCode()) {

                    case CommonStatusCodes.SUCCESS:
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        // send the message to the UI
                        try {
                            if (!TextUtils.isEmpty(message)) {
                                // The last word is dropped before digits are kept. For example,
                                // "Your code is 123456 xY9" becomes "Your code is 123456", then
                                // "123456". With no space, lastIndexOf gives -1 and substring
                                // throws, so the inner catch logs it and nothing is sent.
                                message = message.substring(0, message.lastIndexOf(" ")).trim();
                                message = message.replaceAll("[^0-9]", "").trim();

                                // Uses the system action name, but LocalBroadcastManager delivers
                                // it only to receivers registered with it in this process.
                                Intent messageIntent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                                messageIntent.putExtra("sms_data", message);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(messageIntent);
                            }
                        } catch (Exception ex) {
                            Helper.Log("startSmsListener onReceive error: " + ex);
                        }

                        Helper.Log("LoginSMSBroadcastReceiver startSmsListener onSuccess: " + message);
                        break;

                    case CommonStatusCodes.TIMEOUT:
                        Helper.Log("LoginSMSBroadcastReceiver startSmsListener onTimeout");
                        break;

                    default:
                        // Do nothing
                        break;
                }
            }

        } catch (Exception ex) {
            Helper.Log("LoginSMSBroadcastReceiver error: " + ex);
        }
    }
}
