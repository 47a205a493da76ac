/*
 * Service connection that pauses playback when it is bound and the service reports it is playing;
 * disconnection does nothing.
 */
package il.co.evrebex.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import il.co.evrebex.android.Services.IService;

class PlayerConnection implements ServiceConnection

{


    @Override

    public void onServiceConnected(ComponentName cn, IBinder service)

    {

        try {

            // A binder that is not an IService throws ClassCastException, and the catch below only
            // logs it.
            IService binder = (IService) service;

            if(binder.callIsPlaying()){

                binder.callPauseMusic();

                Helper.Log("PlayerConn callPauseMusic");
            }

        } catch (Exception ex) {

            Helper.Err("PlayerConnection onServiceConnected",  ex.toString());
        }

    }



    /**
     * No binder reference is kept, so there is nothing to release here.
     */
    @Override

    public void onServiceDisconnected(ComponentName name) {}

}
