// Stand-in for Firebase's component registry (FirebaseApp components): no Firebase components here.
package unnamed;

public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    /** No component is registered, so every lookup answers null. */
    public Object get(Class<?> type) {
        return null;
    }
}
