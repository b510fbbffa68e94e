/*
 * Empty outer class whose only member is an empty static nested class named Data.
 */
package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem;

public class FetchProblemModel {
    public static class Data {
    }
}
