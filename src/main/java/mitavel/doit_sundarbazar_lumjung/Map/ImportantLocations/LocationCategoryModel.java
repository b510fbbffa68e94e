package mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations;

/**
 * A taxonomy term of the place categories' vocabulary.
 */
public class LocationCategoryModel {
    /**
     * The places request for a category is made with its tid.
     */
    String tid, vid, name;

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }
}
