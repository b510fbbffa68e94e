/*
 * Holds two package-private strings, a title and a body, and has no methods.
 */
package mitavel.doit_sundarbazar_lumjung.Services;

public class ServicesModel {
    String title, body;
}
