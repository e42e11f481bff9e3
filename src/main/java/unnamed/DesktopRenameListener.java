package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.FileExplorerApp;

import desktop.Entity.ViewItem;

/**
 * The Done button of a home item's rename dialog (TypedHolder2.showRenameDialog, kind 1): the typed
 * name becomes the item's rename (an empty name shows the label again), the row is saved off the
 * UI thread, then the home screen is refreshed and the dialog closed. A folder's name becomes its label and its
 * apps' folder name.
 */
public final class DesktopRenameListener implements View.OnClickListener {
    public final TypedHolder2 holder;
    public final EditText editText;
    public final AppDialog dialog;
    public final byte kind;

    public DesktopRenameListener(TypedHolder2 holder, EditText editText, AppDialog dialog, byte kind) {
        this.holder = holder;
        this.editText = editText;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) holder.primary;
        ViewItem item = (ViewItem) holder.secondary;
        String name = editText.getText().toString().trim();
        if (holder.flag) {
            // A folder (TypedHolder2 for a folder): the name is its label, and its apps name it as their folder.
            String oldName = item.label;
            if (!name.isEmpty() && !name.equals(oldName)) {
                item.label = name;
                long folderId = item.mID;
                BackgroundExecutor.execute(() -> {
                    ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                    RoomQueries.update(dao.database, "UPDATE ViewItemTable SET label = ? WHERE id = ?", name, folderId);
                    RoomQueries.update(dao.database, "UPDATE ViewItemTable SET parentFolder = ? WHERE parentFolder = ?", name, oldName);
                    activity.runOnUiThread(() -> {
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).refreshViews();
                        }
                    });
                });
            }
            LauncherUtils3.hideKeyboard(activity, editText);
            dialog.dismiss();
            return;
        }
        item.rename = name.isEmpty() ? null : name;
        String rename = item.rename;
        long id = item.mID;
        BackgroundExecutor.execute(() -> {
            RoomQueries.update(FileExplorerApp.getDatabase().getLocalThemeInfoDao().database,
                    "UPDATE ViewItemTable SET rename = ? WHERE id = ?", rename, id);
            activity.runOnUiThread(() -> {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).refreshViews();
                }
            });
        });
        LauncherUtils3.hideKeyboard(activity, editText);
        dialog.dismiss();
    }
}
