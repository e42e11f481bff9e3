/*
 * Reads and formats device storage usage and builds a StorageStatsView whose click listener and
 * attachment are wired up in the constructor. getStorageBytes returns {used, total} in bytes,
 * trying StorageStatsManager for the default volume first and StatFs on the data directory next;
 * formatSize turns a byte count into a short string.
 */
package unnamed;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public final class StorageInfo {
    public final StorageStatsView button;
    public static final ThreadPoolExecutor EXECUTOR = EventBus.createExecutor(1, new NamedThreadFactory((byte) 6));

    public StorageInfo(final Context context) {
        this.button = new StorageStatsView(context, true);
        this.button.setOnClickListener(new SettingsClickListener(context, (byte) 2));
        ClockPaints.attach(this.button, new DispatchRunnable5(this.button, (byte) 19));
    }

    public static long[] getStorageBytes(final Context context) {
        long n = 0L;
        long n2 = 0L;
        try {
            final StorageStatsManager storageStatsManager = context.getSystemService(StorageStatsManager.class);
            if (storageStatsManager != null) {
                final UUID UUID_DEFAULT = StorageManager.UUID_DEFAULT;
                n = storageStatsManager.getTotalBytes(UUID_DEFAULT);
                n2 = storageStatsManager.getFreeBytes(UUID_DEFAULT);
            }
        }
        catch (Exception ex) {
            n = 0L;
            n2 = 0L;
        }
        // fall back to the data partition when storage stats are unavailable
        if (n <= 0L) {
            try {
                final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                n = statFs.getTotalBytes();
                n2 = statFs.getAvailableBytes();
            }
            catch (RuntimeException ex2) {
                // Both zero when StatFs also fails.
                return new long[] { 0L, 0L };
            }
        }
        // Used is total minus free, clamped at zero: 64e9 total and 20e9 free give {44e9, 64e9}.
        return new long[] { Math.max(0L, n - n2), n };
    }

    public static String formatSize(final Context context, final long n) {
        // Strips ordinary, no-break and narrow no-break spaces, so a result such as "1.2 GB"
        // becomes "1.2GB".
        return Formatter.formatShortFileSize(context, n).replace(" ", "").replace("\u00a0", "").replace("\u202f", "");
    }
}
