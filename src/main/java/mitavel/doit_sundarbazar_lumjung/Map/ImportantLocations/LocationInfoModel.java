/*
 * One place of a category: the title shown on its marker, and its latitude and longitude as
 * strings.
 */
package mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations;

public class LocationInfoModel {
    String title, latitude, longitude;

    public String getTitle() {
        return title;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
