/*
 * Base for a media-picking contract, plus static helpers for colors, argument checks, a database
 * file move and animation envelopes. createIntent picks the first available route: the system
 * photo picker, then a resolved picker activity, then a generic document chooser. The metadata
 * accessors behave as an empty collection. The helpers share no state with the contract methods.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class PhotoPickerContract {

    public static final String[] EFFECT_NAMES = {
            "lightning",
            "sheet_lightning",
            "shooting_star",
            "twinkle",
            "light_rays",
            "aurora",
            "meteor_shower",
            "comet",
            "sun_glint",
            "rainbow",
            "birds",
            "cloud_shadow",
            "wind_gust",
    };

    public int getContractVersion() {
        return 0;
    }

    /**
     * The first two routes cap the request at 9 items and report a failure for 1 or fewer; only
     * the system picker is also checked against its own limit. For example, index 20 gives a cap
     * of 9, while index 1 fails.
     */
    public Intent createIntent(Context context, Object state) {

        MediaPickRequest stateHolder4 = (MediaPickRequest) state;

        if (PathResolver.isPhotoPickerAvailable()) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType(PathResolver.mimeTypeOf(stateHolder4.state));
            int coerceAtMost = Math.min(9, stateHolder4.index);
            if (coerceAtMost > 1 && coerceAtMost <= MediaStore.getPickImagesMaxLimit()) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, coerceAtMost);

                // getClass() throws a NullPointerException if callback is null, so a missing
                // callback stops the intent here.
                stateHolder4.callback.getClass();
                intent.putExtra("android.provider.extra.PICK_IMAGES_LAUNCH_TAB", 1);
                intent.putExtra("android.provider.extra.PICK_IMAGES_IN_ORDER", false);
                return intent;
            }
            // Reached when the cap is 1 or less or above the system limit; the failure is reported
            // and then null is returned.
            ModeDispatcher.failArgument("Max items must be greater than 1 and lesser than or equal to MediaStore.getPickImagesMaxLimit()");
            return null;
        } else if (PathResolver.resolvePickerActivity(context) != null) {
            // The picker activity is resolved a second time, and that second result is the one
            // null-checked and used.
            ResolveInfo resolveInfo = PathResolver.resolvePickerActivity(context);
            if (resolveInfo == null) {
                ModeDispatcher.failState("Required value was null.");
                return null;
            }

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            Intent intent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");

            intent.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
            intent.setType(PathResolver.mimeTypeOf(stateHolder4.state));
            int coerceAtMost = Math.min(9, stateHolder4.index);
            if (coerceAtMost <= 1) {
                ModeDispatcher.failArgument("Max items must be greater than 1");
                return null;
            }

            intent.putExtra("androidx.activity.result.contract.extra.PICK_IMAGES_MAX", coerceAtMost);

            stateHolder4.callback.getClass();
            intent.putExtra("androidx.activity.result.contract.extra.PICK_IMAGES_LAUNCH_TAB", 1);
            intent.putExtra("androidx.activity.result.contract.extra.PICK_IMAGES_IN_ORDER", false);
            return intent;
        } else {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.setType(PathResolver.mimeTypeOf(stateHolder4.state));
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            // When the request maps to no MIME type, the chooser accepts any type but narrows it
            // to images and videos through the extra.
            if (intent.getType() == null) {
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
            }

            return intent;
        }
    }

    /**
     * Returns null for every input.
     */
    public ValueHolder4 getSynchronousResult(Context context, Object input) {
        return null;
    }

    /**
     * These lifecycle hooks do nothing here; subclasses can override them.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onBind(BindingHost host) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public abstract Object parseResult(Intent intent, int resultCode);

    /**
     * Both indexed reads always throw, so any index is out of range.
     */
    public MetadataKey keyAt(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    public Object valueAt(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    public Object get(MetadataKey key) {
        return null;
    }

    /**
     * The clamped alpha becomes the top byte and is ORed into color. For example, alpha 0.5 rounds
     * 127.5 to 128 (0x80), so color 0x00FF0000 becomes 0x80FF0000; alpha 2 is clamped to 1 and
     * gives 0xFF.
     */
    public static int withAlpha(float alpha, int color) {
        float clamped = Math.max(0.0f, Math.min(1.0f, alpha));
        return Math.round(clamped * 0xFF) << 24 | color;
    }

    /**
     * Reports a failure through ModeDispatcher with the description when the condition is false.
     */
    public static void requireArgument(String description, boolean condition) {
        if (!condition) {
            ModeDispatcher.failArgument(description);
        }

    }

    /** Throws [IllegalArgumentException] with a string template. Shorthand for requiring preconditions. */
    public static void checkArgument(boolean condition, String template, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(template, args));
        }
    }

    /**
     * Fails with the given message when the object is null.
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            ErrorLog2.failNull(message);
        }

    }

    /**
     * Moves the WorkManager database files into the no-backup directory.
     */
    public static final void migrateWorkDatabase(Context context) {
        // Nothing happens unless the old database file exists in the database directory.
        File oldDb = context.getDatabasePath("androidx.work.workdb");
        if (oldDb.exists()) {
            LogManager.get().debug(WorkDatabaseFiles.TAG, "Migrating WorkDatabase to the no-backup directory");
            File oldDb2 = context.getDatabasePath("androidx.work.workdb");
            File newDb = context.getNoBackupFilesDir();
            String[] dbSuffixes = WorkDatabaseFiles.DATABASE_FILE_SUFFIXES;
            int capacity = MapSizing.capacityFor(dbSuffixes.length);
            // The map is sized for the suffix files, with a floor of 16; LinkedHashMap keeps the
            // suffix files in order ahead of the main file added below.
            LinkedHashMap map = new LinkedHashMap(capacity < 16 ? 16 : capacity);

            for (String suffix : dbSuffixes) {
                File oldFile = new File(PathStrings.append(oldDb2, new StringBuilder(), suffix));
                File newFile = new File(PathStrings.append(newDb, new StringBuilder(), suffix));
                map.put(oldFile, newFile);
            }

            Map mapOfFiles;
            if (map.isEmpty()) {
                mapOfFiles = Collections.singletonMap(oldDb2, newDb);
            } else {
                LinkedHashMap withDatabase = new LinkedHashMap(map);
                withDatabase.put(oldDb2, newDb);
                mapOfFiles = withDatabase;
            }

            // Each pair is renamed only if its source exists. An existing target is logged as
            // overwritten before the rename, and whether the rename succeeded is logged too.
            for (Map.Entry entry : (Set<Map.Entry>) mapOfFiles.entrySet()) {
                File oldFile = (File) entry.getKey();
                File newFile = (File) entry.getValue();
                if (oldFile.exists()) {
                    if (newFile.exists()) {
                        LogManager.get().warning(WorkDatabaseFiles.TAG, "Over-writing contents of " + newFile);
                    }

                    String message = oldFile.renameTo(newFile) ? "Migrated " + oldFile + "to " + newFile
                            : "Renaming " + oldFile + " to " + newFile + " failed";
                    LogManager.get().debug(WorkDatabaseFiles.TAG, message);
                }
            }

        }
    }

    /**
     * Squared sine of pi·t/duration: 0 at t = 0 and t = duration, and 1 at t = duration/2.
     */
    public static float pulse(float t, float duration) {
        float sin = (float) Math.sin(Math.PI * t / duration);
        return sin * sin;
    }

    /**
     * Each burst is {flashTime, energy}. A burst adds nothing before its flash and then decays as
     * energy·e^(−(t−flashTime)/tau). The strongest burst wins, and the result is 0 when none has
     * started. For example, burst {1, 2} at t = 1 + tau gives 2/e ≈ 0.74.
     */
    public static float decay(float[][] bursts, float t, float tau) {
        float maxEnvelope = 0.0f;

        for (float[] burst : bursts) {
            float flashTime = burst[0];
            if (!(t < flashTime)) {
                float energy = burst[1];
                float decayed = energy * (float) Math.exp(-(t - flashTime) / tau);
                maxEnvelope = Math.max(maxEnvelope, decayed);
            }
        }

        return maxEnvelope;
    }
}
