package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.games.GameReminder;
import com.system.launcher.ios14.R;

/**
 * The application's start tasks: kind 0 the deferred start, 1 the games reminder, 2 opening the
 * database off the main thread, 3 the notification channel of the pushed offers (topic app_ads),
 * 4 the first configuration snapshot.
 */
public final class AppTask implements Runnable {
    public final FileExplorerApp app;
    public final byte kind;

    public AppTask(FileExplorerApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                app.scheduleDeferredInit();
                break;
            case 1:
                GameReminder.schedule(app);
                break;
            case 2:
                // Building the database does not open its file; the first query would, on
                // whichever thread makes it.
                ((DatabaseHandle) FileExplorerApp.getDatabase().closeBarrier.handle).getWritableDatabase();
                break;
            case 4:
                // From here on onConfigurationChanged compares each configuration with this one.
                ConfigState.current = ConfigReader.read(app);
                ConfigState.enabled.set(true);
                break;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager manager = app.getSystemService(NotificationManager.class);
                    manager.createNotificationChannel(new NotificationChannel("app_ads",
                            app.getString(R.string.channel_app_ads), NotificationManager.IMPORTANCE_DEFAULT));
                }
                break;
        }
    }
}
