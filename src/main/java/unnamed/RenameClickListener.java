/*
 * Reads the trimmed name and hides the keyboard, then renames through RenameAction. On success it
 * rescans both paths and reloads the folder; on failure it shows a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import java.io.File;

/** OK of the explorer's rename dialog: renames the file to the typed name and reloads the folder. */
public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final File file;
    public final FileExplorerFragment fragment;
    public final RenameAction action;

    public RenameClickListener(EditText editText, File file, FileExplorerFragment fragment, RenameAction action) {
        this.editText = editText;
        this.file = file;
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = editText.getText().toString().trim();
        LauncherUtils3.hideKeyboard(fragment.activity, editText);
        // A blank name, or one equal to the current name, ends here with no rename and no toast.
        if (newName.isEmpty() || newName.equals(file.getName())) {
            return;
        }
        if (action.rename(file, newName)) {
            DownloadDir.scanMediaFile(fragment.activity, file);
            // The new path is built the same way RenameAction built its target.
            DownloadDir.scanMediaFile(fragment.activity, new File(file.getParentFile(), newName));
            // Cleared because the selected File still holds the old path.
            fragment.selectedFile = null;
            fragment.reload();
        } else {
            // Reached when the name is taken or renameTo fails.
            ToastHelper.makeText(fragment.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
