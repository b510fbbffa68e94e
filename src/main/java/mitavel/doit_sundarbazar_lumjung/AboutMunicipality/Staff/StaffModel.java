/*
 * Holds one staff member's title, designation, phone, email, section and photo; only the photo has
 * a getter.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Staff;

public class StaffModel {
    String title_staff, designation_staff, phone_staff, email_staff, section_staff, photo_staff;

    String getPhoto_staff() {
        return photo_staff;
    }
}
