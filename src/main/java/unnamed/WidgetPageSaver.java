/*
 * Suspendable task that saves one widget page to a cache directory. It serializes the revision,
 * the current time, a completeness flag and the items to JSON in a temporary file, then renames
 * that file over the page file. invoke and create make a fresh copy bound to the given scope and
 * completion before running. Any failure is caught and logged rather than passed on.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public final class WidgetPageSaver extends SuspendBlock implements BinaryFunction {
    public Object scope;
    public final KeyList cache;
    public final String pageKey;
    public final int pageNumber;
    public final byte pageType;
    public final int revision;
    public final boolean complete;
    public final ArrayList items;

    public WidgetPageSaver(KeyList cache, String pageKey, int pageNumber, int pageType, int revision, boolean complete, ArrayList items, ContinuationRef completion) {
        super(2, completion);
        this.cache = cache;
        this.pageKey = pageKey;
        this.pageNumber = pageNumber;
        // The page type is narrowed to a byte, so values outside -128 to 127 wrap; for example,
        // 200 becomes -56.
        this.pageType = (byte) pageType;
        this.revision = revision;
        this.complete = complete;
        this.items = items;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        TaskScope taskScope = (TaskScope) p0;
        WidgetPageSaver widgetPageSaver = (WidgetPageSaver) this.create((ContinuationRef) p1, taskScope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The copy runs inside invoke, which then returns Unit whatever the outcome.
        widgetPageSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ContinuationRef create(ContinuationRef completion, Object scope) {
        boolean bl = this.complete;
        ArrayList arrayList = this.items;
        WidgetPageSaver widgetPageSaver = new WidgetPageSaver(this.cache, this.pageKey, this.pageNumber, this.pageType, this.revision, bl, arrayList, completion);
        widgetPageSaver.scope = scope;
        return widgetPageSaver;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // This runs before the try block, so anything it throws bypasses the logging below.
        ShortcutPrefs.throwOnFailure(object);
        KeyList keyList = this.cache;
        File directory = (File) keyList.directory;
        String key = this.pageKey;
        int number = this.pageNumber;
        byte type = this.pageType;
        int rev = this.revision;
        boolean bl = this.complete;
        ArrayList arrayList = this.items;
        Object outcome;
        try {
            directory.mkdirs();
            File file = keyList.pageFile(key, number, type);
            SavedPage page = new SavedPage(rev, System.currentTimeMillis(), bl, arrayList);
            // The temporary file sits in the target's directory, so finishing the save needs only
            // a rename.
            File tmpFile = new File(directory, file.getName() + ".tmp");
            ParcelWriter.writeText(tmpFile, ((JsonFormat) keyList.format).encodeToString((SerialStrategy) SavedPage.Companion.serializer(), page));
            // If the rename fails, drop the old page and try once more before giving up
            if (!tmpFile.renameTo(file)) {
                file.delete();
                if (!tmpFile.renameTo(file)) {
                    tmpFile.delete();
                }
            }
            // Reached whenever writing did not throw, even when the second rename failed and the
            // temp file was deleted.
            keyList.afterSave();
            outcome = unit;
        }
        catch (Throwable throwable) {
            outcome = new ErrorWrapper(throwable);
        }
        // Errors are logged at warning level and swallowed, and the task returns Unit either way.
        Throwable error = DefaultableSerializable.exceptionOrNull(outcome);
        if (error != null) {
            Log.w("WidgetPageCache", "Could not save a page", error);
        }
        return unit;
    }
}
