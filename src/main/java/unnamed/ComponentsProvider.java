package unnamed;

/** Gives the label shown for a word (e.g. a country code's name), or null when it has none. */
public interface ComponentsProvider {
    String of(String word);
}
