/*
 * Runs one background job for a context, chosen by the action byte. The jobs are weather refresh,
 * cached or fetched house-ad config posted to the main handler, one-time migration of legacy
 * uninstalled-app preferences into a JSON sweep file, and a calendar lookup that stores the next
 * timed event. Any action value other than 0, 5, 6, 7 and 9 shows a toast.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.CalendarContract;
import android.util.AtomicFile;
import android.util.Log;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable {
    public final byte action;
    public final Context context;

    public TaskRunnable2(Context context, byte b) {
        this.action = b;
        this.context = context;
    }

    @Override
    public final void run() {
        // Both start as null; action 6 posts null when fetching fails, and action 9 stores null
        // when it finds no event.
        Object result = null;
        NextCalendarEvent nextEvent = null;

        Context context = this.context;
        switch (this.action) {
            case 0:
                WeatherPlaceUtils.requestLocationWeather(context);
                return;
            case 5:
                AdConfig loadCachedConfig = HouseAdsManager.loadCachedConfig(context);
                HouseAdsManager.mainHandler.post(new DeferredActionRunner(loadCachedConfig, context, (byte) 11));
                return;
            case 6:
                try {
                    // If fetching throws, the exception is dropped and result stays null, so null
                    // is what gets posted.
                    result = HouseAdsManager.fetchConfig(context);
                } catch (Exception e) {
                }
                HouseAdsManager.mainHandler.post(new DispatchRunnable4(result, (byte) 2));
                return;
            case 7:
                try {
                    // Runs under MainActivity.sweepLock, so it cannot interleave with other code
                    // that synchronizes on the same lock.
                    synchronized (MainActivity.sweepLock) {
                        SharedPreferences preferences = PreferencesProvider.getPreferences(context);
                        // Legacy data counts as present when either preference key exists.
                        boolean hasLegacyData = preferences.contains("uninstalledAppsSeenGone") || preferences.contains("uninstalledAppsOnExternal");
                        try {
                            // Only tests whether the sweep file exists. If it does, no record is
                            // built and the code goes straight to removing the legacy keys.
                            new AtomicFile(new File(context.getNoBackupFilesDir(), "uninstalled_apps_sweep.json")).readFully();
                        } catch (FileNotFoundException e2) {
                            JSONObject record = new JSONObject();
                            if (hasLegacyData) {
                                JSONObject seenGone;
                                try {
                                    // Unparseable legacy JSON is treated as an empty object, so
                                    // nothing is carried over from it.
                                    seenGone = new JSONObject(preferences.getString("uninstalledAppsSeenGone", "{}"));
                                } catch (Exception e3) {
                                    seenGone = new JSONObject();
                                }
                                JSONObject gone = new JSONObject();
                                Iterator<String> keys = seenGone.keys();
                                while (keys.hasNext()) {
                                    String next = keys.next();
                                    long optLong = seenGone.optLong(next, 0L);
                                    // Only positive timestamps are carried over, each as {"t": ts,
                                    // "b": -1, "u": -1, "m": 0}. For example, {"a": 5, "b": 0}
                                    // yields a gone map holding only "a", since optLong gives 0
                                    // for zero or non-numeric values.
                                    if (optLong > 0) {
                                        gone.put(next, new JSONObject().put("t", optLong).put("b", -1).put("u", -1L).put("m", 0L));
                                    }
                                }
                                record.put("gone", gone);
                                Set<String> stringSet = preferences.getStringSet("uninstalledAppsOnExternal", null);
                                // The external set is copied into a new HashSet, and a missing key
                                // yields an empty set.
                                MainActivity.putStringSet(record, "external", stringSet != null ? new HashSet(stringSet) : new HashSet());
                            }
                            // When the write fails, the method returns before removing the legacy
                            // keys; the file is still absent, so the next run tries the migration
                            // again.
                            if (!MainActivity.writeSweepRecord(context, record)) {
                                return;
                            }
                        } catch (Exception e4) {
                        }
                        if (hasLegacyData) {
                            // apply schedules the removal asynchronously rather than writing
                            // before returning.
                            preferences.edit().remove("uninstalledAppsSeenGone").remove("uninstalledAppsOnExternal").apply();
                            return;
                        }
                        return;
                    }
                } catch (Exception e5) {
                    // Failures outside the inner handlers only log a warning; the legacy data and
                    // the sweep file are left as they were.
                    Log.w("MainActivity", "sweep record not started: " + e5.getMessage());
                    return;
                }
            case 9:
                // A result of 0 is PERMISSION_GRANTED; without it, nextEvent stays null and the
                // stored event is cleared.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") == 0) {
                    Object eventResult;
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Queries instances from now to now plus 86,400,000 ms, which is 24 hours.
                        Uri build = CalendarContract.Instances.CONTENT_URI.buildUpon().appendPath(String.valueOf(currentTimeMillis)).appendPath(String.valueOf(86400000 + currentTimeMillis)).build();
                        Cursor query = context.getContentResolver().query(build, new String[]{
                                "begin", "title", "allDay"
                        }, null, null, "begin ASC");
                        if (query != null) {
                            eventResult = null;
                            try {
                                // First upcoming event within the next day that is not all-day.
                                while (query.moveToNext()) {
                                    long begin = query.getLong(0);
                                    boolean allDay = query.getInt(2) == 1;
                                    // Skips instances that began before now as well as all-day
                                    // ones.
                                    if (begin >= currentTimeMillis && !allDay) {
                                        String string = query.getString(1);
                                        // A null title is stored as an empty string.
                                        eventResult = new NextCalendarEvent(begin, string == null ? "" : string);
                                        break;
                                    }
                                }
                            } catch (Throwable th3) {
                                // On a read error, the cursor is closed before the error is
                                // rethrown; the outer catch then turns it into a FailedResult.
                                MiscUtils.closeQuietly(query, th3);
                                throw th3;
                            }
                            query.close();
                        } else {
                            eventResult = null;
                        }
                    } catch (Throwable th5) {
                        eventResult = new FailedResult(th5);
                    }
                    // A FailedResult is never stored, so a query failure leaves result null and
                    // clears the event.
                    if (!(eventResult instanceof FailedResult)) {
                        result = eventResult;
                    }
                    nextEvent = (NextCalendarEvent) result;
                }
                // Assigned on every run of this action, so an earlier event is replaced, possibly
                // by null.
                WidgetState.nextEvent = nextEvent;
                return;
            default:
                // Reached by every action value without its own case, including 1 to 4 and 8.
                ToastHelper.makeText(context, context.getString(R.string.no_bluetooth_harware), 1).show();
        }
    }
}
