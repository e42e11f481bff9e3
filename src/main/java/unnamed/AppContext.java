package unnamed;

/** The application-wide context a service is built with. */
public interface AppContext {
}
