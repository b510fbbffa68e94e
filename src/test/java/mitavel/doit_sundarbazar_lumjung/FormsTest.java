package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mitavel.doit_sundarbazar_lumjung.Authentication.Login.LoginActivity;
import mitavel.doit_sundarbazar_lumjung.Authentication.Register.RegisterActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ReportProblemActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The suggestion and problem forms.
 */
public class FormsTest extends SiteTest {

    @Before
    public void phone() {
        Context context = RuntimeEnvironment.getApplication();
        // The phone permission and this device id let the forms read an id to send, and the tests
        // expect this exact id back as the last submission field.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Every successful post gets this same small reply, and tests that need a refusal
        // overwrite the entry.
        answer("/restme/submission", "{\"sid\":\"7\"}");
        // Two wards, so the problem screen's ward spinner ends up with two entries and index 1 is
        // the second ward.
        answer("/wards-api", """
                [{"ward_id":"1","title_ward":"वडा नं. १","body_ward":"","population":"","contact_no":"","docs_ward":"","image_ward":""},
                 {"ward_id":"2","title_ward":"वडा नं. २","body_ward":"","population":"","contact_no":"","docs_ward":"","image_ward":""}]""");
        // A single category answers the type-list request made by the problem screen.
        answer("/restme/taxonomy_term", "[{\"tid\":\"11\",\"vid\":\"11\",\"name\":\"सडक\"}]");
    }

    @Test
    public void suggestionPostsTheWebformWithTheStoredToken() throws Exception {
        // Storing the token under login_token in the token preferences before launch makes the
        // screen act as logged in: the note is hidden and the token is sent as the X-CSRF-Token
        // header.
        tokenPreferences().edit().putString("login_token", "token-of-sita").commit();
        SuggestionsActivity screen = launch(SuggestionsActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.activity_suggestions_note).getVisibility());
        type(screen, R.id.et_suggestion_username, "सीता");
        ((Spinner) screen.findViewById(R.id.activity_suggestions_spinner)).setSelection(2);
        // Together with the spinner choice above (position 2, posted as "पूर्वाधार विकास"), this
        // fills the three inputs the form needs before it sends.
        type(screen, R.id.activity_suggestion_details_edit_text, "सडक बत्ती चाहियो");
        screen.findViewById(R.id.activity_suggestion_box_details_submit_button).performClick();

