package unnamed;

/** Hands work or events on to where they are handled. */
public class Dispatcher {
}
