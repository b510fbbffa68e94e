/*
 * One ward's id, title, body, population, contact number, document and image; only the title has a
 * getter.
 */
package mitavel.doit_sundarbazar_lumjung.Offices.Ward;

public class WardModel {
    String ward_id, title_ward, body_ward, population, contact_no, docs_ward, image_ward;

    public String getTitle_ward() {
        return title_ward;
    }
}
