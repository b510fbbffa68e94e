/*
 * Empty class with no fields, constructors or methods of its own.
 */
package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions;

public class ComplaintsModel {
}
