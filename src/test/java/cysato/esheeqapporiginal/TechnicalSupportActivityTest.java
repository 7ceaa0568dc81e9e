/*
 * Runs TechnicalSupportActivity under Robolectric, covering the send path, a lost upload, the
 * empty-message refusal and the cooldown. Each test grants image reading and opens the screen with
 * the remote config loaded. Messages are read back from users/Support Messages under the device
 * ID. Counting before and after each send makes the checks ignore records left by other tests.
 */
package cysato.esheeqapporiginal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TechnicalSupportActivityTest {

    @Before
    public void setUp() {
        TestSupport.loadRemoteConfig();
        // With image reading granted, the screenshot button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static TechnicalSupportActivity open() {
        TechnicalSupportActivity screen = Robolectric.buildActivity(TechnicalSupportActivity.class).setup().get();
        TestSupport.idle();
        return screen;
    }

    /**
     * Running to idle lets the success listener fill the list before it is returned.
     */
    private static List<DocumentSnapshot> storedMessages() {
        List<DocumentSnapshot> messages = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("users").document("Support Messages")
                .collection(TestSupport.ANDROID_ID).get()
                .addOnSuccessListener(snapshot -> messages.addAll(snapshot.getDocuments()));
        TestSupport.idle();
        return messages;
    }

    @Test
    public void messageWithScreenshotIsUploadedStoredAndFormCleared() {
        TechnicalSupportActivity screen = open();
        EditText message = screen.findViewById(R.id.input_ts);
        message.setText("الصفحة لا تفتح");
        ((EditText) screen.findViewById(R.id.input_email)).setText("user@example.com");

        screen.findViewById(R.id.btn_add_screenshot).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File shot = new File("src/main/res/drawable/fav_fill.png");
        // A drawable from the project stands in as the picked image, and the screen adds one
        // preview for it.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        LinearLayout previews = screen.findViewById(R.id.screenshots_container);
        assertEquals(1, previews.getChildCount());

        int before = storedMessages().size();
        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();

        List<DocumentSnapshot> messages = storedMessages();
        assertEquals(before + 1, messages.size());
        DocumentSnapshot stored = messages.get(messages.size() - 1);
        assertEquals("الصفحة لا تفتح", stored.get("Message"));
        assertEquals("user@example.com", stored.get("Email"));
        assertEquals(false, stored.get("Has Subscription"));
        List<?> screenshots = (List<?>) stored.get("Screenshots");
        assertEquals(1, screenshots.size());
        // The stored screenshot entry is a file URI, and it must point at an existing uploaded
        // file.
        assertTrue(new File(Uri.parse((String) screenshots.get(0)).getPath()).isFile());
        assertEquals("تم إرسال رسالتك بنجاح", ShadowToast.getTextOfLatestToast());
        // A successful send clears both the message text and the previews.
        assertEquals("", message.getText().toString());
        assertEquals(0, previews.getChildCount());
    }

    @Test
    public void lostUploadShowsTheFailureAndClosesTheProgress() {
        TechnicalSupportActivity screen = open();
        ((EditText) screen.findViewById(R.id.input_ts)).setText("رسالة");
        screen.findViewById(R.id.btn_add_screenshot).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/fav_fill.png"))));

        int before = storedMessages().size();
        screen.findViewById(R.id.btn_submit).performClick();
        // The uploaded object is gone before its download URL is asked for.
        for (File shot : new File("target/storage/Users/" + TestSupport.ANDROID_ID + "/Screenshots").listFiles()) {
            assertTrue(shot.delete());
        }
        TestSupport.idle();

        // The failure toast appears, the progress dialog is closed, and no message record is
        // added.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("فشل رفع صورة"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, storedMessages().size());
    }

    @Test
    public void emptyMessageIsRefusedAndCooldownCountsFromTheStoredTime() {
        String deviceId = "c0ffee00d15ea5e5";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        long now = System.currentTimeMillis();
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("User ID", deviceId);
        // The stored message is 570000 ms old, which is nine and a half minutes.
        earlier.put("Time", new Timestamp(new Date(now - 570000)));
        FirebaseFirestore.getInstance().collection("users").document("Support Messages").collection(deviceId).add(earlier);
        // Sent nine and a half minutes ago by the server's clock; this device recorded it by its
        // own clock, which runs behind.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
                .putLong("lastMessageTimestamp", now - 5 * 60000).commit();

        TechnicalSupportActivity screen = open();
        // An empty message is refused with its own toast before any cooldown check.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("يرجى إدخال نص الرسالة", ShadowToast.getTextOfLatestToast());

        EditText message = screen.findViewById(R.id.input_ts);
        message.setText("رسالة ثانية");
        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();
        // The wait counted from the stored nine and a half minutes is 20 minutes, and the refused
        // text stays in the field.
        assertEquals("يرجى الانتظار 20 دقيقة قبل إرسال رسالة جديدة", ShadowToast.getTextOfLatestToast());
        assertEquals("رسالة ثانية", message.getText().toString());
    }
}
