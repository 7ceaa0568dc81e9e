/* Stand-in for AndroidX's IntentSenderRequest: the IntentSender to start for a result
   (no fill-in intent or flags; none are set by the app). */
package androidx.activity.result;

import android.content.IntentSender;

public final class IntentSenderRequest {
    private final IntentSender intentSender;

    private IntentSenderRequest(IntentSender intentSender) {
        this.intentSender = intentSender;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }

    public static final class Builder {
        private final IntentSender intentSender;

        public Builder(IntentSender intentSender) {
            this.intentSender = intentSender;
        }

        public IntentSenderRequest build() {
            return new IntentSenderRequest(intentSender);
        }
    }
}
