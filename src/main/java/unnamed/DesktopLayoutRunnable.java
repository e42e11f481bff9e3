/*
 * Finishes a home-screen load when the layout callback for the latest load arrives. It marks the
 * view ready, then reconciles the stored column count with the count suggested for the current
 * screen. Column counts are kept in shared preferences under a key built from the page id and a
 * screen-size suffix, and a value under the legacy key is moved to the current key on read. A
 * differing count leads to a rearrange, except when nothing was stored on a fresh install. After
 * that it adds a global-layout listener, requests layout and runs the queued actions and then the
 * load listener.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.ArrayList;

public final class DesktopLayoutRunnable implements LayoutCallback {
   public final HomeScreenView homeView;
   public final int targetPage;
   public final Activity activity;

   public DesktopLayoutRunnable(HomeScreenView homeView2, int targetPage2, Activity activity2) {
      this.homeView = homeView2;
      this.targetPage = targetPage2;
      this.activity = activity2;
   }

   @Override
   public void applyLayout() {
      ArrayList pending = this.homeView.pendingActions;
      // Only the callback whose targetPage equals homeView.pendingLoads proceeds; any other value
      // does nothing.
      if (this.targetPage == this.homeView.pendingLoads) {
          this.homeView.refreshIconLabels();
          this.homeView.ready = true;
          this.homeView.loadedGeneration = this.targetPage;
          Activity act = this.activity;
          DisplayMetrics dm = act.getResources().getDisplayMetrics();
          // Using the smaller of width and height gives suggestedColumns the same input in
          // portrait and landscape.
          int smallDim = Math.min(dm.widthPixels, dm.heightPixels);
          int autoCols = GridMetrics.suggestedColumns(act, smallDim);
          // Stored columns are reconciled only when the grid already uses the suggested count.
          if (this.homeView.grid.columns == autoCols) {
             columnCheck: {
                int homeId = this.homeView.getPage();
                SharedPreferences prefs = PreferencesProvider.getPreferences(act.getApplicationContext());
                String key = "desktopLaidOutColumns_" + homeId + LauncherPrefs.getScreenSizeSuffix(act, false);
                String legacyKey = StringFormatter.concat("desktopLaidOutColumns_", homeId);
                int savedCols;
                // Move a value stored under the legacy key to the current key
                if (!prefs.contains(key) && prefs.contains(legacyKey)) {
                    savedCols = prefs.getInt(legacyKey, 0);
                    prefs.edit().putInt(key, savedCols).remove(legacyKey).apply();
                } else {
                    savedCols = prefs.getInt(key, 0);
                }

                // With nothing stored, a value under the key built with the other suffix flag
                // counts as an earlier layout. The suggested count is then recorded and the
                // labelled break skips the rest of the check.
                if (savedCols == 0) {
                    int homeId2 = this.homeView.getPage();
                    if (PreferencesProvider.getPreferences(act.getApplicationContext()).contains("desktopLaidOutColumns_" + homeId2 + LauncherPrefs.getScreenSizeSuffix(act, true))) {
                        LauncherPrefs.setDesktopLaidOutColumns(act, homeId2, autoCols);
                        break columnCheck;
                    }
                }

                // An updated install with nothing stored is treated as laid out with
                // GridMetrics.DEFAULT_COLUMNS, so a different suggestion triggers a rearrange; a
                // fresh install keeps 0.
                if (savedCols == 0 && !isFreshInstall(act)) {
                    savedCols = GridMetrics.DEFAULT_COLUMNS;
                }

                int homeId3 = this.homeView.getPage();
                if (savedCols == autoCols) {
                    LauncherPrefs.setDesktopLaidOutColumns(act, homeId3, autoCols);
                } else {
                    LauncherPrefs.setDesktopLaidOutColumns(act, homeId3, autoCols);
                    // The suggested count is stored in both branches. A rearrange runs unless
                    // savedCols is 0 on a fresh install; for example, saved 4 and suggested 5
                    // calls autoArrange(false).
                    if (savedCols > 0 || !isFreshInstall(act)) {
                        this.homeView.autoArrange(false);
                    }
                }
             }
          }

          ViewTreeObserver vto = this.homeView.getViewTreeObserver();
          vto.addOnGlobalLayoutListener(new DesktopLayoutListener(this.homeView, act));

          this.homeView.requestLayout();
          // The list is copied and cleared before the actions run, so anything they queue lands in
          // the emptied list instead of the list being iterated.
          ArrayList queued = new ArrayList<>(pending);
          pending.clear();

          for (int i = 0; i < queued.size(); ++i) {
             Runnable r = (Runnable) queued.get(i);
             r.run();
          }

          Runnable listener = this.homeView.loadListener;
          if (listener != null) {
              listener.run();
          }
      }

   }

   /** True when this install has never been updated (first install time equals last update time). */
   public static boolean isFreshInstall(Activity activity) {
      try {
         android.content.pm.PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
         return info.firstInstallTime == info.lastUpdateTime;
      } catch (android.content.pm.PackageManager.NameNotFoundException e) {
         // A package that cannot be found is treated as a fresh install.
         return true;
      }
   }
}
