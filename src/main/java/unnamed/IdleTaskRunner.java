package unnamed;

import android.os.MessageQueue;
import android.util.Log;

import com.calroro.os14launcher.FileExplorerApp;

import java.util.ArrayList;

/**
 * Runs one queued task from {@link FileExplorerApp#pendingRunnables} per idle cycle.
 * Returns {@code true} to stay registered while more tasks remain and {@code false}
 * to be removed once the queue is empty.
 */
public final class IdleTaskRunner implements MessageQueue.IdleHandler {

	@Override
	public boolean queueIdle() {
		Runnable task;
		synchronized (FileExplorerApp.pendingRunnables) {
			if (FileExplorerApp.pendingRunnables.isEmpty()) {
				return false;
			}
			// The task is removed under the lock but run outside it, so a slow task never blocks
			// threads adding to the queue.
			task = (Runnable) FileExplorerApp.pendingRunnables.remove(0);
		}
		// A failing task is logged and dropped, so the rest of the queue still drains.
		try {
			task.run();
		} catch (Exception e) {
			Log.e("FileExplorerApp", "An ad waiting for the ads SDK failed", e);
		}
		synchronized (FileExplorerApp.pendingRunnables) {
			return !FileExplorerApp.pendingRunnables.isEmpty();
		}
	}
}
