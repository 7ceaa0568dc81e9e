/* Stand-in for AndroidX's AlertDialog: the platform AlertDialog, with a Builder offering the
   setters the app calls. Each setter queues a step; create() applies them to a new dialog. */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * This extends the platform AlertDialog, unlike AndroidX, whose AlertDialog derives from
 * AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private final List<Consumer<AlertDialog>> steps = new ArrayList<>();

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        private Builder step(Consumer<AlertDialog> step) {
            steps.add(step);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return step(d -> d.setTitle(title));
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            return step(d -> d.setMessage(message));
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setView(View view) {
            return step(d -> d.setView(view));
        }

        public Builder setCancelable(boolean cancelable) {
            return step(d -> d.setCancelable(cancelable));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return step(d -> d.setButton(BUTTON_POSITIVE, text, listener));
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            CharSequence text = context.getText(textId);
            return step(d -> d.setButton(BUTTON_NEGATIVE, text, listener));
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            return step(d -> d.setOnDismissListener(listener));
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            return step(d -> d.setOnCancelListener(listener));
        }

        public AlertDialog create() {
            // A theme of 0 goes to the platform constructor, which resolves the platform
            // alertDialogTheme attribute. AndroidX resolves its own appcompat attribute instead.
            AlertDialog dialog = new AlertDialog(context, themeResId);
            for (Consumer<AlertDialog> step : steps) {
                step.accept(dialog);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
