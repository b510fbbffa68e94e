/*
 * An interface that declares no methods.
 */
package mitavel.doit_sundarbazar_lumjung.RetroFitHelper;

public interface RestInterface {
}
