/*
 * Checks where the launcher screen KTU_Mobile sends the user. Without a stored login it opens
 * phone-number entry at once, and signed in but with no active network it shows the network
 * message; in both cases it sends no request. Signed in with a network, it posts the stored phone
 * to check_password and routes by the returned status: 0 to phone-number entry, 1 to the main
 * screen, and 2 to password reset with the phone as username. routeFor holds the steps and
 * assertions the three status cases share.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;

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

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void launcherWithoutLoginOpensPhoneNumberScreen() {
        // No signIn call is made here, so the launcher starts with no stored login.
        KTU_Mobile activity = Robolectric.buildActivity(KTU_Mobile.class).setup().get();
        // The next screen is read with no wait, so the routing happens during setup, without the
        // server.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_MobileNumber.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void unknownPhoneOpensPhoneNumberScreen() throws Exception {
        assertEquals(KTU_MobileNumber.class.getName(), routeFor(0).getComponent().getClassName());
    }

    @Test
    public void accountWithPasswordOpensMainScreen() throws Exception {
        assertEquals(MainActivity.class.getName(), routeFor(1).getComponent().getClassName());
    }

    @Test
    public void accountWithoutPasswordOpensPasswordReset() throws Exception {
        Intent next = routeFor(2);
        assertEquals(KTU_Forgot_Password.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("username"));
    }

    @Test
    public void signedInWithoutNetworkIsToldSo() {
        TestSupport.signIn("7", "device-1");
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the launcher see no connection at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(KTU_Mobile.class).setup();
        assertEquals(context.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    /** Starts the launcher signed in, answers check_password with the status, returns the next screen. */
    private Intent routeFor(int status) throws Exception {
        TestSupport.signIn("7", "device-1");
        // The phone stored under the key phone is posted as username.
        new PreferencesManager(RuntimeEnvironment.getApplication()).setStringValue("phone", "9876543210");
        server.enqueue(TestSupport.json("{\"status\":" + status + ",\"message\":\"Checked\"}"));
        KTU_Mobile activity = Robolectric.buildActivity(KTU_Mobile.class).setup().get();
        // Waits until the check_password answer has been handled, which is what starts the next
        // screen.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("/authenticate.php?type=check_password", request.getPath());
        assertEquals("username=9876543210", request.getBody().readUtf8());
        // The server's message is shown as a toast for statuses 0, 1 and 2 alike.
        assertEquals("Checked", ShadowToast.getTextOfLatestToast());
        // The launcher finishes itself after routing, whatever the status.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
