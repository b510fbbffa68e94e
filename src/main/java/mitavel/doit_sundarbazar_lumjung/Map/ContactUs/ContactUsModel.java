/*
 * One office's contact details: title, address, telephone, email, latitude and longitude. The
 * coordinates are kept as strings and must be parsed before use.
 */
package mitavel.doit_sundarbazar_lumjung.Map.ContactUs;

public class ContactUsModel {
    String title, address, telephone, email, latitude, longitude;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
