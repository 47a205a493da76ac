/*
 * Follows connectivity broadcasts and pushes the result to registered listeners. connected has
 * three states: null until a broadcast settles it, then true or false. Listeners hear nothing
 * while it is null. onReceive recomputes the state and notifies every listener, and addListener
 * reports the current state straight away to the new one.
 */
package il.co.evrebex.android.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import il.co.evrebex.android.Helper;

import java.util.HashSet;
import java.util.Set;

public class NetworkStateReceiver extends BroadcastReceiver {
    protected Set<NetworkStateReceiverListener> listeners;
    protected Boolean connected;

    public NetworkStateReceiver() {
        try {
            listeners = new HashSet<NetworkStateReceiverListener>();
            connected = null;
        } catch (Exception ex){
            Helper.Err("NetworkStateReceiver", ex.toString());
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // Broadcasts without extras are ignored completely, even if the active network has
            // changed.
            if (intent == null || intent.getExtras() == null)
                return;

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            // true when the active network is CONNECTED, false only when the intent sets
            // EXTRA_NO_CONNECTIVITY. In any other case, for example a connecting network without
            // that flag, the previous value stays and is sent to everyone again.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                connected = false;
            }

            notifyStateToAll();
        } catch (Exception ex){
            Helper.Err("NetworkStateReceiver onReceive", ex.toString());
        }
    }

    private void notifyStateToAll() {
        try {
            // Listeners must not add or remove themselves from inside a callback. The iterator
            // would throw ConcurrentModificationException, which is logged and stops the rest of
            // the round. Because this is a HashSet, a listener added twice is held once.
            for (NetworkStateReceiverListener listener : listeners)
                notifyState(listener);
        } catch (Exception ex){
            Helper.Err("NetworkStateReceiver notifyStateToAll", ex.toString());
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        try {
            if (connected == null || listener == null)
                return;

            if (connected == true)
                listener.networkAvailable();
            else
                listener.networkUnavailable();
        } catch (Exception ex){
            Helper.Err("NetworkStateReceiver notifyState", ex.toString());
        }
    }

    public void addListener(NetworkStateReceiverListener l) {
        try {
            listeners.add(l);
            // The new listener gets the last known state at once, or nothing if no state is known
            // yet.
            notifyState(l);
        } catch (Exception ex){
            Helper.Err("NetworkStateReceiver addListener", ex.toString());
        }
    }

    public void removeListener(NetworkStateReceiverListener l) {
        try {
            listeners.remove(l);
        } catch (Exception ex){
            Helper.Err("NetworkStateReceiver removeListener", ex.toString());
        }
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();
        void networkUnavailable();
    }
}
