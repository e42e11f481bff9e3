package unnamed;

/** The application-wide context a service is built with. */
public interface AppContext {
    android.content.Context getContext();

    /** The clock the service reads times from. */
    Object getClock();
}
