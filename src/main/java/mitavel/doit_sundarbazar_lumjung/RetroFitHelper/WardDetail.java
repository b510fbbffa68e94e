package mitavel.doit_sundarbazar_lumjung.RetroFitHelper;

/**
 * An official of a ward, as ward-officials-api lists them.
 */
public class WardDetail {
    /**
     * Field and getter both spell desgination this way. Code that reads it must use that spelling.
     */
    String title_ward, desgination, contact_no, image_ward;

    public String getTitle_ward() {
        return title_ward;
    }

    public String getDesgination() {
        return desgination;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getImage_ward() {
        return image_ward;
    }
}
