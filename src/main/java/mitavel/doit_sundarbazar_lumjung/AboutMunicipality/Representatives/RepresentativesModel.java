/*
 * Holds one representative's title, designation, phone, email and photo; only the photo has a
 * getter.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Representatives;

public class RepresentativesModel {
    String title, designation, phone, email, photo;

    String getPhoto() {
        return photo;
    }
}
