package unnamed;

/** A session that is running until it ends; isActive tells which. */
public interface Session {
    boolean isActive();
}
