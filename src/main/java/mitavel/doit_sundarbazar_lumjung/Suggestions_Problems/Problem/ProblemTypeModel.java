package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem;

/**
 * A taxonomy term of the problem types' vocabulary.
 */
public class ProblemTypeModel {
    /**
     * All three stay strings, so ids are compared as text.
     */
    String tid, vid, name;
}
