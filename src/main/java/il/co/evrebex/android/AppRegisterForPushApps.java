/*
 * Application subclass that, on start, registers itself for activity lifecycle callbacks, requests
 * a Firebase messaging token, stores the Android ID, records a launch time and initializes the
 * publisher SDK. It counts started minus stopped activities to spot moving to the foreground and
 * to the background. Going from 0 to 1 sends an app-opened event and logs the seconds since
 * launchTime. Going from 1 to 0 resets launchTime. Exceptions are caught and logged through
 * Helper.Err rather than thrown.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cyratra.android.TBLPublisherInfo;
import com.cyratra.android.Taboola;

import il.co.evrebex.android.Objects.FRB;

import java.util.Calendar;
import java.util.Date;

public class AppRegisterForPushApps extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate and reset each time the app goes to the background, so the foreground log
     * measures from the latest of these.
     */
    private Calendar launchTime;
    /**
     * Activities started but not yet stopped; 0 means none of the app's activities is started.
     */
    private int numStarted = 0;

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // Lets onActivityStarted and onActivityStopped keep numStarted for every activity in
            // the app.
            registerActivityLifecycleCallbacks(this);

            getFBPushToken();
            launchTime = Calendar.getInstance();
            Taboola.init(new TBLPublisherInfo(Definitions.taboolaPublisher));

        } catch (Exception ex) {
            Helper.Err("AppRegisterForPushApps onCreate", ex.toString());
        }
    }

    public void getFBPushToken() {
        try {
            // The token arrives asynchronously, so Definitions.pushFBToken is not updated until
            // this listener runs after a successful task.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Helper.Log("getFBPushToken getInstanceId failed: " + task.getException());
                                return;
                            } else {
                                Definitions.pushFBToken = task.getResult();
                                Helper.Log("getFBPushToken: " + Definitions.pushFBToken);
                            }
                        }
                    });

            // Runs at once, without waiting for the token task to finish.
            Definitions.DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            Helper.Err("getFBPushToken", ex.toString());
        }
    }

    //----------------------------------------------------------------------------------------
    // START EventLifecycle
    // ---------------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Helper.Log("onActivityCreated: ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Helper.Log("onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Only the first start after the app had no started activity counts as foreground. For
            // example, launchTime 10:00:00 and a start at 10:00:05.9 gives 5900 ms, and integer
            // division logs 5.
            if (numStarted == 0) {
                FRB.sendAppOpenedEvent(activity);
                Date currentTime = Calendar.getInstance().getTime();
                Date launchDate = launchTime.getTime();
                long diff = currentTime.getTime() - launchDate.getTime();
                long seconds = diff / 1000;
                Helper.Log("EventLifeCycle app went to Foreground: " + activity.getClass().getName() + "===" + seconds);
            }
            numStarted++;
        } catch (Exception ex) {
            Helper.Err("onActivityStarted EventLifeCycle", ex.toString());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            numStarted--;

            if (numStarted == 0) {
                // Resetting here makes the next foreground log count seconds since the app went to
                // the background.
                launchTime.setTime(Calendar.getInstance().getTime());
                Helper.Log("EventLifeCycle app went to Background: " + activity.getClass().getName());
            }

        } catch (Exception ex) {
            Helper.Err("onActivityStopped", ex.toString());
        }
    }

    /**
     * Matches the fully qualified class name against the running services, and returns false on no
     * match or on any exception.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Activity activity) {
        try {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Helper.Err("isServiceRunning", ex.toString());
        }
        return false;
    }
    // ---------------------------------------------------------------------------------------
    // END EventLifecycle
    //----------------------------------------------------------------------------------------
}
