/*
 * Click handler for the grid-size picker: action 0 just closes the activity, and any other action
 * saves the selected columns and rows to shared preferences, then closes it. The selected pair
 * comes from activity.gridOptions at selectedIndex and is compared with AddMenuItem.sizeFor for
 * the activity's gridKind. Kind 0 writes home-grid keys and refresh flags, kind 1 the apps
 * columns, and other kinds the folder size. A RESULT_OK intent naming the changed dimensions is
 * set only when the choice differs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.calroro.os14launcher.activity.GridPickerActivity;

public final class GridPickerClickListener implements View.OnClickListener {
  public final byte action;
  public final GridPickerActivity activity;

  public GridPickerClickListener(GridPickerActivity activity, byte action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    GridPickerActivity activity = this.activity;
    switch (this.action) {
      case 0 -> {
        activity.finish();
      }
      default -> {
        int[][] gridOptions = activity.gridOptions;
        // An empty option list skips all saving; the activity still finishes below with no result
        // set.
        if (gridOptions.length > 0) {
          int gridKind = activity.gridKind;
          int[] dims = gridOptions[activity.selectedIndex];
          int columns = dims[0];
          int rows = dims[1];
          // Current size for this kind; comparing it with the selection decides which flags the
          // result reports.
          int[] currentDims = AddMenuItem.sizeFor(activity, gridKind);
          boolean columnsChanged = columns != currentDims[0];
          boolean rowsChanged = rows != currentDims[1];
          // Apps columns are compared with the stored preference rather than currentDims and saved
          // under a screen-size-suffixed key; a negative count is stored as 0.
          if (gridKind == 1 && columns != LauncherPrefs.getAppsGridColumns(activity)) {
            Context context = activity.getApplicationContext();
            SharedPreferences prefs = PreferencesProvider.getPreferences(context);
            String key = "appsGridColumns".concat(LauncherPrefs.getScreenSizeSuffix(activity, false));
            prefs.edit().putInt(key, Math.max(0, columns)).apply();
          }

          // Folder size is seeded on first use even when it matches currentDims, so both folder
          // keys exist afterwards.
          if (gridKind == 2 && !PreferencesProvider.getPreferences(activity.getApplicationContext()).contains("folderGridColumns")) {
            SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
            prefs.edit().putInt("folderGridColumns", columns).putInt("folderGridRows", rows).apply();
          }

          boolean[] changed;
          if (!columnsChanged && !rowsChanged) {
            changed = new boolean[]{false, false};
          } else {
            // Kind 1 saves nothing more here, since its columns were handled above; any kind other
            // than 0 and 1 overwrites the folder size.
            if (gridKind != 0) {
              if (gridKind != 1) {
                SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
                prefs.edit().putInt("folderGridColumns", columns).putInt("folderGridRows", rows).apply();
              }
            } else {
              // Home grid: a column change saves the columns and requests a grid refresh, while a
              // rows-only change marks home rows as owed instead. Rows are saved in both cases,
              // floored at 0.
              if (columnsChanged) {
                SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
                String key = "gridColumns".concat(LauncherPrefs.getScreenSizeSuffix(activity, false));
                prefs.edit().putInt(key, columns).apply();
                LauncherPrefs.setRefreshGrid(activity, true);
              } else {
                LauncherPrefs.setHomeRowsOwed(activity, true);
              }

              SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
              String key = "homeGridRows".concat(LauncherPrefs.getScreenSizeSuffix(activity, false));
              prefs.edit().putInt(key, Math.max(0, rows)).apply();
            }

            changed = new boolean[]{columnsChanged, rowsChanged};
          }

          // RESULT_OK is set only when the choice differs from the current grid. Otherwise
          // the caller gets the default cancelled result.
          if (changed[0] || changed[1]) {
            Intent result = new Intent().putExtra("isGridColumnsChange", changed[0])
                .putExtra("isGridRowsChange", changed[1]);
            activity.setResult(Activity.RESULT_OK, result);
          }
        }

        // Reached for an empty option list too, so the picker closes on every non-zero action.
        activity.finish();
      }
    }
  }
}
