/*
 * Declares only an empty nested Data class; neither type holds any fields.
 */
package mitavel.doit_sundarbazar_lumjung.Offices.Ward;

public class WardPojo {
    public static class Data {
    }
}
