package unnamed;

/** Receives the new text of a field each time it changes. */
public interface TextValueListener {
    void onPrefSaved(String value);
}
