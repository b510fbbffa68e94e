/*
 * Holds two fixed string identifiers as shared static constants.
 */
package mitavel.doit_sundarbazar_lumjung.Helper;

public class Constants {
    public static final String IMPORTANT_PLACES = "6";
    public static final String MUNICIPALITY_ID = "2";
}
