package unnamed;

import android.os.MessageQueue;

import com.calroro.os14launcher.FileExplorerApp;

import java.util.ArrayList;

/**
 * Runs the app's deferred start once the main queue is idle: marks the app ready and runs the tasks
 * queued by runWhenReady, in order. Runs once.
 */
public final class AppIdleHandler implements MessageQueue.IdleHandler {
    public final FileExplorerApp app;
    public final byte kind;

    public AppIdleHandler(FileExplorerApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final boolean queueIdle() {
        ArrayList tasks;
        synchronized (FileExplorerApp.pendingRunnables) {
            FileExplorerApp.appReady = true;
            tasks = new ArrayList(FileExplorerApp.pendingRunnables);
            FileExplorerApp.pendingRunnables.clear();
        }
        for (Object task : tasks) {
            ((Runnable) task).run();
        }
        return false;
    }
}
