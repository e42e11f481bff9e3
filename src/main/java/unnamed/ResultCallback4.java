package unnamed;

/** What a ResultListener.Dispatcher hands a result to (nothing in the app calls a member of it). */
public interface ResultCallback4 {
}
