package mitavel.doit_sundarbazar_lumjung;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the site answered by a MockWebServer (path to answer, 404 for the
 * rest), WebClient pointed at it, and waits for the requests' callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {
    protected final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void startSite() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath().split("\\?")[0]);
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        WebClient.baseURL = server.url("/").toString();
        WebClient.webInterface = null;
    }

    @After
    public void stopSite() throws IOException {
        server.shutdown();
    }

    protected void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    protected void answer(String path, String json) {
        answer(path, 200, json);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for half a second, for what is to leave no trace. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
