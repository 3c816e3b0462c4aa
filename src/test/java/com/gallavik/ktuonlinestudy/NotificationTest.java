/*
 * Robolectric tests cover the notification list screen, its adapter's age labels, its long-press
 * bottom sheet and the detail screen, with a MockWebServer answering for user 7. serveList
 * enqueues one response with two notifications whose dates are set relative to now by ago, and
 * openList waits until enough requests have arrived and both rows are bound. Marking and deleting
 * are checked by reading the seen column from notifications.db through storedSeen. Every list
 * opening uses up one queued response, so tests that reopen the list enqueue two.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Started fresh in setUp and shut down in tearDown for every test.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("7", "device-7");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Formats the moment that many seconds before now with the dd/MM/yyyy HH:mm:ss pattern the
     * adapter parses; for example ago(330) is five minutes and thirty seconds back.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    private void serveList() {
        // Notification 11 is 330 seconds old and is expected as "5min"; notification 12 is three
        // days and a minute old and is expected as "3d".
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"ok\",\"data\":{\"Notification\":["
                + "{\"id\":\"11\",\"title\":\"Exam dates\",\"message\":\"Exams start in May\",\"date\":\"" + ago(330) + "\"},"
                + "{\"id\":\"12\",\"title\":\"New videos\",\"message\":\"Maths module 3 added\",\"date\":\"" + ago(3 * 86400 + 60) + "\"}]}}"));
    }

    /**
     * requests is compared with the server's total count, which keeps growing, so a reopened list
     * passes 2.
     */
    private KTU_FirebaseNotification openList(Intent intent, int requests) {
        KTU_FirebaseNotification activity = Robolectric.buildActivity(KTU_FirebaseNotification.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> server.getRequestCount() >= requests && list.getChildCount() == 2);
        return activity;
    }

    private static View row(KTU_FirebaseNotification activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives a holder only for a bound row; openList's wait
        // for two children makes both positions usable.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsServedNotificationsWithTheirAge() throws Exception {
        serveList();
        KTU_FirebaseNotification activity = openList(null, 1);

        RecordedRequest request = server.takeRequest();
        assertEquals("/api.php?notification", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("userid=7"));
        // The device_id sent is the Firebase Messaging token, not the device id given to signIn.
        assertTrue(body, body.contains("device_id=" + FirebaseMessaging.getInstance().getToken().getResult()));
        View first = row(activity, 0);
        assertEquals("Exam dates", text(first, R.id.notification_title));
        assertEquals("Exams start in May", text(first, R.id.notification_desc));
        // 330 seconds is shown in whole minutes, 5 of them.
        assertEquals("5min", text(first, R.id.notification_time));
        View second = row(activity, 1);
        assertEquals("New videos", text(second, R.id.notification_title));
        assertEquals("3d", text(second, R.id.notification_time));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_container).getVisibility());
    }

    @Test
    public void failedRequestShowsEmptyView() throws Exception {
        // The first activity gets an HTTP 500; the second runs after the server is shut down so
        // its connection fails; both end on the empty view.
        server.enqueue(new MockResponse().setResponseCode(500));
        KTU_FirebaseNotification activity = Robolectric.buildActivity(KTU_FirebaseNotification.class).setup().get();
        View empty = activity.findViewById(R.id.empty_container);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        server.shutdown();
        KTU_FirebaseNotification unreachable = Robolectric.buildActivity(KTU_FirebaseNotification.class).setup().get();
        View emptyToo = unreachable.findViewById(R.id.empty_container);
        TestSupport.waitFor(() -> emptyToo.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyToo.getVisibility());
    }

    @Test
    public void ageLabelFollowsTheUnitRanges() throws Exception {
        // Both constructor arguments are null because only covertTimeToText is called.
        KTU_NotifyAdapter adapter = new KTU_NotifyAdapter(null, null);
        // The result is discarded; this call runs once before the timing-sensitive loop below.
        adapter.covertTimeToText(ago(0));
        // Dates hold whole seconds: start early in a second so that none passes while labelling.
        long now = System.currentTimeMillis();
        // If more than 300 ms of the current second have passed, sleep to the next second; for
        // example at 750 ms it sleeps 250 ms, leaving the loop most of a second before the clock
        // ticks.
        if (now % 1000 > 300) {
            Thread.sleep(1000 - now % 1000);
        }
        // Each value sits on a unit boundary: 60 and 119 seconds both give "1min", 86399 gives
        // "23hr", 30 days gives "4w", 31 days "1m", 360 days "12m" and 361 days "1y".
        long[] seconds = {59, 60, 119, 3599, 3600, 86399, 86400, 7 * 86400 - 1, 7 * 86400, 30 * 86400,
                31 * 86400, 360 * 86400, 361 * 86400};
        String[] labels = {"59sec", "1min", "1min", "59min", "1hr", "23hr", "1d", "6d", "1w", "4w",
                "1m", "12m", "1y"};
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        // Cut to whole seconds to match the pattern's precision, so each formatted date parses
        // back to exactly base minus the given seconds.
        long base = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(labels[i], adapter.covertTimeToText(format.format(new Date(base - seconds[i] * 1000))));
        }
        // A date that does not fit the pattern gives null.
        assertNull(adapter.covertTimeToText("yesterday"));
    }

    @Test
    public void tappingRowOpensDetail() {
        serveList();
        KTU_FirebaseNotification activity = openList(null, 1);

        // Row 1 is "New videos"; clicking it starts the detail screen and finishes the list.
        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_NotificationDetail.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The detail screen is built from the intent the list started, so its title and text come
        // from that intent.
        KTU_NotificationDetail detail = Robolectric.buildActivity(KTU_NotificationDetail.class, intent).setup().get();
        assertEquals("New videos", ((TextView) detail.findViewById(R.id.notify_title)).getText().toString());
        assertEquals("Maths module 3 added", ((TextView) detail.findViewById(R.id.notify_desc)).getText().toString());
    }

    @Test
    public void sheetMarksAndDeletesStoredStateAndReopensList() {
        // One response is for this opening and one for the list that mark reopens.
        serveList();
        serveList();
        KTU_FirebaseNotification activity = openList(null, 1);

        View sheet = openSheet(activity, 0);
        assertEquals("Mark as Read", text(sheet, R.id.mark));
        sheet.findViewById(R.id.mark).performClick();
        // After mark the row for id 11 holds seen 0, and the list restarts itself and finishes.
        assertEquals(Integer.valueOf(0), storedSeen("11"));
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTU_FirebaseNotification.class.getName(), reopened.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The reopened list is the second request seen by the server.
        KTU_FirebaseNotification again = openList(reopened, 2);
        openSheet(again, 0).findViewById(R.id.delete).performClick();
        // Delete removes the stored row for id 11, so no row is found.
        assertNull(storedSeen("11"));
        assertEquals(KTU_FirebaseNotification.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void sheetStillMarksTheNotificationAfterTheScreenIsRecreated() {
        serveList();
        serveList();
        // The controller is kept so the activity can be recreated with the sheet open.
        ActivityController<KTU_FirebaseNotification> controller =
                Robolectric.buildActivity(KTU_FirebaseNotification.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        openSheet(controller.get(), 0);

        // The recreated activity loads the list again, using the second queued response.
        KTU_FirebaseNotification recreated = controller.recreate().get();
        TestSupport.waitFor(() -> server.getRequestCount() == 2);
        // The fragment manager restores the open sheet, and it is the first fragment of the new
        // activity; its mark button must still act on notification 11.
        KTU_NotifyAdapter.CustomBottomSheetDialogFragment sheet = (KTU_NotifyAdapter.CustomBottomSheetDialogFragment)
                recreated.getSupportFragmentManager().getFragments().get(0);
        sheet.getView().findViewById(R.id.mark).performClick();
        assertEquals(Integer.valueOf(0), storedSeen("11"));
        assertTrue(recreated.isFinishing());
    }

    private static View openSheet(KTU_FirebaseNotification activity, int position) {
        // performLongClick returns true only if the long click was handled.
        assertTrue(row(activity, position).performLongClick());
        // The sheet is added to the fragment manager after the long click, so the test waits until
        // it is there.
        TestSupport.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        KTU_NotifyAdapter.CustomBottomSheetDialogFragment sheet = (KTU_NotifyAdapter.CustomBottomSheetDialogFragment)
                activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(sheet.getDialog().isShowing());
        return sheet.getView();
    }

    private static Integer storedSeen(String id) {
        // Reads with its own read-only connection; try-with-resources closes the cursor and the
        // database.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("notifications.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT seen FROM notification WHERE id = ?", new String[]{id})) {
            // null when no row holds the id, as after a delete.
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        }
    }
}
