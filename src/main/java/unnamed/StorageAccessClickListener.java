/*
 * Handles the file explorer's dialog buttons by action byte: leave selection mode, ask the system
 * for a document tree with read and write grants, or close the dialog and run a DeleteTask on the
 * current directory using the clipboard mode.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.system.launcher.ios14.R;

public final class StorageAccessClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final FileExplorerFragment fragment;

    public StorageAccessClickListener(FileExplorerFragment fileExplorerFragment, byte b) {
        this.action = b;
        this.fragment = fileExplorerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.action;
        FileExplorerFragment fileExplorerFragment = this.fragment;
        switch (b) {
            case 0:
                DownloadDir.cancelDialog(dialogInterface);
                ExplorerAdapter explorerAdapter = fileExplorerFragment.fileAdapter;
                // Turning selection mode off and refreshing applies the change to the list.
                explorerAdapter.selectionMode = false;
                explorerAdapter.refresh();
                return;
            case 1:
                Activity activity = fileExplorerFragment.activity;
                try {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    // Flag 2 grants write and flag 1 grants read permission on the returned URI.
                    intent.addFlags(2);
                    intent.addFlags(1);
                    activity.startActivityForResult(intent, 21);
                } catch (ActivityNotFoundException unused) {
                    // With no handler for the picker a long toast is shown, but only while the
                    // activity is alive, since a finishing or destroyed one cannot host it.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        ToastHelper.makeText(activity, R.string.feature_not_found, 1).show();
                    }
                }
                // The dialog is cancelled whether or not the picker launched.
                DownloadDir.cancelDialog(dialogInterface);
                return;
            default:
                DownloadDir.dismissDialog(dialogInterface);
                new DeleteTask(fileExplorerFragment, DownloadDir.getClipboardMode(), fileExplorerFragment.pasteCallback).execute(fileExplorerFragment.currentDir);
                return;
        }
    }
}
