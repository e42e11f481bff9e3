package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The PDF tools' background jobs, one at a time, each kept under its tool's key until cleared.
 * state is 0 while running, 1 when done, 2 when failed and 3 when cancelled; total, progress and
 * count are the job's pages (or files) to do, done so far and written in the end.
 */
public final class ConversionTaskManager {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final HashMap<String, ConversionTaskManager> tasks = new HashMap<>();

    public volatile int state;
    public volatile int total;
    public volatile int progress;
    public volatile int count;
    public volatile int errorRes;
    /** Set by the cancel button; the job stops at its next check. */
    public volatile boolean cancelled;
    public ContentResolver resolver;
    /** The document being written; after a failure or cancel it is deleted. */
    public Uri outputUri;

    /** Starts writer under key; null (and nothing started) while another job runs. */
    public static synchronized ConversionTaskManager startTask(String key, DocumentWriter writer) {
        if (isBusy()) {
            return null;
        }
        ConversionTaskManager task = new ConversionTaskManager();
        tasks.put(key, task);
        executor.execute(() -> task.run(writer));
        return task;
    }

    public static ConversionTaskManager enqueue(String key, DocumentWriter writer) {
        return startTask(key, writer);
    }

    public static synchronized ConversionTaskManager getStatus(String key) {
        return tasks.get(key);
    }

    public static ConversionTaskManager forKey(String key) {
        return getStatus(key);
    }

    /** Forgets the finished job of key; a running one is kept. */
    public static synchronized void clearTask(String key) {
        ConversionTaskManager task = tasks.get(key);
        if (task != null && task.state != 0) {
            tasks.remove(key);
        }
    }

    public static synchronized boolean isBusy() {
        for (ConversionTaskManager task : tasks.values()) {
            if (task.state == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunning() {
        return isBusy();
    }

    public final void run(DocumentWriter writer) {
        try {
            writer.writeTo(this);
            if (state == 0) {
                state = cancelled ? 3 : 1;
            }
        } catch (IOException | RuntimeException e) {
            ErrorReporter.logHandled("ConversionTask", e);
            state = 2;
        }
        // A failed or cancelled job leaves no half-written document behind.
        if (state != 1 && resolver != null && outputUri != null) {
            try {
                android.provider.DocumentsContract.deleteDocument(resolver, outputUri);
            } catch (Exception ignored) {
            }
        }
    }
}
