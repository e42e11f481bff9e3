/*
 * Runnables that carry a target, an argument and a kind, and on run cast those objects to the
 * types the kind expects and perform one UI or data step. The three-argument constructor sets the
 * kind; the context and database constructor fixes it at -1, which run sends to the legacy
 * database copy, the only path that reads extra. Because payloads are plain Objects, a kind paired
 * with the wrong payload fails with a ClassCastException only when run. Any kind without its own
 * case falls to the default branch, which opens the app info screen.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.settings.GridPreviewView;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A step run later, one per kind: 1 document corners found, 4 a photo decoded, 5 a tools
 * category opened, 8 the file explorer's more button, 9 a deferred ad load, 17 a luminance
 * update, 19/20 the grid picker, 24 a shifted home icon, 25 the home menu's wallpaper layer,
 * 28 app info. The three-object form copies a legacy Application.db into the app database.
 */
public final class DeferredTask3 implements Runnable {
    /**
     * -1 is reserved for the migration; other values come from the three-argument constructor.
     */
    public final byte kind;
    public final Object target;
    public final Object arg;
    /**
     * Null except for the migration, where it holds the app database.
     */
    public final Object extra;

    public DeferredTask3(Object target, Object arg, byte kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = null;
    }

    /**
     * The owner goes into arg, but the migration path reads only target and extra.
     */
    public DeferredTask3(Context context, Object owner, AppDatabase database) {
        this.kind = -1;
        this.target = context;
        this.arg = owner;
        this.extra = database;
    }

