package unnamed;

/** A step run once a deferred job is done (DispatchWrapper kind 15: open the added folder on the home page). */
public interface DoneCallback {
    void invoke();
}
