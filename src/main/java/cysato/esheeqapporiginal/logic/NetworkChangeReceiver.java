package cysato.esheeqapporiginal.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each connectivity broadcast on to its listener as connected or not, by NetworkUtil's rules.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkChange(NetworkUtil.isConnected(context));
    }

    public interface NetworkChangeListener {
        void onNetworkChange(boolean isConnected);
    }
}
