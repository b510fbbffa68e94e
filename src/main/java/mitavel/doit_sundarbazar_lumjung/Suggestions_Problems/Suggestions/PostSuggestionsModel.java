package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions;

/**
 * The Services endpoint's answer to a webform submission.
 */
public class PostSuggestionsModel {
    /**
     * Kept as a string, never parsed as a number here.
     */
    String sid;
}
