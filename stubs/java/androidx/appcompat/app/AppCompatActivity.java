/* Stand-in for AndroidX's AppCompatActivity over the platform Activity: only the activity-result
   registry. Registering just stores the callback, so it works from a field initialiser; each
   registration gets its own request code, answered through the platform result callbacks. */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    // Above the app's own request codes (100, 1001) and below 65536.
    private static final int FIRST_REQUEST_CODE = 0xAC00;

    private final List<ActivityResultCallback<?>> resultCallbacks = new ArrayList<>();

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        int requestCode = FIRST_REQUEST_CODE + resultCallbacks.size();
        resultCallbacks.add(callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                if (contract instanceof ActivityResultContracts.RequestPermission) {
                    // This always asks the system, even for a permission the app already holds.
                    // AndroidX's RequestPermission answers true at once without a request.
                    requestPermissions(new String[]{(String) input}, requestCode);
                } else if (contract instanceof ActivityResultContracts.StartIntentSenderForResult) {
                    IntentSenderRequest request = (IntentSenderRequest) input;
                    try {
                        startIntentSenderForResult(request.getIntentSender(), requestCode, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        // The cancelled result carries no data here. AndroidX also reports a
                        // cancellation, but attaches an intent that holds the send exception.
                        deliverResult(requestCode, new ActivityResult(RESULT_CANCELED, null));
                    }
                } else {
                    throw new IllegalArgumentException("Unsupported contract: " + contract);
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        deliverResult(requestCode,
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverResult(requestCode, new ActivityResult(resultCode, data));
    }

    @SuppressWarnings("unchecked")
    private void deliverResult(int requestCode, Object result) {
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < resultCallbacks.size()) {
            ((ActivityResultCallback<Object>) resultCallbacks.get(index)).onActivityResult(result);
        }
    }
}
