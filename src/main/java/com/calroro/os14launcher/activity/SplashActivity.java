/*
 * Shows a Lottie splash and sets up an edge-to-edge window. It then posts SplashRunnable with
 * selector 0 after 2500 or 3500 ms, depending on LauncherPrefs.useLongSplash. A new intent
 * arriving while the activity is alive replaces launchIntent, stores its screen extra in
 * preferences, and posts SplashRunnable with selector 1 after defaultDelay.
 */
package com.calroro.os14launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.system.launcher.ios14.R;

import unnamed.BaseActivity;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorReporter;
import unnamed.LauncherPrefs;
import unnamed.PreferencesProvider;
import unnamed.SplashInsetsListener;
import unnamed.SplashRunnable;
import unnamed.WindowStyler;

public class SplashActivity extends BaseActivity {
    /**
     * Wait in milliseconds used after onNewIntent. Nothing in this class changes it.
     */
    public short defaultDelay = 1500;
    /**
     * onCreate replaces this initial value with 2500 or 3500.
     */
    public short delay = 2500;
    public Intent launchIntent = null;

    public final void scheduleNavigation() {
        // The screen value is saved with apply, which writes asynchronously, before the delayed
        // runnable is posted.
        if (this.launchIntent.hasExtra("screen")) {
            String screen = this.launchIntent.getStringExtra("screen");
            if (screen != null) {
                SharedPreferences.Editor editor = PreferencesProvider.getPreferences(this.getApplicationContext()).edit();
                editor.putString("screen", screen);
                editor.apply();
            }
        }

        this.findViewById(R.id.lottie_animation).postDelayed(new SplashRunnable(this, (byte)1), (long)this.defaultDelay);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        this.setContentView(R.layout.splash_screen);
        Window window = this.getWindow();
        // From API 35 the window does not fit system windows, and SplashInsetsListener handles
        // insets. Older versions set window flags and system UI visibility directly.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowStyler.setDecorFitsSystemWindows(window, false);
            window.setNavigationBarContrastEnforced(false);
            this.findViewById(android.R.id.content).setOnApplyWindowInsetsListener(new SplashInsetsListener());
        } else {
            Window legacyWindow = this.getWindow();
            legacyWindow.setFlags(512, 512);

            // Each flag change is wrapped separately, so a failure is logged through ErrorReporter
            // and the next step still runs.
            try {
                legacyWindow.addFlags(Integer.MIN_VALUE);
            } catch (Exception e) {
                ErrorReporter.logHandled("SplashActivity", e);
            }

            try {
                legacyWindow.clearFlags(67108864);
            } catch (Resources.NotFoundException e) {
                ErrorReporter.logHandled("SplashActivity", e);
            }

            this.getWindow().getDecorView().setSystemUiVisibility(1280);
        }

        if (LauncherPrefs.useLongSplash(this)) {
            this.delay = 3500;
        } else {
            this.delay = 2500;
        }

        LottieAnimationView view = (LottieAnimationView)this.findViewById(R.id.lottie_animation);
        Log.i("SplashActivity999", "wait Time= " + this.delay);
        // launchIntent holds the starting intent until onNewIntent replaces it. The pkgeName extra
        // is only logged here.
        this.launchIntent = this.getIntent();
        Log.i("SplashActivity999", "pkgeName()" + this.launchIntent.hasExtra("pkgeName") + " value: " + this.launchIntent.getStringExtra("pkgeName"));
        view.postDelayed(new SplashRunnable(this, (byte)0), (long)this.delay);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("SplashActivity999", "onNewIntent");
        this.launchIntent = intent;
        this.scheduleNavigation();
        Log.i("SplashActivity999", "onNewIntent Startup");
    }
}
