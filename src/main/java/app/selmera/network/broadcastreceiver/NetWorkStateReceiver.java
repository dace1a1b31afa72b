package app.selmera.network.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Receives connectivity changes; subclasses react in onReceive.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /** Registers the receiver for connectivity changes; unregister it with the same context. */
    public static void register(Context context, NetWorkStateReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
