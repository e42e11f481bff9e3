package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * OK of two explorer dialogs: "go to" (the typed path is opened) and the permanent-delete
 * confirmation (the file is deleted off the main thread, then the delete callback goes on).
 */
public final class EventCallbackHolder implements DialogInterface.OnClickListener {
    public final EditText input;
    public final FileExplorerFragment fragment;
    public final PathInputHandler pathHandler;
    public final FragmentCallback deleteCallback;
    public final File file;

    public EventCallbackHolder(EditText input, FileExplorerFragment fragment, PathInputHandler pathHandler) {
        this.input = input;
        this.fragment = fragment;
        this.pathHandler = pathHandler;
        this.deleteCallback = null;
        this.file = null;
    }

    public EventCallbackHolder(FileExplorerFragment fragment, FragmentCallback deleteCallback, File file) {
        this.input = null;
        this.fragment = fragment;
        this.pathHandler = null;
        this.deleteCallback = deleteCallback;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (pathHandler != null) {
            LauncherUtils3.hideKeyboard(fragment.activity, input);
            pathHandler.open(input.getText().toString());
            return;
        }
        BackgroundExecutor.execute(() -> {
            DownloadDir.deleteRecursively(fragment, file);
            fragment.activity.runOnUiThread(deleteCallback::onComplete);
        });
    }
}
