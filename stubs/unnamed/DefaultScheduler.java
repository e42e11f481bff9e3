// Stand-in for the Firebase backend-functions default scheduler (Firebase can't be had here).
package unnamed;

public final class DefaultScheduler {
    public static final DefaultScheduler INSTANCE = new DefaultScheduler();
}
