/*
 * Holds either four view references, set by the first constructor, or a list of word groups, set
 * by the second, which leaves the four views null. It also carries two static tables that pair
 * each word category key with its title string resource by index.
 */
package unnamed;

/** The note editor's views: root, note text, back button, done button. */
public final class WordList {
    /**
     * These four are null whenever the object is built from a group list.
     */
    public final Object root;
    public final Object noteText;
    public final Object backButton;
    public final Object doneButton;

    /**
     * Stores the references as given, with no checks; groups stays null on this path.
     */
    public WordList(Object root, Object noteText, Object backButton, Object doneButton) {
        this.root = root;
        this.noteText = noteText;
        this.backButton = backButton;
        this.doneButton = doneButton;
    }

    /** The word guess game's words, one WordGroup per category (WordGuessTask reads them). */
    public java.util.List<WordGroup> groups;

    public WordList(java.util.List<WordGroup> groups) {
        // Chaining with nulls assigns the four final fields, which every constructor must do
        // before groups can be set.
        this(null, null, null, null);
        this.groups = groups;
    }

    /** The word categories of the hangman word lists, and the title string of each. */
    public static final String[] KEYS = {"animals", "food", "fruit", "vegetables", "colours", "countries", "cities", "sports", "jobs", "body", "clothes", "home", "nature", "weather", "music", "school", "transport", "tools", "space", "ocean", "games", "feelings", "science"};
    /**
     * IDS[i] is the title resource of KEYS[i]: both hold the same 23 categories in the same order,
     * so one index serves both, and a new category must go into both arrays at the same position.
     */
    public static final int[] IDS = {
            com.system.launcher.ios14.R.string.g_hangman_cat_animals,
            com.system.launcher.ios14.R.string.g_hangman_cat_food,
            com.system.launcher.ios14.R.string.g_hangman_cat_fruit,
            com.system.launcher.ios14.R.string.g_hangman_cat_vegetables,
            com.system.launcher.ios14.R.string.g_hangman_cat_colours,
            com.system.launcher.ios14.R.string.g_hangman_cat_countries,
            com.system.launcher.ios14.R.string.g_hangman_cat_cities,
            com.system.launcher.ios14.R.string.g_hangman_cat_sports,
            com.system.launcher.ios14.R.string.g_hangman_cat_jobs,
            com.system.launcher.ios14.R.string.g_hangman_cat_body,
            com.system.launcher.ios14.R.string.g_hangman_cat_clothes,
            com.system.launcher.ios14.R.string.g_hangman_cat_home,
            com.system.launcher.ios14.R.string.g_hangman_cat_nature,
            com.system.launcher.ios14.R.string.g_hangman_cat_weather,
            com.system.launcher.ios14.R.string.g_hangman_cat_music,
            com.system.launcher.ios14.R.string.g_hangman_cat_school,
            com.system.launcher.ios14.R.string.g_hangman_cat_transport,
            com.system.launcher.ios14.R.string.g_hangman_cat_tools,
            com.system.launcher.ios14.R.string.g_hangman_cat_space,
            com.system.launcher.ios14.R.string.g_hangman_cat_ocean,
            com.system.launcher.ios14.R.string.g_hangman_cat_games,
            com.system.launcher.ios14.R.string.g_hangman_cat_feelings,
            com.system.launcher.ios14.R.string.g_hangman_cat_science
    };
}
