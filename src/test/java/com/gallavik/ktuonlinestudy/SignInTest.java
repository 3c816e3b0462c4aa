/*
 * Robolectric tests of phone sign-in against a MockWebServer: KTU_MobileNumber sends send_otp and
 * opens KTU_Otp, which sends verify_otp and then validate_user and routes to MainActivity or
 * RegisterActivity by the response. The last test checks that a list response with status 3 signs
 * the user out and returns to the phone screen. Responses are enqueued in the order the screens
 * send requests, and token() reads the Firebase Messaging token the app sends as deviceId.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;
import com.gallavik.ktuonlinestudy.login.RegisterActivity;
import com.google.firebase.messaging.FirebaseMessaging;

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

/** Phone sign-in (KTU_MobileNumber, KTU_Otp) and the end of a session on status 3. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String PHONE = "9876543210";
    private MockWebServer server;
    private PreferencesManager preferences;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Reads back the values the screens store after sign-in.
        preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void phoneNumberIsSentAndOtpScreenOpens() throws Exception {
        server.enqueue(TestSupport.json("{\"response\":true,\"message\":\"OTP sent\"}"));
        KTU_MobileNumber activity = submitPhone();
        RecordedRequest request = server.takeRequest();
        assertEquals("/authenticate.php?type=send_otp", request.getPath());
        String body = request.getBody().readUtf8();
        // Only the start of the date field is fixed because it changes with the clock; the body
        // ends with type=original-apk.
        assertTrue(body, body.startsWith("phone=" + PHONE + "&deviceId=" + token() + "&date=2"));
        assertTrue(body, body.endsWith("&type=original-apk"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_Otp.class.getName(), next.getComponent().getClassName());
        // The phone number is passed on to the OTP screen as the "phone" extra.
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPhoneNumberShowsServerMessage() throws Exception {
        server.enqueue(TestSupport.json("{\"response\":false,\"message\":\"Number blocked\"}"));
        KTU_MobileNumber activity = submitPhone();
        // When response is false the server's message is shown and no screen is started.
        assertEquals("Number blocked", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otpShorterThanSixIsRefused() {
        KTU_Otp activity = submitOtp("12345");
        // A five-digit code is refused on the screen with a toast and no request is sent.
        assertEquals("Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void knownUserIsSignedInAndMainScreenOpens() throws Exception {
        server.enqueue(TestSupport.json("{\"response\":true,\"message\":\"ok\"}"));
        // The second response answers validate_user; its userid, scheme_id and department_id are
        // the values checked in the preferences below.
        server.enqueue(TestSupport.json("{\"response\":true,\"userid\":\"42\",\"scheme_id\":\"5\","
                + "\"scheme_name\":\"2019\",\"email\":\"a@b.c\",\"name\":\"Anu\",\"department_id\":\"2\"}"));
        Intent next = verifiedUserRoute();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(preferences.getBooleanValue("is_logged_in"));
        assertEquals("42", preferences.getStringValue("user_id"));
        assertEquals(token(), preferences.getStringValue("device_id"));
        assertEquals("5", preferences.getStringValue("scheme_id"));
        assertEquals("2", preferences.getStringValue("department_id"));
        assertEquals(PHONE, preferences.getStringValue("phone"));
    }

    @Test
    public void unknownUserIsSentToRegistration() throws Exception {
        server.enqueue(TestSupport.json("{\"response\":true,\"message\":\"ok\"}"));
        // A false validate_user response sends the user to registration with the phone number, and
        // nothing marks them signed in.
        server.enqueue(TestSupport.json("{\"response\":false}"));
        Intent next = verifiedUserRoute();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertFalse(preferences.getBooleanValue("is_logged_in"));
    }

    @Test
    public void statusThreeOnAListEndsTheSession() throws Exception {
        // Stores user 42 with device id old-device so MainActivity's list request carries them.
        TestSupport.signIn("42", "old-device");
        server.enqueue(TestSupport.json("{\"status\":3,\"message\":\"Signed in elsewhere\"}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("device_id=old-device&userid=42"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_MobileNumber.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the signed-out user cannot go back
        // into the main screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Signed in elsewhere", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getBooleanValue("is_logged_in"));
        // Signing out sets user_id to "" and is_logged_in to false.
        assertEquals("", preferences.getStringValue("user_id"));
    }

    private KTU_MobileNumber submitPhone() {
        KTU_MobileNumber activity = Robolectric.buildActivity(KTU_MobileNumber.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(PHONE);
        activity.findViewById(R.id.validate).performClick();
        // Either a toast or a started screen ends the phone submission, so the wait covers both
        // outcomes.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0
                || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /**
     * Does not wait, because a short code is refused at once; callers that expect requests wait
     * themselves.
     */
    private KTU_Otp submitOtp(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KTU_Otp.class).putExtra("phone", PHONE);
        KTU_Otp activity = Robolectric.buildActivity(KTU_Otp.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.otp)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /** Enters a valid code, checks verify_otp and validate_user, returns the screen opened. */
    private Intent verifiedUserRoute() throws Exception {
        Activity activity = submitOtp("123456");
        // The next screen starts only after both verify_otp and validate_user have been answered.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RecordedRequest verify = server.takeRequest();
        assertEquals("/authenticate.php?type=verify_otp", verify.getPath());
        assertEquals("phone=" + PHONE + "&otp=123456", verify.getBody().readUtf8());
        RecordedRequest validate = server.takeRequest();
        assertEquals("/authenticate.php?type=validate_user", validate.getPath());
        // validate_user carries the phone number and the token as deviceId, followed by more
        // fields.
        assertTrue(validate.getBody().readUtf8().startsWith("phone=" + PHONE + "&deviceId=" + token() + "&"));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String token() {
        // The same token the app reads, so request bodies and stored device_id can be compared
        // with it.
        return FirebaseMessaging.getInstance().getToken().getResult();
    }
}
