/*
 * Robolectric tests for the HomeButton and SearchButton widgets, each built inside a bare
 * activity. One test checks that both show the text passed in the buttonText layout attribute. The
 * other checks HomeButton's timer, which disables the button and shows a progress bar until the
 * time runs out or cancelTimer is called.
 */
package cysato.esheeqapporiginal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void buttonsTakeButtonTextFromTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set stands in for a layout tag that sets the app's buttonText attribute.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonText, "بحث").build();
        // Each widget inflates an inner Button, which is looked up by its id.
        Button home = new HomeButton(activity, attrs).findViewById(R.id.custom_button);
        Button search = new SearchButton(activity, attrs).findViewById(R.id.search_button);
        assertEquals("بحث", home.getText().toString());
        assertEquals("بحث", search.getText().toString());
    }

    @Test
    public void timerDisablesUntilTheTimeIsUpAndCancelReenablesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeButton homeButton = new HomeButton(activity);
        Button button = homeButton.findViewById(R.id.custom_button);
        View progress = homeButton.findViewById(R.id.progress_bar_button);

        // With 3, the button is still disabled after 2.5 s and enabled after 3.1 s, so the value
        // is in seconds.
        homeButton.setTimer(3);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, progress.getVisibility());

        homeButton.setTimer(3);
        // Cancelling enables the button and hides the progress bar at once, without the looper
        // advancing.
        homeButton.cancelTimer();
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
