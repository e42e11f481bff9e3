// Stand-in for the Firebase Messaging service (Firebase can't be had here): receives nothing.
package unnamed;

public final class MessagingService {
    public final ComponentRegistry app;
    public final InstallationsApi installations;
    public final Serializer serializer;
    public final CacheDir cacheDir;
    public final Dispatcher dispatcher;

    public MessagingService(ComponentRegistry app, InstallationsApi installations, Serializer serializer, CacheDir cacheDir, Dispatcher dispatcher) {
        this.app = app;
        this.installations = installations;
        this.serializer = serializer;
        this.cacheDir = cacheDir;
        this.dispatcher = dispatcher;
    }
}
