/*
 * Robolectric tests drive MainActivity's browse list, its my videos tab and its menu against a
 * MockWebServer, with user 7 signed in and scheme s1 and department d1 stored before each test.
 * The helpers video, module and page build the JSON the lists read, and texts flattens the visible
 * text of a list so its rows can be compared as strings. A test either enqueues responses, which
 * the server hands out in the order requests arrive, or installs a Dispatcher through serveBrowse
 * that answers by page number. Loads finish on other threads, so every check on the screen is
 * preceded by TestSupport.waitFor.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** MainActivity and the lists it hosts: browse (SearchFragment) and my videos. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A new server is started for each test and shut down in tearDown, so responses queued by one
     * test never reach another.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // User id 7 is the value the tests later look for as userid=7 in request bodies.
        TestSupport.signIn("7", "dev-1");
        PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
        // These two values are expected back in the browse request as search_scheme_id=s1 and
        // search_department_id=d1.
        preferences.setStringValue("scheme_id", "s1");
        preferences.setStringValue("department_id", "d1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The free argument is "1" or "0"; a priced video has amount 200 and discount 25, which the
     * tests expect to be shown as "₹ 150.0", that is 200 less 25 percent.
     */
    static String video(String id, String free) {
        return "{\"video_id\":\"" + id + "\",\"video_title\":\"Video " + id + "\",\"module_name\":\"M\",\"free\":\""
                + free + "\",\"amount\":\"200\",\"discount\":\"25\",\"video_thumbnail_b\":\"\"}";
    }

    /**
     * Joins the given video objects into the module's results array, so a call with no videos
     * gives an empty array.
     */
    static String module(String name, String... videos) {
        return "{\"module_name\":\"" + name + "\",\"results\":[" + String.join(",", videos) + "]}";
    }

    /**
     * Wraps the modules under VIDEO with status 1; page() with no modules gives an empty VIDEO
     * array, which the tests serve when a list should receive nothing more.
     */
    static String page(String... modules) {
        return "{\"status\":1,\"message\":\"ok\",\"VIDEO\":[" + String.join(",", modules) + "]}";
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        // Walks the tree depth first, so texts come out in child order, and a TextView whose text
        // is empty still adds an "" entry, which is why the expected lists contain empty strings.
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE ends the walk for its whole subtree, so rows and texts hidden
        // inside it are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Opens the my videos tab and waits until its list shows rows. */
    private static void showMyVideos(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_my_videos);
        // Both conditions are needed: the fragment swap happens first, and its rows appear only
        // after its own request has been answered.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyVideosFragment
                && ((RecyclerView) activity.findViewById(R.id.lsv_cat_item)).getChildCount() > 0);
    }

    /**
     * A null intent is passed through to buildActivity; setup takes the activity through create,
     * start and resume.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void browseListsModulesWithFreeAndPricedRowsAndAddsNextPageOnScroll() throws Exception {
        // Page 1 holds Module A with a free and a priced video and Module B with one video; the
        // second queued response answers the page 2 request.
        server.enqueue(TestSupport.json(page(module("Module A", video("1", "1"), video("2", "0")),
                module("Module B", video("3", "1")))));
        server.enqueue(TestSupport.json(page(module("Module B", video("4", "1")))));
        MainActivity activity = start(null);
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        TestSupport.waitFor(() -> list.getChildCount() > 0);

        // takeRequest returns requests in arrival order, so this is the page 1 browse request.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("search_scheme_id=s1") && body.contains("search_department_id=d1")
                && body.contains("page=1") && body.contains("userid=7"));
        List<String> shown = texts(list);
        // The first nine texts are the Module A header and then four texts per video row: title,
        // module name, price label and an empty text; Video 1 is free and shows "Free", Video 2
        // shows "₹ 150.0".
        assertEquals(List.of("Module A", "Video 1", "M", "Free", "", "Video 2", "M", "₹ 150.0", ""),
                shown.subList(0, 9));

        // Scrolling far past the end makes the list ask for page 2; the adapter then holds 6
        // items.
        list.scrollBy(0, 10000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=2"));
        // A second scroll is needed because only bound rows hold text, so Video 4 is found only
        // once it has been scrolled into view.
        list.scrollBy(0, 10000);
        TestSupport.waitFor(() -> texts(list).contains("Video 4"));
        assertTrue(texts(list).contains("Video 4"));

        list.scrollToPosition(0);
        TestSupport.waitFor(() -> texts(list).contains("Video 1"));
        // Child 0 is the Module A header, so child 1 is the Video 1 row; clicking it stores the
        // video id in Constant.LATEST_IDD and starts VideoDetailActivity.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", Constant.LATEST_IDD);
    }

    @Test
    public void failedRequestShowsErrorViewAndRetryLoadsAgain() {
        // The first request is cut off before any response so the load fails; the second response
        // is served to the retry.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(TestSupport.json(page(module("Module A", video("1", "1")))));
        MainActivity activity = start(null);
        View error = activity.findViewById(R.id.empty_container);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.errorTextViewSubTitle)).getText().toString().isEmpty());

        activity.findViewById(R.id.button_retry).performClick();
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        // A successful retry hides the error view again.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(texts(list).contains("Video 1"));
    }

    /** Page 1 of twelve videos under one header, so the list scrolls; later pages as given. */
    private void serveBrowse(Dispatcher laterPages) {
        // The dispatcher replaces the response queue for the rest of the test: any request whose
        // body has page=1 gets twelve free videos under one header, and any other request is
        // passed to laterPages.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The body is cloned before reading because readUtf8 drains the buffer, and the
                // test later reads the same body through takeRequest.
                if (!request.getBody().clone().readUtf8().contains("page=1")) {
                    return laterPages.dispatch(request);
                }
                String[] videos = new String[12];
                // Gives video ids "1" to "12"; with the Module A header the adapter holds 13
                // items.
                Arrays.setAll(videos, i -> video(String.valueOf(i + 1), "1"));
                return TestSupport.json(page(module("Module A", videos)));
            }
        });
    }

    @Test
    public void browseRetryAfterAFailedNextPageStartsAgainFromPageOne() throws Exception {
        // Starts false, so the first later-page request is cut off and every one after it gets a
        // page holding Video 20.
        AtomicBoolean failed = new AtomicBoolean();
        serveBrowse(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return failed.getAndSet(true) ? TestSupport.json(page(module("Module B", video("20", "1"))))
                        : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        MainActivity activity = start(null);
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        // Scrolling to the end asks for page 2, which fails and shows the error view.
        list.scrollBy(0, 10000);
        View error = activity.findViewById(R.id.empty_container);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.button_retry).performClick();
        // Three requests are page 1, the failed page 2 and the retry; 13 items means the retry
        // reloaded page 1 in place of the list rather than adding to it.
        TestSupport.waitFor(() -> server.getRequestCount() == 3 && list.getAdapter().getItemCount() == 13);
        server.takeRequest();
        server.takeRequest();
        // The first two requests are skipped; the retry itself asks for page=1, not page 2.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=1"));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingBrowseWhileANextPageLoadsOpensTheNextTab() {
        serveBrowse(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Later pages are empty and delayed by two seconds, so the browse page 2 request
                // is still open when the tab changes.
                return TestSupport.json(page()).setHeadersDelay(2, TimeUnit.SECONDS);
            }
        });
        MainActivity activity = start(null);
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        list.scrollBy(0, 10000);
        // A second request means page 2 is in flight.
        TestSupport.waitFor(() -> server.getRequestCount() == 2);

        showMyVideos(activity);
        // The my videos request is answered with the twelve-video page 1, so Video 1 appearing
        // shows the tab loaded while the browse page 2 was still pending.
        assertTrue(texts(activity.findViewById(R.id.lsv_cat_item)).contains("Video 1"));
    }

    @Test
    public void myVideosTabListsTheBoughtVideos() throws Exception {
        // The first queued response goes to browse and is empty; the second goes to my videos.
        server.enqueue(TestSupport.json(page()));
        server.enqueue(TestSupport.json(page(module("Module C", video("8", "0")))));
        MainActivity activity = start(null);
        // Waiting for the browse request first keeps the two queued responses matched to the right
        // screens.
        TestSupport.waitFor(() -> server.getRequestCount() == 1);
        showMyVideos(activity);

        // Skips the browse request so the next one taken is the my videos request.
        server.takeRequest();
        okhttp3.mockwebserver.RecordedRequest request = server.takeRequest();
        assertEquals("/api.php?myvideos", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("userid=7"));
        assertEquals(List.of("Module C", "Video 8", "M", "₹ 150.0", ""),
                texts(activity.findViewById(R.id.lsv_cat_item)));
    }

    @Test
    public void myVideosAsksForAFailedPageAgainOnTheNextScroll() {
        // While true, every request other than page 1 is cut off.
        AtomicBoolean pageTwoFails = new AtomicBoolean(true);
        serveBrowse(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return pageTwoFails.get() ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : TestSupport.json(page(module("Module C", video("20", "0"))));
            }
        });
        MainActivity activity = start(null);
        showMyVideos(activity);
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        list.scrollBy(0, 10000);
        // At least three requests are browse page 1, my videos page 1 and the failed my videos
        // page 2; 13 items means the failure added nothing.
        TestSupport.waitFor(() -> server.getRequestCount() >= 3 && list.getAdapter().getItemCount() == 13);

        pageTwoFails.set(false);
        // Scrolling back a little and then to the end again asks for the failed page once more,
        // which now succeeds with Video 20.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        TestSupport.waitFor(() -> texts(list).contains("Video 20"));
        assertTrue(texts(list).contains("Video 20"));
    }

    @Test
    public void showMySubjectOpensMySubjectsAndMenuOpensCartAndNotifications() {
        // Answers the subject list request with an empty subject array.
        server.enqueue(TestSupport.json("{\"status\":1,\"data\":{\"subject\":[]}}"));
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("showmy_subject", true));
        // The showmy_subject extra makes MainActivity open MySubjectFragment as its first content.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MySubjectFragment);

        // The cart and notification menu items each start their own activity.
        shadowOf(activity).clickMenuItem(R.id.menu_cart);
        assertEquals(VideoCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_notification);
        assertEquals(KTU_FirebaseNotification.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
