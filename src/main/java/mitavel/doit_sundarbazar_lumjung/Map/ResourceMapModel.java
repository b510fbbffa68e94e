/*
 * A map entry with a title and a body, each exposed by a getter.
 */
package mitavel.doit_sundarbazar_lumjung.Map;

public class ResourceMapModel {
    String title_map, body_map;

    public String getTitle_map() {
        return title_map;
    }

    public String getBody_map() {
        return body_map;
    }
}
