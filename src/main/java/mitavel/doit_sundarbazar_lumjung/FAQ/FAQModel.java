/*
 * One FAQ entry: its title, its body text, and references to an attached document and image, each
 * exposed by a getter.
 */
package mitavel.doit_sundarbazar_lumjung.FAQ;

public class FAQModel {
    String title, body, document, image;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDocument() {
        return document;
    }

    public String getImage() {
        return image;
    }
}
