package unnamed;

import android.content.Context;

/** The app's network services, set up by the application at start. */
public final class NetworkModule {
    public static final ServiceConfig config = new ServiceConfig();
    public static volatile Context appContext;
    public static volatile RecycleBinTask client;
}
