/*
 * Checks that the budget and news screens read the same articles endpoint and that each lists only
 * the articles whose tags_news matches its own tag. The shared list from articles() holds five
 * articles: one budget, one plan, two news and one with another tag. The budget screen's two tabs
 * therefore expect one row each, and news expects two. Later tests answer with their own list, and
 * their counts hold only if that list is the one served. They also check the no-data toast for a
 * document or image with no usable address, that rebuilding a tab refetches without duplicating
 * rows, and that leaving before the requests fail is quiet.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import mitavel.doit_sundarbazar_lumjung.Budget.BudgetActivity;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.NewsEventsActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Budget and news read one article list and each shows the articles of its own tag.
 */
public class ArticlesTest extends SiteTest {

    @Before
    public void articles() {
        // image_news and docs_news are either empty or a single tag whose src or href gives the
        // address.
        answer("/articles-api", """
                [{"title_news":"वडा भेला सूचना","body_news":"<p>शुक्रबार भेला</p>","image_news":"","docs_news":"","tags_news":"सूचना तथा समाचार"},
                 {"title_news":"वार्षिक बजेट","body_news":"<p>बजेट पारित</p>","image_news":"<img src=\\"http://127.0.0.1:1/b.png\\" />",
                  "docs_news":"<a href=\\"http://127.0.0.1:1/budget.pdf\\">budget.pdf</a>","tags_news":"बजेट तथा कार्यक्रम"},
                 {"title_news":"वेबसाइट अद्यावधिक","body_news":"<p>नयाँ</p>","image_news":"","docs_news":"","tags_news":"अन्य"},
                 {"title_news":"सडक योजना","body_news":"<p>कालोपत्रे</p>","image_news":"","docs_news":"","tags_news":"योजना तथा परियोजना"},
                 {"title_news":"खोप अभियान","body_news":"<p>खोप</p>","image_news":"","docs_news":"","tags_news":"सूचना तथा समाचार"}]""");
    }

