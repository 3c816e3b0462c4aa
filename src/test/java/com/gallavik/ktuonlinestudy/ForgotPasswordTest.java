/*
 * Builds the password-reset screen with the phone number in the username extra and drives its
 * form. A matching pair of passwords is posted as username and password to update_password. Status
 * 1 then opens the phone-number sign-in screen with the task cleared and shows a toast. A
 * mismatched pair puts an error on the second field and sends nothing.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Password reset (KTU_Forgot_Password), opened by the launcher with the stored phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private MockWebServer server;
    private KTU_Forgot_Password activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KTU_Forgot_Password.class)
                .putExtra("username", "9876543210");
        activity = Robolectric.buildActivity(KTU_Forgot_Password.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void updatedPasswordOpensPhoneSignIn() throws Exception {
        // Queued before submitting, so the update request has an answer waiting.
        server.enqueue(TestSupport.json("{\"status\":1}"));
        // The phone number from the extra is prefilled in the email field.
        assertEquals("9876543210", field(R.id.email).getText().toString());
        submit("newsecret1", "newsecret1");
        // The answer is handled asynchronously, so the test waits for the next screen before
        // reading the recorded request.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("/authenticate.php?type=update_password", request.getPath());
        assertEquals("username=9876543210&password=newsecret1", request.getBody().readUtf8());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_MobileNumber.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the reset screen from the task, so the user cannot go
        // back to it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Password Updated! Login to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        submit("newsecret1", "newsecret2");
        assertEquals("Password not match", field(R.id.reNewPassword).getError().toString());
        // The update button stays enabled after the refusal, so the user can correct the fields
        // and submit again.
        assertTrue(activity.findViewById(R.id.update).isEnabled());
        // Zero requests shows that the mismatch is caught before any network call.
        assertEquals(0, server.getRequestCount());
    }

    private void submit(String password, String again) {
        field(R.id.newPassword).setText(password);
        field(R.id.reNewPassword).setText(again);
        activity.findViewById(R.id.update).performClick();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }
}
