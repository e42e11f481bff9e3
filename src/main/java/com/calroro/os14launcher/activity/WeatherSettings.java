/*
 * Hosts the weather page, which is a view built in code. The page is revealed from an x/y point
 * given in intent extras (default 50, 1400), filled from cached weather data, and its back and
 * settings buttons are wired up. On a fresh start it may post a location lookup or fetch after 400
 * ms. Permission results with request code 53 pass through PermissionUtils and end in
 * onPermissionsGranted or onPermissionsDenied, which either resume the pending lookup on
 * locationHelper or explain the denial. onDestroy tears down that helper's handler, location
 * listeners and loading dialog. The temperature unit is stored under "weather_unit" as "C" or "F".
 */
package com.calroro.os14launcher.activity;

import android.app.Activity;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.model.weather.WeatherData;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeListener;
import unnamed.WindowBackgroundStyler;
import unnamed.EdgeToEdgeHelper;
import unnamed.WeatherConfig;
import unnamed.WeatherSettingsClickListener;
import unnamed.LocationUpdateListener;
import unnamed.NameWatcher;
import unnamed.NeutralClickListener;
import unnamed.WeatherPage;
import unnamed.ToastHelper;
import unnamed.RunnableClickListener;
import unnamed.LoadingDialog;
import unnamed.BaseActivity;
import unnamed.PermissionUtils;
import unnamed.DownloadDir;
import unnamed.LauncherUtils3;
import unnamed.WeatherUiHandler;
import unnamed.PermissionResultListener;
import unnamed.ActivityPermissionHost;

public class WeatherSettings extends BaseActivity implements View.OnClickListener, PermissionResultListener {

    public final static int defaultCode = 0;

    public WeatherPage settingsView;
    public WeatherSettings context;

