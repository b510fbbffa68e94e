package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the site answered by a MockWebServer (path to answer, 404 for the
 * rest), WebClient pointed at it, and waits for the requests' callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and answers.
     */
    protected final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void startSite() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is cut off, so answers are keyed by path alone and serve every
                // query. Unknown paths get 404.
                MockResponse answer = answers.get(request.getPath().split("\\?")[0]);
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Each test's server has a new port. The base URL and the cached webInterface are both
        // reset for it.
        WebClient.baseURL = server.url("/").toString();
        WebClient.webInterface = null;
    }

    @After
    public void stopSite() throws IOException {
        server.shutdown();
    }

    /**
     * A later answer for the same path replaces the earlier one, even in the middle of a test.
     */
    protected void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    protected void answer(String path, String json) {
        answer(path, 200, json);
    }

    /** The site drops the connection on each request to the path, as when the network fails. */
    protected void drop(String path) {
        answers.put(path, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
    }

    /** The site holds every request until the returned latch is released, and then drops it. */
    protected CountDownLatch dropRequestsOnceReleased() {
        // This replaces the dispatcher, so every stored answer is ignored. The server thread waits
        // at most 5 s, then drops the connection whether or not the latch was released.
        CountDownLatch released = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                released.await(5, TimeUnit.SECONDS);
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        return released;
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, its clock and its frames until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // 250 steps, each with 20 ms of looper time and 20 ms of real sleep, give about 5 s. Fails
        // with "timed out".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for half a second, for what is to leave no trace. */
    protected static void settle() {
        // 25 steps of 20 ms make half a second.
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    private static void step() {
        // The real sleep lets the HTTP threads post their callbacks, and the looper idle then runs
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at the position once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        // RecyclerView lays rows out lazily. A position it never lays out ends in a timeout.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static SharedPreferences tokenPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that the activity started last, by class name, or null. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
