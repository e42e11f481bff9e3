package unnamed;

/** The outcome held by a completed computation: a value, or a failure (FailedResult). */
public interface ResultState {
}
