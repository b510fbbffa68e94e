package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions;

/**
 * A taxonomy term of the suggestion types' vocabulary.
 */
public class SuggestionsModel {
    /**
     * Same three string fields as a problem type term.
     */
    String tid, vid, name;
}
