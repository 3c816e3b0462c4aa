package com.gallavik.ktuonlinestudy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Shared test helpers: a MockWebServer at the app's base_url, a stored session, and waiting for
 * answers that Retrofit posts to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a MockWebServer on the host and port of the app's base_url setting. */
    public static MockWebServer startServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        return server;
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Stores a signed-in session as KTU_Otp does. */
    public static void signIn(String userId, String deviceId) {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesManager preferences = new PreferencesManager(context);
        preferences.setBooleanValue(context.getString(R.string.is_logged_in), true);
        preferences.setStringValue(context.getString(R.string.user_id), userId);
        preferences.setStringValue(context.getString(R.string.device_id), deviceId);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
