/*
 * Covers the FAQ list's expanding answers, its links and pull-to-refresh, and how several list
 * screens react to empty, broken or failing answers. Two toasts are told apart. An empty list, and
 * in the FAQ case a non-OK status, gives the data-empty toast. A body that cannot be read as the
 * expected JSON gives No Data Available. Toasts are reset between screens so that a previous toast
 * cannot satisfy the next wait.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import mitavel.doit_sundarbazar_lumjung.EmergencyDetails.EmergencyDetailsActivity;
import mitavel.doit_sundarbazar_lumjung.FAQ.FAQActivity;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.NewsEventsActivity;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardActivity;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class FaqAndFailuresTest extends SiteTest {

    @Test
    public void faqQuestionTogglesItsAnswerAndPullingReloads() {
        // The first question has no document or image; the second has both.
        answer("/faq-api", """
                [{"title":"जन्म दर्ता कहाँ गर्ने?","body":"<p>वडा कार्यालयमा</p>","document":"","image":""},
                 {"title":"नक्सा पास?","body":"<p>प्राविधिक शाखामा</p>","document":"<a href=\\"http://127.0.0.1:1/n.pdf\\">n.pdf</a>",
                  "image":"<img src=\\"http://127.0.0.1:1/n.png\\" />"}]""");
        FAQActivity screen = launch(FAQActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_faq_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View question = row(list, 0);
        assertEquals("जन्म दर्ता कहाँ गर्ने?", text(question, R.id.item_faq_question));
        View answer = question.findViewById(R.id.item_faq_answer);
        // Answers start hidden, and each question tap flips them.
        assertEquals(View.GONE, answer.getVisibility());
        question.findViewById(R.id.item_faq_question).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        question.findViewById(R.id.item_faq_question).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        // The document row shows the anchor text, n.pdf, rather than the address.
        assertEquals("n.pdf", text(row(list, 1), R.id.faq_pdf_description));
        // An empty image field hides the image area, and a present one shows it.
        assertEquals(View.GONE, question.findViewById(R.id.linearlayout_faq_image).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.linearlayout_faq_image).getVisibility());

        SwipeRefreshLayout swipe = screen.findViewById(R.id.sw_refresh_faq);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it. A renamed field would
        // break this line.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The test waits for both the second request and the end of the refreshing state.
        waitFor(() -> server.getRequestCount() == 2 && !swipe.isRefreshing());
        // Reloading replaces the rows, so the count stays at two rather than four.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void faqLinksWithoutAnAddressHaveNoData() {
        answer("/faq-api", """
                [{"title":"नक्सा पास?","body":"<p>प्राविधिक शाखामा</p>","document":"<a href=\\"http://127.0.0.1:1/n.pdf\\">n.pdf</a>",
                  "image":"<img src=\\"http://127.0.0.1:1/n.png\\" />"},
                 {"title":"कर कहाँ तिर्ने?","body":"<p>राजस्व शाखामा</p>","document":"<p>दर रेट</p>","image":"<img src=\\"kar.png\\" />"}]""");
        FAQActivity screen = launch(FAQActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_faq_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.faq_pdf_description).performClick();
        // A document with an href starts an activity whose data is exactly that address.
        assertEquals("http://127.0.0.1:1/n.pdf", shadowOf(screen).getNextStartedActivity().getDataString());
        View question = row(list, 1);
        question.findViewById(R.id.item_faq_question).performClick();
        // A paragraph with no href leaves no address, so the tap shows the no-data toast.
        question.findViewById(R.id.faq_pdf_description).performClick();
        assertEquals("डाटा छैन", toast());
        // The relative src kar.png still opens the image dialog, but its download button also
        // shows the no-data toast.
        question.findViewById(R.id.item_faq_image).performClick();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_imageview).performClick();
        assertEquals("डाटा छैन", toast());
        // Only the first row's link started anything, and that intent was already read, so none is
        // left.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyListToastsThatTheDataIsEmpty() {
        // Each of the five screens gets an empty array from its own endpoint.
        answer("/faq-api", "[]");
        answer("/services-api", "[]");
        answer("/wards-api", "[]");
        answer("/emergency-numbers-api", "[]");
        answer("/articles-api", "[]");
        for (Class<? extends Activity> screen : List.of(FAQActivity.class, ServicesActivity.class, WardActivity.class,
                EmergencyDetailsActivity.class, NewsEventsActivity.class)) {
            // The reset before each launch makes the wait see this screen's toast and not the last
            // one.
            ShadowToast.reset();
            launch(screen);
            waitFor(() -> "डेटा खाली".equals(toast()));
        }
    }

    @Test
    public void aFailedRequestToastsThatNoDataIsAvailable() {
        // HTML instead of JSON, and JSON cut off in the middle of an object: both count as failed
        // requests.
        answer("/faq-api", "<html>not the site</html>");
        answer("/wards-api", "{\"error\":");
        launch(FAQActivity.class);
        waitFor(() -> "No Data Available".equals(toast()));
        ShadowToast.reset();
        launch(WardActivity.class);
        waitFor(() -> "No Data Available".equals(toast()));
    }

    @Test
    public void faqAnswerThatIsNotOkToastsThatTheDataIsEmpty() {
        // A 500 status with an empty array still gives the data-empty toast, not the failure one.
        answer("/faq-api", 500, "[]");
        launch(FAQActivity.class);
        waitFor(() -> "डेटा खाली".equals(toast()));
    }
}
