package unnamed;

/** Told when a TextBuffer task completes, whether it succeeded or failed. */
public interface CompletionListener {

    default void onComplete(TextBuffer task) {
    }
}
