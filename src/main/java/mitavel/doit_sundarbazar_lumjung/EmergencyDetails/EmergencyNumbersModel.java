/*
 * One emergency contact: the title shown on its row and the number that gets dialed.
 */
package mitavel.doit_sundarbazar_lumjung.EmergencyDetails;

public class EmergencyNumbersModel {
    String title, number;

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }
}
