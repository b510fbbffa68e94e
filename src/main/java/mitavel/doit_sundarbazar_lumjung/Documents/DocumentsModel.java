/*
 * An empty type with no fields or methods, so it carries no data.
 */
package mitavel.doit_sundarbazar_lumjung.Documents;

public class DocumentsModel {
}
