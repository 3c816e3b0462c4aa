/*
 * Drives the subject video list screen against a MockWebServer, with a stored session for user 7
 * on device dev-1. One test goes from My Subjects in MainActivity to the list and pages through
 * it, checking the form fields each page request carries and how a module that continues across
 * pages is merged. The other tests cover an empty first page with retry, no network, and a status
 * 3 answer. Answers are queued before each screen starts because the screens ask for data while
 * starting.
 */
package com.gallavik.ktuonlinestudy;

import static com.gallavik.ktuonlinestudy.MainScreenTest.module;
import static com.gallavik.ktuonlinestudy.MainScreenTest.page;
import static com.gallavik.ktuonlinestudy.MainScreenTest.texts;
import static com.gallavik.ktuonlinestudy.MainScreenTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.ktuonlinestudy.login.PreferencesManager;
import com.gallavik.ktuonlinestudy.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** My Subjects and a subject's video list (SubjectVideoListActivity). */
@RunWith(RobolectricTestRunner.class)
public class SubjectVideosTest {
    /**
     * A new server is made for each test and shut down after it, so queued answers and request
     * counts do not carry over between tests.
     */
    private MockWebServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("7", "dev-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SubjectVideoListActivity start(Intent intent) {
        return Robolectric.buildActivity(SubjectVideoListActivity.class, intent).setup().get();
    }

    /**
     * The list screen reads the subject to show from the select_subject extra.
     */
    private Intent listOf(String subjectId) {
        return new Intent(context, SubjectVideoListActivity.class).putExtra("select_subject", subjectId);
    }

    @Test
    public void mySubjectsOpensTheTappedSubjectsVideosPageByPage() throws Exception {
        server.enqueue(TestSupport.json("{\"status\":1,\"data\":{\"subject\":[{\"subject_id\":\"s9\",\"subject_name\":\"Maths\","
                + "\"image\":\"\",\"total_videos\":\"4\",\"amount\":\"100\",\"discount\":\"0\"}]}}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("showmy_subject", true)).setup().get();
        RecyclerView subjects = main.findViewById(R.id.lsv_cat_item);
        TestSupport.waitFor(() -> subjects.getChildCount() > 0);
        subjects.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectVideoListActivity.class.getName(), opened.getComponent().getClassName());
        // Consumes the subject-list request so that later takeRequest calls return the video page
        // requests in order.
        server.takeRequest();

        // Page 1 fits on the screen, so page 2 follows at once; its first module continues Module A.
        server.enqueue(TestSupport.json(page(module("Module A", video("1", "1"), video("2", "0")))));
        server.enqueue(TestSupport.json(page(module("Module A", video("3", "1")), module("Module B", video("4", "1")))));
        server.enqueue(TestSupport.json(page()));
        SubjectVideoListActivity activity = start(opened);
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        // Six rows: the Module A header, Videos 1, 2 and 3 (page 2's Module A adds to the existing
        // section, with no second header), then the Module B header and Video 4.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("search_subject_id=s9") && body.contains("page=1")
                && body.contains("device_id=dev-1") && body.contains("userid=7"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=2"));
        assertEquals(List.of("Module A", "Video 1", "M", "", "Video 2", "M", ""), texts(list).subList(0, 7));

        // Scrolling to the bottom asks for page 3. That makes four requests in all, counting the
        // subject list and pages 1 and 2, and the empty answer leaves the row count at six.
        list.scrollBy(0, 10000);
        // The footer goes in before page 3 is asked for and leaves with its answer.
        TestSupport.waitFor(() -> server.getRequestCount() == 4 && list.getAdapter().getItemCount() == 6
                && texts(list).contains("Video 4"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=3"));
        assertTrue(texts(list).containsAll(List.of("Video 3", "Module B", "Video 4")));
        assertEquals(6, list.getAdapter().getItemCount());

        // Back at the top, child 0 is the Module A header, so child 1 is the Video 1 row. Tapping
        // it opens the detail screen and records that video's id in Constant.LATEST_IDD.
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> texts(list).contains("Video 1"));
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", Constant.LATEST_IDD);
    }

    @Test
    public void emptyFirstPageShowsErrorViewAndRetryLoadsAgain() {
        // Three answers: the empty first page that brings up the error view, the page loaded by
        // retry, and an empty page for the follow-up request that a page fitting on screen causes.
        server.enqueue(TestSupport.json(page()));
        server.enqueue(TestSupport.json(page(module("Module A", video("1", "1")))));
        server.enqueue(TestSupport.json(page()));
        SubjectVideoListActivity activity = start(listOf("s9"));
        View error = activity.findViewById(R.id.empty_container);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.server_error),
                ((TextView) activity.findViewById(R.id.errorTextViewSubTitle)).getText().toString());

        activity.findViewById(R.id.button_retry).performClick();
        RecyclerView list = activity.findViewById(R.id.lsv_cat_item);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(texts(list).contains("Video 1"));
    }

    @Test
    public void noNetworkShowsNoNetworkView() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its no-internet view, hides the progress bar and
        // sends no request.
        shadowOf(manager).setActiveNetworkInfo(null);
        SubjectVideoListActivity activity = start(listOf("s9"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void status3EndsTheSession() {
        // A status 3 answer opens the mobile-number sign-in screen and empties the stored user id.
        server.enqueue(TestSupport.json("{\"status\":3,\"message\":\"Session expired\"}"));
        SubjectVideoListActivity activity = start(listOf("s9"));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(KTU_MobileNumber.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new PreferencesManager(context).getStringValue("user_id"));
    }
}