    @Test
    public void budgetTabsShowTheirTagsAndATitleTogglesItsBody() {
        BudgetActivity screen = launch(BudgetActivity.class);
        RecyclerView budget = screen.findViewById(R.id.rv_show_list);
        RecyclerView plans = screen.findViewById(R.id.activity_pariyojana_recyclerview);
        // The budget screen fills two lists from one endpoint, one list per tag, so both must
        // reach one row before they are read.
        waitFor(() -> budget.getAdapter().getItemCount() == 1 && plans.getAdapter().getItemCount() == 1);
        // The row's tv_body view holds the article title.
        assertEquals("सडक योजना", text(row(plans, 0), R.id.tv_body));

        View article = row(budget, 0);
        assertEquals("वार्षिक बजेट", text(article, R.id.tv_body));
        // tv_link shows the anchor text of docs_news, budget.pdf, and not its address.
        assertEquals("budget.pdf", text(article, R.id.tv_link));
        // tv_date holds the body and starts hidden; tapping the title shows it along with the
        // link, and tapping again hides it.
        View body = article.findViewById(R.id.tv_date);
        assertEquals(View.GONE, body.getVisibility());
        article.findViewById(R.id.tv_body).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.tv_link).getVisibility());

        // Tapping the image opens a dialog that holds the dialog_news_image view.
        article.findViewById(R.id.budget_events_imageview).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_news_image));
        article.findViewById(R.id.tv_body).performClick();
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void budgetLinksWithoutAnAddressHaveNoDataAndARecreatedTabKeepsOneOfEachRow() {
        // Here docs_news holds a paragraph with no href, so there is no address to open.
        answer("/articles-api", """
                [{"title_news":"पूरक बजेट","body_news":"<p>असार</p>","image_news":"","docs_news":"<p>पुस्तिका</p>","tags_news":"बजेट तथा कार्यक्रम"},
                 {"title_news":"पुल योजना","body_news":"<p>पुल</p>","image_news":"","docs_news":"<p>नक्सा</p>","tags_news":"योजना तथा परियोजना"}]""");
        BudgetActivity screen = launch(BudgetActivity.class);
        // One request per tab, both to the same endpoint.
        waitFor(() -> server.getRequestCount() == 2);
        for (int list : new int[]{R.id.rv_show_list, R.id.activity_pariyojana_recyclerview}) {
            View article = row(screen.findViewById(list), 0);
            // The title is tapped first so that the hidden link is shown before it is pressed.
            article.findViewById(R.id.tv_body).performClick();
            article.findViewById(R.id.tv_link).performClick();
            assertEquals("डाटा छैन", toast());
        }
        // No activity was started for either link.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Rebuilding both tabs refetches and takes the count from two to four. Each list must
        // still hold one row, so a refetch replaces the rows rather than adding to them.
        recreateTabs(screen);
        waitFor(() -> server.getRequestCount() == 4);
        settle();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_show_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.activity_pariyojana_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void newsLinksOfAnotherItemAreNotOpenedAndARecreatedTabKeepsOneOfEachItem() {
        // Three news articles: one with full addresses, one whose image src is relative and whose
        // document has no href, and one with no docs_news key at all.
        answer("/articles-api", """
                [{"title_news":"खोप अभियान","body_news":"<p>खोप</p>","image_news":"<img src=\\"http://127.0.0.1:1/k.png\\" />",
                  "docs_news":"<a href=\\"http://127.0.0.1:1/k.pdf\\">k.pdf</a>","tags_news":"सूचना तथा समाचार"},
                 {"title_news":"वडा बैठक","body_news":"<p>बैठक</p>","image_news":"<img src=\\"b.png\\" />","docs_news":"<p>माइन्युट</p>",
                  "tags_news":"सूचना तथा समाचार"},
                 {"title_news":"सरसफाइ","body_news":"<p>आइतबार</p>","image_news":"","tags_news":"सूचना तथा समाचार"}]""");
        NewsEventsActivity screen = launch(NewsEventsActivity.class);
        RecyclerView news = screen.findViewById(R.id.activity_news_recyclerview);
        waitFor(() -> news.getAdapter().getItemCount() == 3);
        // A missing docs_news hides the third row's document area.
        assertEquals(View.GONE, row(news, 2).findViewById(R.id.item_events_pdf_linear_layout).getVisibility());
        View meeting = row(news, 1);
        // The title tap expands the item; the description view then acts as the document link and
        // shows the no-data toast.
        meeting.findViewById(R.id.news_name).performClick();
        meeting.findViewById(R.id.news_description).performClick();
        assertEquals("डाटा छैन", toast());
        meeting.findViewById(R.id.item_events_imageview).performClick();
        // The earlier toast is cleared so that only the download button's own toast can pass the
        // check.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_imageview).performClick();
        assertEquals("डाटा छैन", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        recreateTabs(screen);
        // News has a single tab, so rebuilding it takes the count from one to two, and the three
        // rows stay three.
        waitFor(() -> server.getRequestCount() == 2);
        settle();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.activity_news_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheArticlesFailIsQuiet() {
        for (Class<? extends Activity> screen : new Class[]{BudgetActivity.class, NewsEventsActivity.class}) {
            // Counting before each screen lets the wait see this screen's own request, even after
            // earlier iterations.
            int asked = server.getRequestCount();
            CountDownLatch left = dropRequestsOnceReleased();
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            // The latch is released after destroy, so the request fails only once the screen is
            // gone. Nothing is asserted; the test fails only if that late failure throws.
            left.countDown();
            waitFor(() -> server.getRequestCount() > asked);
            settle();
        }
    }

    /** Takes each tab's view down and builds it again, as when a tab comes back. */
    private static void recreateTabs(FragmentActivity screen) {
        // commitNow runs each detach and attach at once, so each view is torn down and rebuilt
        // before the next fragment is handled and before the caller checks anything.
        FragmentManager fragments = screen.getSupportFragmentManager();
        for (Fragment tab : fragments.getFragments()) {
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
        }
    }

    @Test
    public void newsShowsOnlyNewsArticles() {
        NewsEventsActivity screen = launch(NewsEventsActivity.class);
        RecyclerView news = screen.findViewById(R.id.activity_news_recyclerview);
        // Of the five shared articles, only the two tagged as news are listed.
        waitFor(() -> news.getAdapter().getItemCount() == 2);
        // Row 1 is the fifth shared article and the second news one, so the fetched order is kept.
        View article = row(news, 1);
        assertEquals("खोप अभियान", text(article, R.id.news_name));
        article.findViewById(R.id.news_name).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.news_publish_date).getVisibility());
        // news_publish_date shows the body text with its <p> tags removed.
        assertEquals("खोप", text(article, R.id.news_publish_date));
    }
}
