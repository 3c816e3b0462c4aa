/*
 * Robolectric tests for RegisterActivity and its form. setUp serves LISTS, waits until the
 * spinners are filled from /authenticate.php?search=fetch and takes that request, so later
 * takeRequest calls begin with the form's own requests. fillForm picks index 1 in each spinner and
 * the first college from the pick-list dialog, and the tests check field validation, the
 * check_user then register requests, the stored preferences and what happens when the screen is
 * left mid-request.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Registration: RegisterActivity with RegisterFragment and the college pick-list. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * One scheme, one department, two colleges and one semester; each college is shown in the
     * pick-list as "name,location,code".
     */
    private static final String LISTS = "{\"status\":1,\"message\":\"ok\",\"data\":{"
            + "\"Scheme\":[{\"scheme_id\":\"5\",\"scheme_name\":\"2019\",\"include_semester\":\"1\"}],"
            + "\"Department\":[{\"department_id\":\"2\",\"department_name\":\"CSE\"}],"
            + "\"College\":[{\"count\":\"2\",\"name\":\"Alpha College\",\"location\":\"Town\",\"code\":\"AC1\"},"
            + "{\"count\":\"2\",\"name\":\"Beta Institute\",\"location\":\"City\",\"code\":\"BI2\"}],"
            + "\"Semester\":[{\"semester_id\":\"3\",\"semester_name\":\"S3\"}]}}";
    private MockWebServer server;
    /**
     * Kept so a test can pause, stop and destroy the activity.
     */
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.enqueue(TestSupport.json(LISTS));
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        // The semester spinner is filled from the same response as the others, so its count shows
        // the lists have arrived.
        TestSupport.waitFor(() -> spinner(R.id.spinner_semester).getCount() > 0);
        // Takes the fetch request so it is not mistaken for a form request later.
        assertEquals("/authenticate.php?search=fetch", server.takeRequest().getPath());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsComeFromServerAndCollegeIsPicked() {
        assertEquals(2, spinner(R.id.spinner_scheme).getCount());
        assertEquals(2, spinner(R.id.spinner_department).getCount());
        assertEquals(3, spinner(R.id.spinner_semester).getCount());
        // Tapping the college field opens the pick-list dialog.
        activity.findViewById(R.id.autoCompleteTextView1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha College,Town,AC1", list.getAdapter().getItem(0));
        ((EditText) dialog.findViewById(R.id.searchBox)).setText("beta");
        // Filtering applies after setText, so the test waits; the lower-case query "beta" matches
        // "Beta Institute".
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Beta Institute,City,BI2", list.getAdapter().getItem(0));
        // Position 0 is now the filtered Beta entry; picking it closes the dialog and writes the
        // entry into the college field.
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals("Beta Institute,City,BI2", text(R.id.autoCompleteTextView1));
    }

    @Test
    public void emptyNameIsRefused() {
        // With nothing filled the name field gets an error, the progress view stays hidden and
        // nothing is started.
        activity.findViewById(R.id.register_button).performClick();
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) activity.findViewById(R.id.name)).getError().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.signup_progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullFormRegistersAndSignsIn() throws Exception {
        // The first response answers check_user and the second answers register.
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"ok\"}"));
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"Registered\",\"userid\":\"42\"}"));
        fillForm();
        activity.findViewById(R.id.register_button).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecordedRequest check = server.takeRequest();
        assertEquals("/api.php?check_user", check.getPath());
        // The @ in the email is sent encoded as %40.
        assertEquals("email=anu%40example.com&phone=9876543210", check.getBody().readUtf8());
        RecordedRequest register = server.takeRequest();
        assertEquals("/authenticate.php?type=register", register.getPath());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        String body = register.getBody().readUtf8();
        // matches is used because account_open varies; the picked college is split into
        // college_name, location and code, the space is sent as %20, and other_college_name is
        // none.
        assertTrue(body, body.matches("name=Anu&email=anu%40example.com&phone=9876543210"
                + "&password=secret12&scheme_id=5&department_id=2&semester_id=3&college_name=Alpha%20College"
                + "&location=Town&code=AC1&other_college_name=none&account_open=.+&deviceId=" + token));
        PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
        // After registering, the user id from the response and the chosen scheme and department
        // are stored and the user counts as signed in.
        assertTrue(preferences.getBooleanValue("is_logged_in"));
        assertEquals("42", preferences.getStringValue("user_id"));
        assertEquals(token, preferences.getStringValue("device_id"));
        assertEquals("5", preferences.getStringValue("scheme_id"));
        assertEquals("2", preferences.getStringValue("department_id"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedCollegeStillNeedsASemester() {
        // Semester selection 0 counts as no semester; the college is typed in through "none of
        // below" and type_college_name.
        fillForm();
        spinner(R.id.spinner_semester).setSelection(0);
        setText(R.id.autoCompleteTextView1, "none of below");
        setText(R.id.type_college_name, "Gamma College");
        activity.findViewById(R.id.register_button).performClick();

        assertEquals("Please select Semester", ShadowToast.getTextOfLatestToast());
        // Only the fetch request has reached the server, so the form was refused before
        // check_user.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void leavingWhileTheUserIsCheckedSendsNoRegistration() {
        // check_user is delayed one second so it is still open when the activity is destroyed.
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"ok\"}").setHeadersDelay(1, TimeUnit.SECONDS));
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"Registered\",\"userid\":\"42\"}"));
        fillForm();
        activity.findViewById(R.id.register_button).performClick();
        // Two requests are the fetch and check_user.
        TestSupport.waitFor(() -> server.getRequestCount() == 2);

        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        // Waits two seconds, longer than the delay, then checks that no register request followed
        // the late check_user response.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(2, server.getRequestCount());
    }

    /**
     * Index 1 in the spinners gives scheme 5, department 2 and semester 3, and list position 0
     * gives Alpha College, as checked in the register request.
     */
    private void fillForm() {
        setText(R.id.name, "Anu");
        setText(R.id.email, "anu@example.com");
        setText(R.id.phone, "9876543210");
        spinner(R.id.spinner_scheme).setSelection(1);
        spinner(R.id.spinner_department).setSelection(1);
        spinner(R.id.spinner_semester).setSelection(1);
        activity.findViewById(R.id.autoCompleteTextView1).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        setText(R.id.password, "secret12");
        setText(R.id.confirm_password, "secret12");
        ((CheckBox) activity.findViewById(R.id.checkbox_terms)).setChecked(true);
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setText(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
