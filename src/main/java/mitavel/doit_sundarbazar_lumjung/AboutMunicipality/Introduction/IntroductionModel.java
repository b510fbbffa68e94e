/*
 * Holds one introduction entry: a title and the body text under it.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Introduction;

public class IntroductionModel {
    String title, body;
}
