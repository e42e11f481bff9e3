// Stand-in for a Firebase settings-sync service (Firebase can't be had here): syncs nothing.
package unnamed;

public final class SyncService {
    public final AppContext appContext;
    public final InstallationsApi installations;
    public final LocalStore localStore;
    public final RemoteStore remoteStore;
    public final TimeSource timeSource;

    public SyncService(AppContext appContext, InstallationsApi installations, LocalStore localStore, RemoteStore remoteStore, TimeSource timeSource) {
        this.appContext = appContext;
        this.installations = installations;
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.timeSource = timeSource;
    }
}
