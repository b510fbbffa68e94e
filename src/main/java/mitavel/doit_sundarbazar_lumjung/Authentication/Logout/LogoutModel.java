/*
 * An empty type that declares no fields, so it carries no data.
 */
package mitavel.doit_sundarbazar_lumjung.Authentication.Logout;

public class LogoutModel {
}
