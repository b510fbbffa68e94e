package mitavel.doit_sundarbazar_lumjung.NewsEvents.News;

/**
 * An article of the site; tags_news names the section it belongs to.
 */
public class NewsModelWeb {
    /**
     * All five fields are strings and kept as given; nothing here parses them.
     */
    String title_news, body_news, image_news, docs_news, tags_news;

    public String getTitle_news() {
        return title_news;
    }

    public String getBody_news() {
        return body_news;
    }

    public String getImage_news() {
        return image_news;
    }

    public String getDocs_news() {
        return docs_news;
    }

    public String getTags_news() {
        return tags_news;
    }
}
