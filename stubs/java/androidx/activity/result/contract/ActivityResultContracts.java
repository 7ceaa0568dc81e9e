/* Stand-in for AndroidX's ActivityResultContracts: the two contracts the app registers. */
package androidx.activity.result.contract;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /* Asks for one runtime permission; the result says whether it was granted. */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
    }

    /* Starts an IntentSender for a result; the result carries the result code and data. */
    public static final class StartIntentSenderForResult
            extends ActivityResultContract<IntentSenderRequest, ActivityResult> {
    }
}
