/*
 * Shows a launch screen while remote configuration is fetched, then opens MainActivity once the
 * fetch succeeds. onCreate installs the system splash on API 31+, inflates the layout, asks for
 * notification permission, starts the fetch and then loads the last saved flags from preferences
 * into Config. A success writes the current Config flags back to the same preferences and hands
 * off to MainActivity. A failure lifts the splash and shows a toast. A connectivity receiver,
 * registered only while resumed, toggles the no-internet view and fetches again after a failure.
 */
package cysato.esheeqapporiginal;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;

import javax.inject.Inject;

import cysato.esheeqapporiginal.data.Config;
import cysato.esheeqapporiginal.logic.FirebaseData;
import cysato.esheeqapporiginal.logic.NetworkChangeReceiver;

public class SplashActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener {

    View noInternet;

    SplashScreen splashScreen;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Guards both unregister paths, since unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isReceiverRegistered = false;
    private boolean isHandled = false;
    /**
     * Drives both the splash keep-on-screen condition and the retry in onNetworkChange.
     */
    private boolean loadFailed = false;


    /**
     * Created as a field so registration happens before the activity starts, as
     * registerForActivityResult requires. The result is ignored: a denial simply leaves
     * notifications off, with no further prompt from here.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // installSplashScreen has to run before super.onCreate. Below API 31 splashScreen stays
        // null, so the check further down skips the keep condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen = SplashScreen.installSplashScreen(SplashActivity.this);
        }

        super.onCreate(savedInstanceState);

        if (splashScreen != null) {
            // The system splash stays up until finish() runs after remote config arrives, or until
            // the load fails, so that the no-internet view shows; a callback that never fires
            // leaves the splash showing.
            splashScreen.setKeepOnScreenCondition(() -> !loadFailed);
        }


        EdgeToEdge.enable(SplashActivity.this);

        findViews();

        networkChangeReceiver = new NetworkChangeReceiver(this);
        askNotificationPermission();
        getFirebaseData();
        defaultConfigSettings();

    }

    /**
     * Restores flags saved by an earlier successful load. With nothing saved, as on first launch,
     * both allowVpn and allowDisableNetworkMode come back as true.
     */
    private void defaultConfigSettings(){
        SharedPreferences preferences = getSharedPreferences("ConfigDefaultSettings", MODE_PRIVATE);
        Config.allowVpn = preferences.getBoolean("allowVpn", true);
        Config.allowDisableNetworkMode = preferences.getBoolean("allowDisableNetworkMode", true);
    }

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

            }
        }
    }


    private void getFirebaseData() {
        FirebaseData firebaseData = new FirebaseData();

        firebaseData.getRemoteConfigData(new FirebaseData.RemoteConfigCallback() {
            @Override
            public void onSuccess(boolean updateRequired) {
                // The flag ensures MainActivity is started and preferences written only once.
                if (isHandled) return;
                // Never reset, so a later success, such as one from a retry, does nothing.
                isHandled = true;

                SharedPreferences preferences = getSharedPreferences("ConfigDefaultSettings", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("allowVpn", Config.allowVpn);
                editor.putBoolean("allowDisableNetworkMode", Config.allowDisableNetworkMode);
                editor.apply();

                Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainActivity);
                finish();

            }

            @Override
            public void onFailure(Exception e) {
                // Makes the keep condition false, which lets the splash go away, and arms the
                // retry for the next connected network change.
                loadFailed = true;
                Toast.makeText(SplashActivity.this, "Failed to load data." + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void findViews() {
        setContentView(R.layout.activity_splash);
        noInternet = findViewById(R.id.no_internet_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isReceiverRegistered) {
            // Listens for the CONNECTIVITY_ACTION broadcast only between onResume and onPause.
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isReceiverRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isReceiverRegistered) {
            unregisterReceiver(networkChangeReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause normally unregisters first, so this branch only runs if the receiver is still
        // registered.
        if (networkChangeReceiver != null && isReceiverRegistered) {
            unregisterReceiver(networkChangeReceiver);
            isReceiverRegistered = false;
        }
        if (networkChangeReceiver != null) {
            networkChangeReceiver = null;
        }
    }


    @Override
    public void onNetworkChange(boolean isConnected) {
        // An active VPN counts as unusable. For example, with a connection up and a VPN connected,
        // the no-internet view is shown and no retry happens.
        if (isConnected && !checkVPN()) {
            noInternet.setVisibility(View.GONE);
            // A load that failed is tried again once the network is back.
            if (loadFailed) {
                loadFailed = false;
                getFirebaseData();
            }
        } else {
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    @Inject
    boolean checkVPN() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns true only when a VPN network exists and is connected or connecting. A null
        // result means there is no VPN network, so it returns false.
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
