package cysato.esheeqapporiginal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import cysato.esheeqapporiginal.logic.FirebaseData;

/** Fills Config the way the splash screen does, from the remote config stand-in's file. */
final class TestSupport {
    static final String ANDROID_ID = "a1b2c3d4e5f60789";

    private TestSupport() {
    }

    static void loadRemoteConfig() {
        System.clearProperty("remoteconfig.file");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
        new FirebaseData().getRemoteConfigData(new FirebaseData.RemoteConfigCallback() {
            @Override
            public void onSuccess(boolean data) {
            }

            @Override
            public void onFailure(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        idle();
    }

    /**
     * Sets what the active network carries (none for null) and sends the sticky connectivity
     * broadcast, which receivers also get as they register, as on a device.
     */
    static void changeNetwork(Integer transport) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = null;
        if (transport != null) {
            capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(transport);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
