/*
 * Seeds the database with one downloaded video, opens the Downloads tab of the main screen, and
 * follows the row to the offline detail screen and then to the player. It checks that the stored
 * fields show up on each screen and in the extras each screen receives: id 12 for the detail
 * screen, and the local file name and remote URL for the player. The main screen's page request is
 * answered with MainScreenTest's page, and texts comes from the same class.
 */
package com.gallavik.ktuonlinestudy;

import static com.gallavik.ktuonlinestudy.MainScreenTest.page;
import static com.gallavik.ktuonlinestudy.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.ktuonlinestudy.database.ApplicationDatabase;
import com.gallavik.ktuonlinestudy.database.Videos;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** The downloads list and the offline detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("7", "dev-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsListOpensOfflineDetailWhichPlaysTheLocalFile() {
        Context context = RuntimeEnvironment.getApplication();
        // Empties the database that the process keeps, so the list shows only the seeded row.
        ApplicationDatabase.getInstance(context).cleanUp();
        ApplicationDatabase.getInstance(context).getApplicationDAO().insertNewVideo(new Videos("v12.enc", "t12.png",
                "s9", "12", "12", "Loops", "https://localhost/v12.wav", "05:00", "Scheme A", "c1",
                "<p>About loops</p>", "https://localhost/t12.png", "server_url", null, "0", "200", "25"));
        // The main screen requests its page on start, and this queued answer lets it finish
        // loading.
        server.enqueue(TestSupport.json(page()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_downloads);
        // The list fills only after the tab switch, so the wait lasts until the view exists and
        // has a row.
        TestSupport.waitFor(() -> main.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // For the seeded amount 200 and value 25 the price text must read ₹ 150.0, and the last
        // text view is empty.
        assertEquals(List.of("Loops", "Scheme A", "₹ 150.0", ""), texts(list));

        list.getChildAt(0).performClick();
        // The click only records the intent, and the detail screen is then built from that same
        // intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflineVideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("id"));

        OfflineVideoDetailActivity detail = Robolectric.buildActivity(OfflineVideoDetailActivity.class, opened).setup().get();
        List<String> shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(List.of("Loops", "Scheme: Scheme A", "Duration: 05:00")));
        WebView description = detail.findViewById(R.id.desweb);
        // The description is HTML loaded into a WebView, so it is checked through the shadow's
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<p>About loops</p>"));

        detail.findViewById(R.id.imageView3).performClick();
        // The play button passes the player both the local file name and the remote URL.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v12.enc", play.getStringExtra("imgLocalPath"));
        assertEquals("https://localhost/v12.wav", play.getStringExtra("imgUrl"));
    }
}