        // The first recorded request is expected to be the post itself, so the screen must send
        // nothing earlier.
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("token-of-sita", post.getHeader("X-CSRF-Token"));
        // The body names the webform by its id and holds the answers under submission.data, keyed
        // by field number.
        JsonObject body = new JsonParser().parse(post.getBody().readUtf8()).getAsJsonObject();
        assertEquals("6fb7a2aa-fa0b-46c6-8dd9-2100260de168", body.get("webform").getAsString());
        JsonObject data = body.getAsJsonObject("submission").getAsJsonObject("data");
        assertEquals("सीता", field(data, "1"));
        assertEquals("पूर्वाधार विकास", field(data, "2"));
        assertEquals("सडक बत्ती चाहियो", field(data, "3"));
        // Field 4 is the device id set in phone(), read from the telephony service rather than
        // typed.
        assertEquals("356938035643809", field(data, "4"));
        // The success toast comes from the reply's callback on the main looper, so the test waits
        // for it instead of asserting at once.
        waitFor(() -> screen.getString(R.string.suggestion_submitted).equals(toast()));
        // Success clears the details and posts exactly one notification, and
        // refusedOrUnsentFormsKeepTheirDetails checks the opposite for failures.
        assertEquals("", ((EditText) screen.findViewById(R.id.activity_suggestion_details_edit_text)).getText().toString());
        assertEquals(1, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void refusedOrUnsentFormsKeepTheirDetails() {
        tokenPreferences().edit().putString("login_token", "token-of-sita").commit();
        // Both screens are launched in one test so that each failure path runs on both forms
        // through the same loop.
        SuggestionsActivity suggestion = launch(SuggestionsActivity.class);
        ((Spinner) suggestion.findViewById(R.id.activity_suggestions_spinner)).setSelection(2);
        type(suggestion, R.id.activity_suggestion_details_edit_text, "सडक बत्ती");
        ReportProblemActivity problem = launch(ReportProblemActivity.class);
        ((Spinner) problem.findViewById(R.id.activity_report_problem_type_spinner)).setSelection(2);
        type(problem, R.id.activity_report_problem_details_edit_text, "धारा फुटेको");
        // Waits for the two requests the screens send on launch, then settles so their replies are
        // handled before any submit.
        waitFor(() -> server.getRequestCount() == 2);
        settle();

        for (Activity screen : new Activity[]{suggestion, problem}) {
            // The screen is told apart by identity, which picks its details field and its submit
            // button.
            int details = screen == suggestion ? R.id.activity_suggestion_details_edit_text : R.id.activity_report_problem_details_edit_text;
            View submit = screen.findViewById(screen == suggestion ? R.id.activity_suggestion_box_details_submit_button : R.id.activity_report_problem_submit_button);
            // Registered again on each pass because the drop below replaced the entry. A 500 reply
            // gives the "पेश गर्न सकिएन" toast.
            answer("/restme/submission", 500, "[]");
            submit.performClick();
            waitFor(() -> "पेश गर्न सकिएन".equals(toast()));
            // Now the connection drops after the request is read, and the screen reports that as a
            // connection problem rather than a refusal.
            drop("/restme/submission");
            submit.performClick();
            waitFor(() -> "Please Check Your Internet Connection".equals(toast()));
            // After either failure the latest dialog shown is no longer showing, the typed details
            // remain, and no notification was posted.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNotEquals("", ((EditText) screen.findViewById(details)).getText().toString());
            assertEquals(0, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        }
    }

    @Test
    public void suggestionWithoutDetailsOrTypeIsNotSent() {
        // There is no token and nothing is typed. The details check comes before the type check,
        // so the first click reports missing details and only the second, with details typed,
        // reports the unchosen type.
        SuggestionsActivity screen = launch(SuggestionsActivity.class);
        screen.findViewById(R.id.activity_suggestion_box_details_submit_button).performClick();
        assertEquals("कृपया विवरण भर्नुहोस्", toast());
        type(screen, R.id.activity_suggestion_details_edit_text, "विवरण");
        screen.findViewById(R.id.activity_suggestion_box_details_submit_button).performClick();
        assertEquals("कृपया क्षेत्रहरू छान्नुहोस्", toast());
        // Settling gives any stray request time to reach the server before the count is checked,
        // and zero also shows this screen loads nothing on launch.
        settle();
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void suggestionNoteOpensLoginAndRegisterWithTheDraft() {
        // Without a token the note is visible, and its buttons carry the typed draft.
        SuggestionsActivity screen = launch(SuggestionsActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_suggestions_note).getVisibility());
        type(screen, R.id.activity_suggestion_details_edit_text, "मेरो सुझाव");
        screen.findViewById(R.id.activity_suggestions_login).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the register
        // intent and not this one again.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The suggestion screen sends module 2, while the problem screen sends 1, as checked in
        // problemNoteOpensTheDialogWhoseButtonsCarryTheDraft.
        assertEquals("2", login.getStringExtra("module_id"));
        assertEquals("मेरो सुझाव", login.getStringExtra("suggestion_details"));

        screen.findViewById(R.id.activity_suggestions_register).performClick();
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("2", register.getStringExtra("module_id"));
        // activity_id is "1" here and "2" from the problem screen.
        assertEquals("1", register.getStringExtra("activity_id"));
        assertEquals("मेरो सुझाव", register.getStringExtra("suggestion_details"));
    }

    @Test
    public void problemReportPostsItsFiveFieldsWithTheWardAndToken() throws Exception {
        tokenPreferences().edit().putString("login_token", "token-of-sita").commit();
        ReportProblemActivity screen = launch(ReportProblemActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.activity_report_problem_note).getVisibility());
        Spinner wards = screen.findViewById(R.id.activity_report_problem_ward_number_spinner);
        // The ward list arrives asynchronously from /wards-api, so selection waits until the
        // adapter holds both wards from phone().
        waitFor(() -> wards.getAdapter() != null && wards.getAdapter().getCount() == 2);
        // Index 1 is the second ward, and field 2 below is its title, "वडा नं. २".
        wards.setSelection(1);
        ((Spinner) screen.findViewById(R.id.activity_report_problem_type_spinner)).setSelection(2);
        type(screen, R.id.et_problem_username, "हरि");
        type(screen, R.id.activity_report_problem_details_edit_text, "धारा फुटेको छ");
        // Lets pending spinner and load callbacks run before submit, so the chosen values are what
        // gets posted.
        settle();
        screen.findViewById(R.id.activity_report_problem_submit_button).performClick();

        // The type and ward loads are recorded before the post, so takeRequest skips ahead to the
        // submission.
        RecordedRequest post = takeRequest("/restme/submission");
        assertEquals("token-of-sita", post.getHeader("X-CSRF-Token"));
        JsonObject body = new JsonParser().parse(post.getBody().readUtf8()).getAsJsonObject();
        assertEquals("7606a842-786e-4f0e-9835-45af2fabd182", body.get("webform").getAsString());
        JsonObject data = body.getAsJsonObject("submission").getAsJsonObject("data");
        assertEquals("हरि", field(data, "1"));
        assertEquals("वडा नं. २", field(data, "2"));
        assertEquals("खानेपानी", field(data, "3"));
        assertEquals("धारा फुटेको छ", field(data, "4"));
        // The problem form posts five fields (name, ward, type, details, device id), one more than
        // the suggestion form.
        assertEquals("356938035643809", field(data, "5"));
        waitFor(() -> screen.getString(R.string.problem_submitted).equals(toast()));
    }

    @Test
    public void problemWithThePlaceholderTypeIsNotSent() {
        // The type spinner stays on its first entry, which the screen refuses with a toast before
        // sending.
        ReportProblemActivity screen = launch(ReportProblemActivity.class);
        type(screen, R.id.activity_report_problem_details_edit_text, "विवरण");
        screen.findViewById(R.id.activity_report_problem_submit_button).performClick();
        assertEquals("कृपया छान्नुहोस्", toast());
        // Waits for the two launch loads, then settles so that a submission, had one been sent,
        // would show as a third request.
        waitFor(() -> server.getRequestCount() >= 2);
        settle();
        assertEquals(2, server.getRequestCount()); // the types and the wards, no submission
    }

    @Test
    public void pickedPhotoShowsAsThePreview() throws Exception {
        // An 8 by 8 PNG on disk is the image the gallery hands back, and its width is checked at
        // the end.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery under the media authority, so the picked content URI below is queried
        // through it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/12");

        ReportProblemActivity screen = launch(ReportProblemActivity.class);
        ImageView preview = screen.findViewById(R.id.activity_report_problem_imageview);
        // Tapping the preview starts an image pick, which the test answers itself with
        // receiveResult.
        preview.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Object placeholder = preview.getDrawable();
        // With a null path the cursor's data cell is null, and the preview keeps its placeholder
        // drawable.
        Gallery.path = null; // an image that the gallery gives no file path for
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(placeholder, preview.getDrawable());
        // The second result uses the same pick intent and URI, and only the provider's path
        // differs. The screen now decodes the file, so the drawable changes and reports the
        // bitmap's width of 8.
        Gallery.path = photo.getPath();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotEquals(placeholder, preview.getDrawable());
        assertEquals(8, preview.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void problemNoteOpensTheDialogWhoseButtonsCarryTheDraft() {
        // login_btn starts login directly, while the login and register views open a dialog whose
        // buttons start those screens.
        ReportProblemActivity screen = launch(ReportProblemActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_report_problem_note).getVisibility());
        type(screen, R.id.activity_report_problem_details_edit_text, "बाटो भत्किएको");
        screen.findViewById(R.id.activity_report_problem_login_btn).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", login.getStringExtra("module_id"));

        screen.findViewById(R.id.activity_report_problem_login).performClick();
        // getLatestDialog is the dialog the click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_suggestions_note_login_btn).performClick();
        login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("module_id"));
        // The draft travels as problem_details here, against suggestion_details from the
        // suggestion screen.
        assertEquals("बाटो भत्किएको", login.getStringExtra("problem_details"));

        screen.findViewById(R.id.activity_report_problem_register).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_suggestions_note_register_btn).performClick();
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("1", register.getStringExtra("module_id"));
        assertEquals("2", register.getStringExtra("activity_id"));
        // Choosing register from the dialog also finishes the problem screen.
        assertTrue(screen.isFinishing());
    }

    /** The gallery: each of its images is the one file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can change what the provider returns after Robolectric has created
         * it. A null value makes the single row's data cell null.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever the URI, projection or selection, gets one row with only the
            // DATA column, holding path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // There is nothing to set up, and true reports a successful start.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // A fixed type, whatever the URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes play no part in the pick flow, so insert, delete and update do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Takes recorded requests in arrival order, waiting up to five seconds for each, and discards
     * those for other paths until one matches. A wait that times out returns null, so getPath
     * throws and the test ends.
     */
    private RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().equals(path));
        return request;
    }

    private static String field(JsonObject data, String key) {
        // Each answer sits at data[key].values["0"]. A missing key makes getAsJsonObject return
        // null, and the chain throws.
        return data.getAsJsonObject(key).getAsJsonObject("values").get("0").getAsString();
    }
}
