/*
 * Tests the cart screen against a MockWebServer. setUp queues a two-item cart and waits until the
 * total is shown; each test then removes rows through the confirm dialog or places an order. The
 * tests check the form-encoded bodies of removecart and placeorder, the total after each removal,
 * the empty state, that removals answered out of order still remove the rows that were tapped, and
 * that placing an order with no payment result sends nothing.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VideoCartTest {
    private static final String OK = "{\"status\":1,\"message\":\"ok\"}";
    private MockWebServer server;
    private VideoCartActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("u1", "d1");
        // Queued before the activity is built because the screen asks for the cart while starting.
        // 199 less 15 percent is 169.15 and 333 less 10 percent is 299.70, so the total is 468.85.
        // Thumbnail URLs point at port 1, away from the mock server, so image loads cannot take
        // its queued answers.
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"ok\",\"result\":["
                + "{\"id\":\"1\",\"cart_id\":\"c1\",\"video_title\":\"Maths\",\"video_thumbnail_s\":\"http://127.0.0.1:1/a.jpg\",\"amount\":\"199\",\"discount\":\"15\"},"
                + "{\"id\":\"2\",\"cart_id\":\"c2\",\"video_title\":\"Physics\",\"video_thumbnail_s\":\"http://127.0.0.1:1/b.jpg\",\"amount\":\"333\",\"discount\":\"10\"}]}"));
        activity = Robolectric.buildActivity(VideoCartActivity.class).setup().get();
        TestSupport.waitFor(() -> total().length() > 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.total_amount)).getText().toString();
    }

    private void removeFirstRow() {
        removeRow(0);
    }

    /**
     * Taps the row's remove icon, then confirms through the positive button of the most recent
     * AlertDialog.
     */
    private void removeRow(int index) {
        RecyclerView list = activity.findViewById(R.id.cart_recycler_view);
        list.getChildAt(index).findViewById(R.id.removeImg).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cartListsItemsAndRemovesThemAfterConfirmation() throws Exception {
        RecyclerView list = activity.findViewById(R.id.cart_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Total Amount : \u20b9 468.85", total());
        // The first recorded request is the cart load made in setUp.
        RecordedRequest cart = server.takeRequest();
        assertEquals("userid=u1&device_id=d1", cart.getBody().readUtf8());
        assertEquals("application/x-www-form-urlencoded", cart.getHeader("Content-Type"));

        server.enqueue(TestSupport.json(OK));
        server.enqueue(TestSupport.json(OK));
        removeFirstRow();
        // Removing c1 leaves only the Physics row, so the total falls to 299.70.
        TestSupport.waitFor(() -> total().endsWith("299.70"));
        assertEquals("Total Amount : \u20b9 299.70", total());
        RecordedRequest remove = server.takeRequest();
        assertEquals("/api.php?removecart", remove.getPath());
        assertEquals("userid=u1&cartid=c1&device_id=d1", remove.getBody().readUtf8());
        assertEquals(1, list.getAdapter().getItemCount());

        // Waits for the RecyclerView to lay out the one remaining row before child 0 is tapped
        // again.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        removeFirstRow();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("userid=u1&cartid=c2&device_id=d1", server.takeRequest().getBody().readUtf8());
        // With the cart empty, the no-records view shows the cart_is_empty text and the button bar
        // is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_records_container).getVisibility());
        assertEquals(activity.getString(R.string.cart_is_empty),
                ((TextView) activity.findViewById(R.id.txt_no_records)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());
    }

    @Test
    public void rowsTappedBeforeTheFirstRemovalIsAnsweredAreTheOnesRemoved() {
        // The first row's removal is answered first, while the second row's is still pending.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The delay is chosen by the cart id in the body. removeRow(1) runs before either
                // answer arrives, so child 1 is still the c2 row when it is tapped.
                int delay = request.getBody().readUtf8().contains("cartid=c1") ? 300 : 900;
                return TestSupport.json(OK).setHeadersDelay(delay, TimeUnit.MILLISECONDS);
            }
        });
        removeRow(0);
        removeRow(1);
        RecyclerView list = activity.findViewById(R.id.cart_recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void placeOrderPlacesNothingUnpaidAndPostsTheOrderWhenPaid() throws Exception {
        // Without a payment result, placing the order only shows a toast, and the request count
        // stays at the single cart load.
        activity.findViewById(R.id.txt_place_order).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Payment not made", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        server.enqueue(TestSupport.json(OK));
        // Sends the payment-result broadcast with code 200 and a colon-separated response. Its
        // paymentId becomes payment_id in the order request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ai.devsupport.instamojo").putExtra("code", 200)
                .putExtra("response", "status=success:orderId=o1:txnId=t1:paymentId=MOJO1:token=k1"));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        server.takeRequest();
        RecordedRequest order = server.takeRequest();
        assertEquals("/api.php?type=placeorder", order.getPath());
        // The cart ids are joined by a comma (encoded as %2C), the amount is the 468.85 total, and
        // the raw payment response is passed on, form-encoded, as resp.
        assertEquals("userid=u1&payment_id=MOJO1&cartids=c1%2Cc2&amount=468.85&purchase_type=Video&device_id=d1"
                + "&resp=status%3Dsuccess%3AorderId%3Do1%3AtxnId%3Dt1%3ApaymentId%3DMOJO1%3Atoken%3Dk1",
                order.getBody().readUtf8());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After the order the app returns to MainActivity showing My Subjects.
        assertTrue(next.getBooleanExtra("showmy_subject", false));
        assertEquals(2, server.getRequestCount());
    }
}
