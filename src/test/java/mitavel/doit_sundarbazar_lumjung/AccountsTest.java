/*
 * Exercises login, registration and the password reset dialog in Robolectric, checking both the
 * request each one sends and where the screen goes next. The forms pass their context through
 * intent extras. module_id picks the form that login returns to (1 for the problem form, 2 for the
 * suggestion form). activity_id picks the screen that register returns to on back, and
 * problem_details or suggestion_details carry the unsent draft along. Success is checked through
 * the stored token preferences, the next started activity and posted notifications. Refused, empty
 * or dropped requests are checked through the toast shown and by nothing being stored or finished.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mitavel.doit_sundarbazar_lumjung.Authentication.Login.LoginActivity;
import mitavel.doit_sundarbazar_lumjung.Authentication.Register.RegisterActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ReportProblemActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login, register and the password reset, reached from the forms.
 */
public class AccountsTest extends SiteTest {

    /**
     * Builds an explicit intent for the screen and puts each key, value pair of extras on it.
     * extras must have an even length, because an odd length fails at extras[i + 1] with an index
     * exception.
     */
    private static Intent from(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void loginStoresTheTokenAndReturnsToTheFormWithItsDraft() throws Exception {
        answer("/restme/user/login", "{\"token\":\"t-123\",\"user\":{\"uid\":\"2\",\"name\":\"sitasharma\",\"mail\":\"sita@example.org\"}}");
        // With module_id 2 and a suggestion draft, login must go back to the suggestion form with
        // the draft intact.
        LoginActivity screen = launch(LoginActivity.class, from(LoginActivity.class, "module_id", "2", "suggestion_details", "मेरो सुझाव"));
        type(screen, R.id.activity_login_username, "sitasharma");
        type(screen, R.id.activity_login_password, "sita12345");
        screen.findViewById(R.id.btn_login).performClick();

        // The credentials go as a form-encoded body. takeRequest waits up to five seconds and
        // returns null on timeout, which would fail here with a NullPointerException.
        assertEquals("username=sitasharma&password=sita12345", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        // Finishing is the sign that the answer was handled, so the preference reads below see the
        // saved values.
        waitFor(screen::isFinishing);
        // The token, user name and mail are each copied into their own login_ key.
        assertEquals("t-123", tokenPreferences().getString("login_token", null));
        assertEquals("sitasharma", tokenPreferences().getString("login_username", null));
        assertEquals("sita@example.org", tokenPreferences().getString("login_email", null));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(SuggestionsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("मेरो सुझाव", back.getStringExtra("suggestion_details"));
    }

    @Test
    public void loginWithEmptyFieldsOrAWrongPasswordStoresNothing() {
        answer("/restme/user/login", 401, "[\"Wrong username or password.\"]");
        LoginActivity screen = launch(LoginActivity.class, from(LoginActivity.class, "module_id", "1"));
        // With both fields empty the fill-all-fields toast appears at once: the check runs before
        // anything is sent.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("कृपया सबै क्षेत्रहरू भर्नुहोस्", toast());
        // settle lets any request that had started reach the server, so a zero count means none
        // was sent.
        settle();
        assertEquals(0, server.getRequestCount());

        type(screen, R.id.activity_login_username, "sitasharma");
        type(screen, R.id.activity_login_password, "wrong");
        screen.findViewById(R.id.btn_login).performClick();
        // A 401 leads to the wrong-details toast, while the screen stays open and no token is
        // stored.
        waitFor(() -> "गलत विवरण".equals(toast()));
        assertNull(tokenPreferences().getString("login_token", null));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginGoesBackToTheProblemFormOrOnToRegister() {
        LoginActivity screen = launch(LoginActivity.class, from(LoginActivity.class, "module_id", "1", "problem_details", "धारा"));
        // Register gets activity_id 3, which marks login as the screen to return to, and keeps the
        // same module_id.
        screen.findViewById(R.id.activity_login_btn_register).performClick();
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("3", register.getStringExtra("activity_id"));
        assertEquals("1", register.getStringExtra("module_id"));

        screen = launch(LoginActivity.class, from(LoginActivity.class, "module_id", "1", "problem_details", "धारा"));
        // Back with module_id 1 and a problem draft returns to the problem form with that draft.
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportProblemActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("धारा", back.getStringExtra("problem_details"));
    }

    @Test
    public void resetPasswordAnswersByTheStatus() throws Exception {
        LoginActivity screen = launch(LoginActivity.class, from(LoginActivity.class, "module_id", "2"));
        screen.findViewById(R.id.activity_login_btn_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty name the dialog only shows a toast, and no request is made.
        dialog.findViewById(R.id.dialog_reset_password_btn).performClick();
        assertEquals("कृपया प्रयोगकर्ता नाम प्रविष्ट गर्नुहोस्", toast());

        answer("/restme/user/request_new_password", "[true]");
        ((EditText) dialog.findViewById(R.id.dialog_reset_password_edittext)).setText("sitasharma");
        dialog.findViewById(R.id.dialog_reset_password_btn).performClick();
        // The reset sends the name as a single form field, and a [true] answer leads to the
        // thank-you toast.
        assertEquals("name=sitasharma", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        waitFor(() -> "धन्यवाद। कृपया थप निर्देशनहरूको लागि मेल जाँच गर्नुहोस्".equals(toast()));

        // The same dialog stays open, so a second press sends again; a 406 refusal gives the
        // wrong-details toast.
        answer("/restme/user/request_new_password", 406, "[\"Sorry, nobody is not recognized.\"]");
        dialog.findViewById(R.id.dialog_reset_password_btn).performClick();
        waitFor(() -> "गलत विवरण".equals(toast()));
    }

    @Test
    public void registerSendsTheUserThenNotifiesAndOpensLoginWithTheDraft() throws Exception {
        answer("/restme/user/register", "{\"uid\":\"3\"}");
        // activity_id 2 is passed, yet success still opens login, carrying module_id and the
        // problem draft.
        RegisterActivity screen = launch(RegisterActivity.class,
                from(RegisterActivity.class, "module_id", "1", "activity_id", "2", "problem_details", "धारा"));
        type(screen, R.id.activity_register_full_name, "harikumar");
        type(screen, R.id.activity_register_email, "hari@example.org");
        type(screen, R.id.activity_register_password, "secret1");
        type(screen, R.id.activity_register_confirm_password, "secret1");
        screen.findViewById(R.id.btn_register).performClick();

        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        // The body is JSON, not a form: name and mail sit at the top level, and the password is
        // nested as pass.pass2.
        JsonObject body = new JsonParser().parse(post.getBody().readUtf8()).getAsJsonObject();
        assertEquals("harikumar", body.get("name").getAsString());
        assertEquals("hari@example.org", body.get("mail").getAsString());
        assertEquals("secret1", body.getAsJsonObject("pass").get("pass2").getAsString());
        waitFor(screen::isFinishing);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("module_id"));
        assertEquals("धारा", login.getStringExtra("problem_details"));
        // Exactly one notification is posted on success.
        assertEquals(1, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void registerThatIsRefusedOrCannotBeSentKeepsTheForm() {
        // After a 406 refusal the form stays open and the wrong-details toast shows.
        answer("/restme/user/register", 406, "[\"The name harikumar is already taken.\"]");
        RegisterActivity screen = launch(RegisterActivity.class, from(RegisterActivity.class, "module_id", "2", "activity_id", "1"));
        type(screen, R.id.activity_register_full_name, "harikumar");
        type(screen, R.id.activity_register_email, "hari@example.org");
        type(screen, R.id.activity_register_password, "secret1");
        type(screen, R.id.activity_register_confirm_password, "secret1");
        screen.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "गलत विवरण".equals(toast()));

        // Once the request is dropped, the failure path shows the connection toast and hides the
        // progress dialog, and the screen neither finishes nor posts a notification.
        drop("/restme/user/register");
        screen.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "Please Check Your Internet Connection".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(0, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void registerChecksItsFieldsBeforeSending() {
        RegisterActivity screen = launch(RegisterActivity.class, from(RegisterActivity.class, "module_id", "2", "activity_id", "1"));
        // The checks run in a fixed order, and each one stops the send: all fields filled, a name
        // of at least six characters, a password of at least six, then matching passwords. For
        // example, the name hari (4 characters) with secret1 and secret2 reports the name first,
        // even though the passwords also differ.
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("कृपया सबै क्षेत्रहरू भर्नुहोस्", toast());
        type(screen, R.id.activity_register_full_name, "hari");
        type(screen, R.id.activity_register_email, "hari@example.org");
        type(screen, R.id.activity_register_password, "secret1");
        type(screen, R.id.activity_register_confirm_password, "secret2");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("प्रयोगकर्ता नाममा न्यूनतम 6 अक्षर आवश्यक छ", toast());
        type(screen, R.id.activity_register_full_name, "harikumar");
        // harikumar (9 characters) passes the name check, so sec (3 characters) now fails the
        // password length check.
        type(screen, R.id.activity_register_password, "sec");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("पासवर्डमा न्यूनतम 6 अक्षर आवश्यक छ", toast());
        type(screen, R.id.activity_register_password, "secret1");
        // Both passwords now have seven characters, which leaves only the secret1 against secret2
        // mismatch.
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("पासवर्डहरू गलत छन्", toast());
        settle();
        // None of the four refusals reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void backFromRegisterReturnsToTheScreenThatOpenedIt() {
        // Index id - 1 gives the expected screen for each activity_id: 1 is suggestions, 2 is the
        // problem form, 3 is login.
        String[] screens = {SuggestionsActivity.class.getName(), ReportProblemActivity.class.getName(), LoginActivity.class.getName()};
        for (int id = 1; id <= 3; id++) {
            RegisterActivity screen = launch(RegisterActivity.class,
                    from(RegisterActivity.class, "module_id", "2", "activity_id", String.valueOf(id), "suggestion_details", "सुझाव"));
            screen.onBackPressed();
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[id - 1], back.getComponent().getClassName());
            // Back carries the draft along to whichever screen it returns to.
            assertEquals("सुझाव", back.getStringExtra("suggestion_details"));
        }
    }
}
