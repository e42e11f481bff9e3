package unnamed;

/** Marks subtitle text that is to be taken out before the cue is shown. */
public final class DeletionSpan {
}
