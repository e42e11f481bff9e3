package unnamed;

/** A listener given one text result (a search query as it is typed, a name entered). */
public interface TextResultListener {
    void onResult(String value);
}
