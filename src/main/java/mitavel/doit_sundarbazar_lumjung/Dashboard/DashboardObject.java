package mitavel.doit_sundarbazar_lumjung.Dashboard;

/**
 * One tile of the dashboard: its name, its icon and the position that says which screen it opens.
 */
public class DashboardObject {
    String name;
    int image;
    /**
     * A string, not an int. The dashboard gives "1" through "9", one per tile, in tile order.
     */
    String positionID;

    public DashboardObject(String name, int image, String positionID) {
        this.name = name;
        this.image = image;
        this.positionID = positionID;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getPositionID() {
        return positionID;
    }
}
