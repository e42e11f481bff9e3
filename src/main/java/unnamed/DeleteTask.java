package unnamed;

import android.os.AsyncTask;

import java.io.File;

/**
 * Pastes the explorer's clipboard file into the given folder off the main thread (mode 1, a cut,
 * moves it: deleting a file moves it into the recycle bin this way), then tells the callback.
 */
public final class DeleteTask extends AsyncTask<File, Void, Boolean> {
    public final FileExplorerFragment fragment;
    public final int mode;
    public final Object callback;
    public final CopyController controller = new CopyController();

    public DeleteTask(FileExplorerFragment fragment, int mode, Object callback) {
        this.fragment = fragment;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(File... targets) {
        return DownloadDir.pasteFile(targets[0], controller, fragment);
    }

    @Override
    public void onPostExecute(Boolean ok) {
        if (callback instanceof ExplorerController) {
            ((ExplorerController) callback).onComplete();
        } else if (callback instanceof ExplorerCallback) {
            ((ExplorerCallback) callback).onComplete();
        }
    }
}
