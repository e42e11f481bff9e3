package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.SplashActivity;

/**
 * The splash screen's navigation after its delay: the intro on a first run, the home screen after.
 * kind 0 is the first launch, kind 1 a navigation requested through onNewIntent.
 */
public final class SplashRunnable implements Runnable {
    public final SplashActivity activity;
    public final byte kind;

    public SplashRunnable(SplashActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SplashActivity splash = this.activity;
        if (splash.isFinishing() || splash.isDestroyed()) {
            return;
        }
        Intent next;
        if (this.kind == 0 && LauncherPrefs.isAppLoadingFirstTime(splash)) {
            next = new Intent(splash, IntroActivity.class);
        } else {
            next = new Intent(splash, MainActivity.class);
            // The screen that onNewIntent stored is handed on once, then forgotten.
            SharedPreferences prefs = PreferencesProvider.getPreferences(splash.getApplicationContext());
            String screen = prefs.getString("screen", null);
            if (screen != null) {
                next.putExtra("screen", screen);
                prefs.edit().remove("screen").apply();
            }
        }
        splash.startActivity(next);
        splash.finish();
    }
}
