package unnamed;

/** Turns a reply bundle into a completed task. */
public interface BundleContinuation {
    TextBuffer parseBundle(Object bundle);
}