    @Override
    public final void run() {
        // Every case returns or ends the switch, so no kind falls through into another.
        switch (kind) {
            case -1:
                migrateLegacyDatabase((Context) target, (AppDatabase) extra);
                return;
            case 1: {
                DocScanTool tool = (DocScanTool) target;
                // The corners are stored before saving and updating the status so both read the
                // new values; the editor is then invalidated to redraw its handles.
                tool.corners = (float[]) arg;
                tool.saveCorners();
                tool.updateStatus();
                tool.cornerEditor.invalidate();
                return;
            }
            case 4: {
                ((BitmapLoader) target).onBitmapLoaded((Bitmap) arg);
                return;
            }
            case 5: {
                ExploreActivity activity = (ExploreActivity) target;
                // The section's enum constant name travels as the category extra.
                activity.startActivity(new Intent(activity, ToolsActivity.class).putExtra("category", ((AppSection) arg).name()));
                return;
            }
            case 6: {
                // Coarse location was granted: the place is taken from the device from now on.
                Context context = (Context) target;
                // The device location is switched on before the callback runs, so the callback
                // already sees it.
                BlurUtils.useDeviceLocation(context);
                ((Runnable) arg).run();
                return;
            }
            case 8: {
                // The more menu acts on a folder, so it is hidden on the home and more-apps views.
                FileExplorerFragment fragment = (FileExplorerFragment) target;
                // The address is compared with localized strings, so the test follows the current
                // locale's text.
                String address = fragment.addressField.getText().toString();
                boolean folder = !address.equals(fragment.getString(R.string.home)) && !address.equals(fragment.getString(R.string.more_apps));
                ((View) arg).setVisibility(folder ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 9: {
                // Both references are weak, so a pending load doesn't keep a closed fragment or
                // its container alive; it is skipped when either was collected or the fragment is
                // detached.
                FileExplorerFragment fragment = (FileExplorerFragment) ((WeakReference) target).get();
                LinearLayout container = (LinearLayout) ((WeakReference) arg).get();
                if (fragment != null && container != null && fragment.isAdded()) {
                    fragment.loadAd(container);
                }
                return;
            }
            case 17:
                ViewLuminanceTracker.updateColor((ViewState) target, (View) arg);
                return;
            case 19: {
                // Centres the selected option in its scroll row.
                GridPickerActivity activity = (GridPickerActivity) target;
                View selected = (View) arg;
                HorizontalScrollView row = (HorizontalScrollView) activity.binding.quinary;
                // Left edge that centres the option, clamped at 0. Example: option left 500, width
                // 100, row 300: 500 - (300 - 100) / 2 = 400.
                row.smoothScrollTo(Math.max(0, selected.getLeft() - (row.getWidth() - selected.getWidth()) / 2), 0);
                return;
            }
            case 20: {
                GridPickerActivity activity = (GridPickerActivity) target;
                // Icons can arrive after the activity began to finish; they are dropped then.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((GridPreviewView) activity.binding.secondary).setIcons((List<Bitmap>) arg);
                }
                return;
            }
            case 25: {
                // The home menu closed: the wallpaper layer it was shown on is closed too, if it
                // still belongs to the active trigger.
                ClickDelegate trigger = (ClickDelegate) target;
                // Both checks compare identity, so a newer trigger or overlay is left open.
                if (ClickDelegate.instance == trigger && trigger.overlay == arg) {
                    trigger.dismissOverlay();
                }
                return;
            }
            default: {
                // 28: the system's app info screen for the package.
                WidgetPopupManager manager = (WidgetPopupManager) target;
                // Builds a package URI from the package name for the system details screen.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", (String) arg, null));
                // The flag lets the settings screen open as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.activity.startActivity(intent);
            }
        }
    }

    /**
     * Copies every row of the legacy database into the table of the same name in the app
     * database, taking the columns both have; rows already there are kept. The legacy file is
     * deleted once the copy went through.
     */
    public static void migrateLegacyDatabase(Context context, AppDatabase database) {
        // The legacy file's path inside the app's databases directory.
        File legacy = context.getDatabasePath("Application.db");
        SQLiteDatabase source = null;
        try {
            // Opened read-only; when the file is missing or unreadable this throws a
            // SQLiteException, which the catch below takes, so nothing is copied or deleted.
            source = SQLiteDatabase.openDatabase(legacy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            SupportSQLiteDatabase dest = database.getOpenHelper().getWritableDatabase();
            // Table names are gathered first so this cursor is closed before any writing starts.
            ArrayList<String> tables = new ArrayList<>();
            // Skips SQLite's internal tables and the Android and Room bookkeeping tables, which
            // the app database already has.
            try (Cursor c = source.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata','room_master_table')", null)) {
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
            }
            // One transaction for all tables: an exception rolls back every insert and leaves the
            // legacy file for a later attempt.
            dest.beginTransaction();
            try {
                for (String table : tables) {
                    Set<String> destColumns = new HashSet<>();
                    try (Cursor c = dest.query("PRAGMA table_info(`" + table + "`)")) {
                        while (c.moveToNext()) {
                            destColumns.add(c.getString(c.getColumnIndexOrThrow("name")));
                        }
                    }
                    // Tables the app database lacks are skipped whole.
                    if (destColumns.isEmpty()) {
                        continue;
                    }
                    try (Cursor rows = source.query("`" + table + "`", null, null, null, null, null, null)) {
                        String[] names = rows.getColumnNames();
                        while (rows.moveToNext()) {
                            ContentValues values = new ContentValues();
                            for (int i = 0; i < names.length; i++) {
                                // Columns only the legacy table has are dropped.
                                if (!destColumns.contains(names[i])) {
                                    continue;
                                }
                                // The cursor's per-cell type picks the put, so each value keeps
                                // its storage class; NULL and any other type become null.
                                switch (rows.getType(i)) {
                                    case Cursor.FIELD_TYPE_INTEGER: values.put(names[i], rows.getLong(i)); break;
                                    case Cursor.FIELD_TYPE_FLOAT: values.put(names[i], rows.getDouble(i)); break;
                                    case Cursor.FIELD_TYPE_BLOB: values.put(names[i], rows.getBlob(i)); break;
                                    case Cursor.FIELD_TYPE_STRING: values.put(names[i], rows.getString(i)); break;
                                    default: values.putNull(names[i]);
                                }
                            }
                            // A row sharing no column with the destination produces no insert.
                            if (values.size() > 0) {
                                // CONFLICT_IGNORE leaves a row whose key or unique value is
                                // already present untouched, so rerunning the copy adds nothing
                                // twice.
                                dest.insert("`" + table + "`", SQLiteDatabase.CONFLICT_IGNORE, values);
                            }
                        }
                    }
                }
                // endTransaction commits only when this was reached; otherwise it rolls back.
                dest.setTransactionSuccessful();
            } finally {
                dest.endTransaction();
            }
            // Closed before deletion, and set to null so the finally block doesn't close it again.
            source.close();
            source = null;
            // deleteDatabase also removes the database's journal files.
            context.deleteDatabase("Application.db");
        } catch (RuntimeException e) {
            Log.e("FileExplorerApp", "Legacy database not migrated", e);
        } finally {
            // Closes the source when a failure came after it was opened.
            if (source != null) {
                source.close();
            }
        }
    }
}
