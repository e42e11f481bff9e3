package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A task or holder whose job is picked by kind; kind 14 is the app's API client: an HTTP client and
 * the factory of the services it serves.
 */
public class RecycleBinTask implements Runnable {
    /** The client shared app-wide once one is set; null before. */
    public static volatile RecycleBinTask shared;
    public final Object first;
    public final Object second;
    public final byte kind;
    /** As the DAO of HiddenAppPackageTable (the apps hidden from the home screen): its database. */
    public RoomDatabase database;
    public EntityAdapter entityAdapter;

    public RecycleBinTask(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public RecycleBinTask(RoomDatabase database) {
        this(null, null, (byte) 0);
        this.database = database;
        this.entityAdapter = new EntityAdapter(database, (byte) 2);
    }

    public List<HiddenAppEntry> getAll() {
        Cursor c = RoomQueries.query(database, "SELECT * FROM HiddenAppPackageTable");
        try {
            ArrayList<HiddenAppEntry> entries = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                HiddenAppEntry e = new HiddenAppEntry();
                e.id = RoomQueries.integer(c, "id");
                e.name = RoomQueries.text(c, "Name");
                e.packageName = RoomQueries.text(c, "Package");
                e.isCurrentUser = RoomQueries.flag(c, "isCurrentUser");
                entries.add(e);
            }
            return entries;
        } finally {
            c.close();
        }
    }

    /** Unhides an app: deletes its row(s) from the hidden apps' table. */
    public void deleteByPackage(String pkg, boolean isCurrentUser) {
        RoomQueries.update(database, "DELETE FROM HiddenAppPackageTable WHERE Package = ? AND isCurrentUser = ?", pkg, isCurrentUser ? 1 : 0);
    }

    public void insertAll(List<HiddenAppEntry> entries) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            entityAdapter.insert(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Kind 5 (the recycle bin's menu, with the activity (first) and the home screen (second)): asks
     * before emptying the recycle bin; "Yes" (ClickDispatcher2 kind 0) empties it (TaskRunner3 kinds 26, 25).
     */
    @Override
    public void run() {
        if (kind == 5) {
            android.content.Context context = (android.content.Context) this.first;
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle(com.system.launcher.ios14.R.string.empty_recycle_bin)
                    .setPositiveButton(com.system.launcher.ios14.R.string.yes, new ClickDispatcher2(this, (byte) 0))
                    .setNegativeButton(com.system.launcher.ios14.R.string.no, null)
                    .show();
        }
    }
}
