/*
 * Holds a single name string, read through getName.
 */
package mitavel.doit_sundarbazar_lumjung.Budget.BudgetKaryakram;

public class PDFPojo_API {
    String name;

    public String getName() {
        return name;
    }
}
