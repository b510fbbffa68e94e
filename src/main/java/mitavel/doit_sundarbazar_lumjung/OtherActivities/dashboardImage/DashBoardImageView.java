/*
 * An empty type with no fields or methods.
 */
package mitavel.doit_sundarbazar_lumjung.OtherActivities.dashboardImage;

public class DashBoardImageView {
}
