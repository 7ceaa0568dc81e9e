/*
 * Runs the app the way a launcher would and records its main screen. It starts the activity named
 * by the package's launch intent and steps the main looper until that activity starts an intent
 * with a component. It then builds MainActivity from that intent. Finally it prints the visible
 * texts depth first and draws the decor view into a PNG. Native graphics mode is what lets the
 * draw produce real pixels.
 */
package cysato.esheeqapporiginal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (see README): launches the manifest's launcher activity as Android does, waits
 * for the main screen, prints its texts and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Gives the device a fixed Android ID before any screen reads it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d0c2ab7e94a63");
        // The launcher activity is taken from the manifest, not hard-coded.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Not made visible: the splash keeps itself off screen until it finishes, and a held
        // first frame would have Robolectric's looper redraw it without end.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .create().start().postCreate(null).resume().get();

        // At most 100 steps of 100 ms, about ten seconds of looper time, before giving up.
        Intent main = null;
        for (int i = 0; i < 100 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(splash).getNextStartedActivity();
            // Intents without a component, such as action-only ones, are skipped, so only a real
            // screen start ends the wait.
            if (started != null && started.getComponent() != null) {
                main = started;
            }
        }
        if (main == null) {
            // The latest toast usually explains why loading stopped, so it goes into the error.
            throw new AssertionError("The main screen did not open: " + ShadowToast.getTextOfLatestToast());
        }
        Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // One more second of looper time lets ads and other posted work settle before the screen
        // is printed and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = mainScreen.getWindow().getDecorView();
        System.out.println("== " + mainScreen.getTitle());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; the target directory must already exist
        // for the file write that follows.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/main-screen.png");
    }

    /**
     * Walks the tree depth first and skips any view that is not visible, together with its whole
     * subtree. A SearchView prints its hint in brackets instead of descending into its children. A
     * TextView, which includes buttons, prints only non-empty text.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SearchView) {
            System.out.println("[" + ((SearchView) view).getQueryHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
