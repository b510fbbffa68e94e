package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import mitavel.doit_sundarbazar_lumjung.Budget.BudgetActivity;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.NewsEventsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Budget and news read one article list and each shows the articles of its own tag.
 */
public class ArticlesTest extends SiteTest {

    @Before
    public void articles() {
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
        waitFor(() -> budget.getAdapter().getItemCount() == 1 && plans.getAdapter().getItemCount() == 1);
        assertEquals("सडक योजना", text(row(plans, 0), R.id.tv_body));

        View article = row(budget, 0);
        assertEquals("वार्षिक बजेट", text(article, R.id.tv_body));
        assertEquals("budget.pdf", text(article, R.id.tv_link));
        View body = article.findViewById(R.id.tv_date);
        assertEquals(View.GONE, body.getVisibility());
        article.findViewById(R.id.tv_body).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.tv_link).getVisibility());

        article.findViewById(R.id.budget_events_imageview).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_news_image));
        article.findViewById(R.id.tv_body).performClick();
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void newsShowsOnlyNewsArticles() {
        NewsEventsActivity screen = launch(NewsEventsActivity.class);
        RecyclerView news = screen.findViewById(R.id.activity_news_recyclerview);
        waitFor(() -> news.getAdapter().getItemCount() == 2);
        View article = row(news, 1);
        assertEquals("खोप अभियान", text(article, R.id.news_name));
        article.findViewById(R.id.news_name).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.news_publish_date).getVisibility());
        assertEquals("खोप", text(article, R.id.news_publish_date));
    }
}
