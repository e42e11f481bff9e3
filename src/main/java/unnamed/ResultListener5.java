package unnamed;

/** Delivers a {@link ResultEvent}. */
public interface ResultListener5 {
    /**
     * Receives each delivered ResultEvent; nothing is returned.
     */
    void onResult(ResultEvent event);
}
