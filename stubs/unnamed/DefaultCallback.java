// Stand-in for the Firebase backend-functions default callback (Firebase can't be had here).
package unnamed;

public final class DefaultCallback {
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
