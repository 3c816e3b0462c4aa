/*
 * Tests the two detail screens, SubjectVideoDetailActivity and VideoDetailActivity, against a
 * MockWebServer with a stored session and Constant.LATEST_IDD set to the video to load. Each test
 * queues the detail answer before opening a screen, because the screen requests it while starting,
 * then waits until the request has been made and the progress bar is hidden. The cases cover free
 * and paid videos, the add-to-cart and buy-now calls, a status 3 sign-out, a server error with
 * retry, no network with retry on both screens, and the favourite toggle kept in the activity's
 * database.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;
import com.gallavik.ktuonlinestudy.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("u1", "d1");
        // The detail screens read the video id from this static field, so setUp sets it for every
        // test; the request body carries it as video_id.
        Constant.LATEST_IDD = "v1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a successful detail answer for video v1 of subject s1. free is "1" for a free video,
     * which shows the play and download icons, and "0" for a paid one, which shows the paid
     * layout. Amount 500 with discount 10 gives the 450.0 sent to addcart.
     */
    private static MockResponse detail(String free) {
        return TestSupport.json("{\"status\":1,\"message\":\"ok\",\"result\":{\"id\":\"v1\",\"video_id\":\"v1\","
                + "\"subject_id\":\"s1\",\"scheme_id\":\"2\",\"scheme_name\":\"2019\",\"video_title\":\"Intro\","
                + "\"video_description\":\"<p>About</p>\",\"video_duration\":\"10:00\","
                + "\"video_thumbnail_b\":\"http://127.0.0.1:1/t.jpg\",\"video_url\":\"http://127.0.0.1:1/v.mp4\","
                + "\"video_type\":\"server_url\",\"free\":\"" + free + "\",\"amount\":\"500\",\"discount\":\"10\","
                + "\"activepurchase\":false}}");
    }

    /**
     * Builds and starts the screen, then runs the main looper until at least the given number of
     * requests has reached the server and the progress bar is gone. waitFor stops after five
     * seconds, so a screen that never gets there fails the caller's assertions.
     */
    private <T extends Activity> T open(Class<T> screen, int requests) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        TestSupport.waitFor(() -> server.getRequestCount() >= requests
                && activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return activity;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void freeVideoShowsPlayAndDownload() throws Exception {
        server.enqueue(detail("1"));
        SubjectVideoDetailActivity activity = open(SubjectVideoDetailActivity.class, 1);

        RecordedRequest request = server.takeRequest();
        assertEquals("/api.php?singlesubjectvideo", request.getPath());
        assertEquals("userid=u1&video_id=v1&device_id=d1", request.getBody().readUtf8());
        assertEquals(View.VISIBLE, visibility(activity, R.id.imageView3));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imageViewDownload));
        assertEquals(View.GONE, visibility(activity, R.id.layout_paid));
        assertEquals(View.GONE, visibility(activity, R.id.error_container));
    }

    @Test
    public void paidVideoAddsSubjectToCartAndBuysNow() throws Exception {
        // Three answers, in request order: the detail, addcart, then buynow.
        server.enqueue(detail("0"));
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"Subject added\"}"));
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"ok\"}"));
        VideoDetailActivity activity = open(VideoDetailActivity.class, 1);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_paid));
        assertEquals(View.GONE, visibility(activity, R.id.imageView3));
        assertEquals(View.GONE, visibility(activity, R.id.imageViewDownload));
        // Consumes the detail request so the next takeRequest returns addcart.
        server.takeRequest();

        activity.findViewById(R.id.btn_add_cart).performClick();
        TestSupport.waitFor(() -> "Subject added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Subject added", ShadowToast.getTextOfLatestToast());
        RecordedRequest add = server.takeRequest();
        assertEquals("/api.php?type=addcart", add.getPath());
        // Adding to cart from a video sends the subject id s1 as videoid, with purchase_type
        // Subject and the discounted 450.0.
        assertEquals("userid=u1&videoid=s1&amount=450.0&purchase_type=Subject&device_id=d1", add.getBody().readUtf8());

        activity.findViewById(R.id.btn_buy_now).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("/api.php?type=buynow", server.takeRequest().getPath());
        assertEquals(VideoCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidSessionEndsIt() {
        server.enqueue(TestSupport.json("{\"status\":3,\"message\":\"Signed out\"}"));
        VideoDetailActivity activity = open(VideoDetailActivity.class, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_MobileNumber.class.getName(), next.getComponent().getClassName());
        // The sign-in screen starts in a new task that clears the old one, so Back does not return
        // to the signed-in screens. The server's message is shown as a toast and the stored user
        // id is emptied.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("Signed out", ShadowToast.getTextOfLatestToast());
        assertEquals("", new PreferencesManager(activity).getStringValue(activity.getString(R.string.user_id)));
    }

    @Test
    public void failedDetailShowsErrorAndRetryLoadsIt() {
        // An HTTP 500 answer to the first detail request shows the error container; the second
        // queued answer serves the retry.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(detail("1"));
        VideoDetailActivity activity = open(VideoDetailActivity.class, 1);
        assertEquals(View.VISIBLE, visibility(activity, R.id.error_container));

        activity.findViewById(R.id.action_retry).performClick();
        TestSupport.waitFor(() -> server.getRequestCount() >= 2
                && visibility(activity, R.id.imageView3) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.error_container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imageView3));
    }

    @Test
    public void noNetworkRetryLoadsTheDetailOncePerTapOnBothScreens() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored before each retry.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Both screens are used as SubjectVideoDetailActivity, since VideoDetailActivity extends
        // it. The server is shared across both passes, so requests are counted from a baseline
        // taken on each pass.
        for (Class<? extends SubjectVideoDetailActivity> screen
                : List.of(SubjectVideoDetailActivity.class, VideoDetailActivity.class)) {
            shadowOf(manager).setActiveNetworkInfo(null);
            int requests = server.getRequestCount();
            // With no network no request is sent, so the baseline count is already met and open
            // waits only for the progress bar.
            SubjectVideoDetailActivity activity = open(screen, requests);
            assertEquals(View.VISIBLE, visibility(activity, R.id.no_internet_container));

            shadowOf(manager).setActiveNetworkInfo(network);
            server.enqueue(detail("1"));
            activity.findViewById(R.id.btn_retry).performClick();
            TestSupport.waitFor(() -> visibility(activity, R.id.imageView3) == View.VISIBLE);
            assertEquals(View.GONE, visibility(activity, R.id.no_internet_container));
            assertEquals(View.VISIBLE, visibility(activity, R.id.imageView3));
            // One tap must send exactly one detail request.
            assertEquals(requests + 1, server.getRequestCount());
        }
    }

    @Test
    public void favouriteToggleAddsAndRemovesRowAndSwapsIcon() {
        server.enqueue(detail("1"));
        VideoDetailActivity activity = open(VideoDetailActivity.class, 1);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Menu item 0 is the favourite action; its icon shows whether v1 has a row in the
        // favourites table.
        assertEquals(R.drawable.fav, shadowOf(toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_fav));
        // Each toggle adds the row to the activity's db or deletes it, and the icon follows:
        // fav_hover when the row is stored, fav when it is not.
        assertEquals(1, activity.db.getFavRow("v1").size());
        assertEquals(R.drawable.fav_hover, shadowOf(toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.add_favorite_msg), ShadowToast.getTextOfLatestToast());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_fav));
        assertEquals(0, activity.db.getFavRow("v1").size());
        assertEquals(R.drawable.fav, shadowOf(toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());
    }
}