    /**
     * Read from the "x" and "y" extras and passed to runOnLayout together with the page root.
     */
    public int offsetX, offsetY;
    public WeatherUiHandler locationHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);

        settingsView = new WeatherPage(this);
        setContentView((FrameLayout) settingsView.fillPaintOrRoot);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        LauncherUtils3.applyPaddingInsets(findViewById(android.R.id.content), -2, true, true, true);
        // Clears any system UI visibility flags that may already be set on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(0);

        context = this;

        offsetX = getIntent().getIntExtra("x", 50);
        offsetY = getIntent().getIntExtra("y", 1400);

        LauncherUtils3.runOnLayout((FrameLayout) settingsView.fillPaintOrRoot, offsetX, offsetY);
        // permissionCallback is a field initializer, so it already exists when onCreate registers
        // it here.
        getBackDispatcher().addCallback(this, permissionCallback);
        context = this;
        locationHelper = new WeatherUiHandler(this);
        settingsView.particlesOrCallback = new WeatherConfig(this, (byte) 0);
        settingsView.bindWeather(DownloadDir.loadWeatherData(context));
        ((ImageView) settingsView.outerShadersOrBackButton).setOnClickListener(new WeatherSettingsClickListener(this, (byte) 0));
        ((ImageView) settingsView.tileShadersOrSettingsButton).setOnClickListener(new WeatherSettingsClickListener(this, (byte) 1));
        // Runs only on a fresh start, so a configuration change does not trigger a second lookup.
        // "locate" takes precedence. With only "fetch_now", the lookup is posted only when the
        // cache lacks a non-empty current weather list; a cache that already has current
        // conditions schedules nothing.
        if (savedInstanceState == null) {
            boolean shouldLocate = getIntent().getBooleanExtra("locate", false);
            boolean shouldFetch = getIntent().getBooleanExtra("fetch_now", false);
            if (shouldLocate) {
                ((FrameLayout) settingsView.fillPaintOrRoot).postDelayed(new WeatherConfig(this, (byte) 1), 400);
            } else if (shouldFetch) {
                WeatherData cachedWeather = DownloadDir.loadWeatherData(context);
                if (cachedWeather == null || cachedWeather.current == null ||
                        cachedWeather.current.weather == null || cachedWeather.current.weather.isEmpty()) {
                    ((FrameLayout) settingsView.fillPaintOrRoot).postDelayed(new WeatherConfig(this, (byte) 1), 400);
                }
            }
        }
    }
    /**
     * Sizes scale with density. For example, at density 3 the horizontal padding is 48 px, the
     * minimum height 156 px, the corner radius 42 px and the top margin 24 px; the text is 17 sp.
     * The check icon sits at the end only when the row is selected. The ripple has no mask layer,
     * so it is clipped to the rounded background. The LinearLayout params mean the row expects a
     * LinearLayout parent.
     */
    public final TextView createOptionRow(String label, boolean selected, Runnable action) {
        float density = getResources().getDisplayMetrics().density;
        TextView row = new TextView(this);
        row.setText(label);
        row.setTextColor(0xFF1C1C1E);
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padH = Math.round(16 * density);
        row.setPadding(padH, 0, padH, 0);
        row.setMinHeight(Math.round(52 * density));

        if (selected) {
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_glass_check, 0);
        }

        android.graphics.drawable.GradientDrawable content = new android.graphics.drawable.GradientDrawable();
        content.setColor(0xFFF2F2F7);
        content.setCornerRadius(14 * density);
        android.graphics.drawable.RippleDrawable bg = new android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf(0x1F000000), content, null);
        row.setBackground(bg);

        row.setOnClickListener(new RunnableClickListener(action, (byte) 4));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Math.round(8 * density), 0, 0);
        row.setLayoutParams(lp);
        return row;
    }

    /**
     * Rebinding from the cache right away redraws temperatures in the new unit. RESULT_OK tells
     * the caller that a setting changed.
     */
    public final void saveTemperatureUnit(boolean isCelsius) {
        String unit = isCelsius ? "C" : "F";
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .edit().putString("weather_unit", unit).apply();
        settingsView.bindWeather(DownloadDir.loadWeatherData(context));
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new ActivityPermissionHost(this));
    }

    /**
     * Built when the activity is constructed, before onCreate adds it to the back dispatcher.
     */
    public final ThemeListener permissionCallback = new ThemeListener(this, (byte) 2);

    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        // Only request code 53 is handled. The dialog is shown only while the helper is not
        // destroyed and the activity is neither finishing nor destroyed. If building or showing it
        // throws a RuntimeException, a toast with the same message is shown instead.
        if (requestCode == 53) {
            WeatherUiHandler helper = this.locationHelper;
            Activity activity = (WeatherSettings) helper.activity;
            // Explain the denial only while the screen is still alive
            if (!helper.destroyed && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    WindowBackgroundStyler dialog = new WindowBackgroundStyler(
                            new ContextThemeWrapper(activity, R.style.MaterialDialogTheme));
                    dialog.setTitle(R.string.weather_location_needed);
                    dialog.setMessage(R.string.weather_location_denied);
                    dialog.setPositiveButton(R.string.weather_open_app_info, new NeutralClickListener(helper, (byte) 13));
                    dialog.setNegativeButton(R.string.cancel, null);
                    dialog.show();
                } catch (RuntimeException e) {
                    ToastHelper.makeText(activity, R.string.weather_location_denied, 1).show();
                }
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList perms) {
        if (requestCode == 53) {
            WeatherUiHandler helper = this.locationHelper;
            // Resumes the lookup only if a watcher was stored while permission was pending; with
            // none stored, the grant does nothing more.
            NameWatcher pending = (NameWatcher) helper.pendingWatcher;
            if (pending != null) {
                helper.requestLocation(pending);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The helper is marked destroyed first, so the denial check in onPermissionsDenied stops.
        // Next, every pending message on its handler is dropped. Location updates are then removed
        // for each listener that has a manager, and the list is cleared. The loading dialog is
        // dismissed before super.onDestroy runs.
        WeatherUiHandler helper = this.locationHelper;
        helper.destroyed = true;
        ((Handler) helper.handler).removeCallbacksAndMessages(null);
        ArrayList listeners = (ArrayList) helper.locationListeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object item = listeners.get(i);
            i++;
            LocationUpdateListener listener = (LocationUpdateListener) item;
            LocationManager manager = listener.locationManager;
            if (manager != null) {
                manager.removeUpdates(listener);
            }
        }
        listeners.clear();
        LauncherUtils3.dismissDialog((LoadingDialog) helper.loadingDialog);
        super.onDestroy();
    }
}
