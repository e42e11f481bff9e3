/*
 * Runs one file-explorer action against a FileExplorerFragment, chosen by type and position. With
 * type 0 it opens the file-operations popup anchored on the list row at position. With any other
 * type, position picks the action: 0 cut, 1 copy, 2 paste, 3 delete, 4 rename, 5 a background task
 * on the current entry. The actions share fragment state: selectedEntries (filled by
 * collectSelected), the cutActive flag that gates paste, fileAdapter.selectionMode, and
 * pendingAction with a cached rootDir for directories that go through a folder picker with request
 * code 21. Each toast is shown only while the activity is neither finishing nor destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.Toast;

import com.calroro.os14launcher.model.FileListEntry;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.io.File;

public final class FileActionTask implements Runnable {
    /**
     * 0 means show the row popup; any other value makes position an action index.
     */
    public final byte type;
    public final FileExplorerFragment fragment;
    /**
     * A list row index when type is 0, otherwise the action index handled in run.
     */
    public final int position;

    public FileActionTask(FileExplorerFragment fragment, int position, byte type) {
        this.type = type;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        String message;
        byte b = this.type;
        TextInputLayout textInputLayout = null;
        View view = null;
        View foundView = null;
        FileExplorerFragment fragment = this.fragment;
        Object layoutParent = null;
        switch (b) {
            case 0:
                // findViewByPosition returns null when the row is not laid out, for example when
                // it is scrolled off screen, so the anchor is checked below.
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.fragment.fileList.getLayoutManager();
                if (layoutManager != null) {
                    View itemView = layoutManager.findViewByPosition(position);
                    foundView = itemView;
                    view = itemView;
                }
                // The task ends silently if the fragment is detached, no row view was found, the
                // row is not attached to a window, or selection mode was left before this ran.
                if (!fragment.isAdded()) {
                    return;
                }
                if (foundView == null) {
                    return;
                }
                if (!view.isAttachedToWindow()) {
                    return;
                }
                if (!fragment.fileAdapter.selectionMode) {
                    return;
                }
                fragment.showPopupMenu("file_operations_popup", view, false);
                return;
            default:
                switch (this.position) {
                    case 0:
                        // On API 30 and above, a current directory outside the external root is
                        // not cut here. Instead, 'cut' is recorded in pendingAction and a folder
                        // picker opens with request code 21.
                        if (Build.VERSION.SDK_INT > 29 && !DownloadDir.isUnderExternalRoot(fragment.activity, fragment.currentDir)) {
                            fragment.pendingAction = "cut";
                            // rootDir is resolved from the current path only the first time and is
                            // then cached on the fragment, so later cut and delete actions reuse
                            // it.
                            File findRootFor = fragment.rootDir;
                            if (findRootFor == null) {
                                findRootFor = fragment.findRootFor(fragment.currentDir.getAbsolutePath());
                                fragment.rootDir = findRootFor;
                            }
                            // When the cached root equals the controller's root, openFolderPicker
                            // is used; otherwise startFolderPicker gets the same arguments.
                            if (findRootFor.equals(fragment.getController().getRoot())) {
                                DownloadDir.openFolderPicker(fragment.activity, fragment.rootDir, fragment.currentDir.getAbsolutePath(), 21);
                                return;
                            } else {
                                DownloadDir.startFolderPicker(fragment.activity, fragment.rootDir, fragment.currentDir.getAbsolutePath(), 21);
                                return;
                            }
                        }
                        // Below API 30, or inside the external root, the selection is cut at once.
                        fragment.cutSelected();
                        return;
                    case 1:
                        // collectSelected refills selectedEntries, which is read right after.
                        fragment.collectSelected();
                        if (fragment.selectedEntries != null && !fragment.selectedEntries.isEmpty()) {
                            // cutActive is the flag action 2 checks before it pastes; cutRequested
                            // is cleared alongside it.
                            fragment.cutActive = Boolean.valueOf(true);
                            if (fragment.selectedEntries.size() == 0) return;
                            fragment.cutRequested = Boolean.valueOf(false);
                            File selectedFile2 = fragment.getSelectedFile();
                            // The first entry is removed after its file is taken, and whether any
                            // remain picks the toast. With 3 selected, 2 remain and the multi-copy
                            // message shows. With 1 selected, the list empties and the single
                            // message names the file.
                            fragment.selectedEntries.remove(0);
                            boolean isEmpty = fragment.selectedEntries.isEmpty();
                            Activity activity = fragment.activity;
                            // Only the first selected file is handed to setClipboard, with 0 as
                            // the second argument.
                            DownloadDir.setClipboard(selectedFile2, 0);
                            if (!isEmpty) {
                                message = activity.getString(R.string.multi_copied_toast);
                            } else {
                                message = activity.getString(R.string.copied_toast, selectedFile2.getName());
                            }
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                ToastHelper.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            // invalidateOptionsMenu makes the activity rebuild its options menu;
                            // selection mode then ends and the list redraws.
                            activity.invalidateOptionsMenu();
                            fragment.fileAdapter.selectionMode = false;
                            fragment.fileAdapter.refresh();
                            return;
                        }
                        // Nothing was selected: a long toast asks for a selection and selection
                        // mode is left.
                        if (fragment.activity != null && !fragment.activity.isFinishing() && !fragment.activity.isDestroyed()) {
                            ToastHelper.makeText(fragment.activity, R.string.fm_select_to_copy, Toast.LENGTH_LONG).show();
                        }
                        fragment.fileAdapter.selectionMode = false;
                        fragment.fileAdapter.refresh();
                        return;
                    case 2:
                        // Paste proceeds only after a copy set cutActive. The flag is cleared
                        // afterwards either way, so each copy allows one paste attempt.
                        if (fragment.cutActive) {
                            // API 30 and above pastes at once. Older releases confirm first,
                            // unless secondary storage exists and the current directory is on the
                            // external SD card, where pasting is immediate.
                            if (Build.VERSION.SDK_INT > 29) {
                                fragment.pasteClipboard();
                            } else if (!DownloadDir.hasSecondaryStorage(fragment.activity)) {
                                if (fragment.selectedEntries != null) {
                                    // The argument tells showPasteConfirm whether entries are
                                    // still left after the copy step removed the first one.
                                    fragment.showPasteConfirm(!fragment.selectedEntries.isEmpty());
                                }
                            } else if (fragment.selectedEntries != null) {
                                if (!DownloadDir.isInExternalSd(fragment.activity, fragment.currentDir, fragment.sdCardDir)) {
                                    fragment.showPasteConfirm(!fragment.selectedEntries.isEmpty());
                                } else {
                                    fragment.pasteClipboard();
                                }
                            }
                        } else {
                            if (fragment.activity != null && !fragment.activity.isFinishing() && !fragment.activity.isDestroyed()) {
                                ToastHelper.makeText(fragment.activity, R.string.fm_select_to_paste, Toast.LENGTH_LONG).show();
                            }
                            fragment.fileAdapter.selectionMode = false;
                            fragment.fileAdapter.refresh();
                        }
                        fragment.cutActive = Boolean.valueOf(false);
                        return;
                    case 3:
                        // Delete clears cutActive, so a pending paste is dropped.
                        fragment.cutActive = Boolean.valueOf(false);
                        String absolutePath = fragment.currentDir.getAbsolutePath();
                        if (Build.VERSION.SDK_INT <= 29) {
                            // Inside the Recycle Bin, deletion goes through confirmDelete and
                            // skips the checks below.
                            if (absolutePath.contains("Recycle Bin")) {
                                fragment.confirmDelete();
                            } else {
                                fragment.collectSelected();
                                // A selection made up only of the Recycle Bin folder is refused
                                // with a short toast; any other selection goes on.
                                if (fragment.selectedEntries.size() != 1 || !fragment.selectedEntries.get(0).getName().equals("Recycle Bin")) {
                                    // Without secondary storage, entries are deleted one after
                                    // another through deleteNext, and an empty selection just ends
                                    // selection mode.
                                    if (!DownloadDir.hasSecondaryStorage(fragment.activity)) {
                                        if (fragment.selectedEntries == null || fragment.selectedEntries.isEmpty()) {
                                            fragment.fileAdapter.selectionMode = false;
                                            fragment.fileAdapter.refresh();
                                            return;
                                        } else fragment.deleteNext();
                                    } else if (fragment.selectedEntries == null || fragment.selectedEntries.isEmpty()) {
                                    } else {
                                        // With secondary storage, files off the external SD card
                                        // go through deleteNext; on the SD card, 'delete' is first
                                        // recorded in pendingAction.
                                        if (!DownloadDir.isInExternalSd(fragment.activity, fragment.currentDir, fragment.sdCardDir)) {
                                            fragment.deleteNext();
                                        } else {
                                            fragment.pendingAction = "delete";
                                            // Under the external root, selection mode ends and the
                                            // pending delete runs at once through
                                            // handlePendingAction; otherwise a picker or the SD
                                            // permission dialog comes first.
                                            if (!DownloadDir.isUnderExternalRoot(fragment.activity, fragment.currentDir)) {
                                                // Inside this API 29-and-below branch, the test is
                                                // true only on API 29, which gets a folder picker
                                                // rooted at sdCardDir; older releases get
                                                // showSdPermissionDialog.
                                                if (Build.VERSION.SDK_INT > 28) {
                                                    DownloadDir.startFolderPicker(fragment.activity, fragment.sdCardDir, fragment.currentDir.getAbsolutePath(), 21);
                                                } else {
                                                    fragment.showSdPermissionDialog();
                                                }
                                            } else {
                                                fragment.fileAdapter.selectionMode = false;
                                                fragment.fileAdapter.refresh();
                                                fragment.handlePendingAction();
                                            }
                                        }
                                    }
                                } else if (fragment.activity != null && !fragment.activity.isFinishing() && !fragment.activity.isDestroyed()) {
                                    ToastHelper.makeText(fragment.activity, R.string.fm_bin_cannot_delete, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (!DownloadDir.isUnderExternalRoot(fragment.activity, fragment.currentDir)) {
                            // On API 30 and above outside the external root, the selection is
                            // collected and 'delete' is stored. Then the same cached-root picker
                            // choice as for cut is made.
                            fragment.collectSelected();
                            fragment.pendingAction = "delete";
                            File findRootFor2 = fragment.rootDir;
                            if (findRootFor2 == null) {
                                findRootFor2 = fragment.findRootFor(absolutePath);
                                fragment.rootDir = findRootFor2;
                            }
                            if (findRootFor2.equals(fragment.getController().getRoot())) {
                                DownloadDir.openFolderPicker(fragment.activity, fragment.rootDir, fragment.currentDir.getAbsolutePath(), 21);
                            } else {
                                DownloadDir.startFolderPicker(fragment.activity, fragment.rootDir, fragment.currentDir.getAbsolutePath(), 21);
                            }
                        } else if (absolutePath.contains("Recycle Bin")) {
                            // Under the external root on API 30 and above, the Recycle Bin rules
                            // match the older branch, but deleteNext runs without any storage
                            // checks.
                            fragment.confirmDelete();
                        } else {
                            fragment.collectSelected();
                            if (fragment.selectedEntries.size() != 1 || !fragment.selectedEntries.get(0).getName().equals("Recycle Bin")) {
                                fragment.deleteNext();
                            } else if (fragment.activity != null && !fragment.activity.isFinishing() && !fragment.activity.isDestroyed()) {
                                ToastHelper.makeText(fragment.activity, R.string.fm_bin_cannot_delete, Toast.LENGTH_SHORT).show();
                            }
                        }
                        return;
                    case 4:
                        // Rename clears cutActive and leaves selection mode before anything else,
                        // so even the no-file path ends with a refreshed list.
                        fragment.cutActive = Boolean.valueOf(false);
                        fragment.fileAdapter.selectionMode = false;
                        fragment.fileAdapter.refresh();
                        // selectedFile is the only source for the rename; when it is null, a long
                        // toast asks for a selection.
                        File file = fragment.selectedFile;
                        Activity activity2 = fragment.activity;
                        if (file == null) {
                            if (activity2 == null) return;
                            if (fragment.activity.isFinishing()) return;
                            if (fragment.activity.isDestroyed()) return;
                            ToastHelper.makeText(fragment.activity, R.string.fm_select_to_rename, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // renameAction is built before the dialog and handed to the OK listener.
                        RenameAction renameAction = new RenameAction((byte) 26);
                        // The dialog layout is inflated from the context returned by
                        // AppFont.wrapContext rather than from the activity itself.
                        Context wrap = AppFont.wrapContext(activity2);
                        View inflate = LayoutInflater.from(wrap).inflate(R.layout.custom_alert_dialog_layout, null);
                        final EditText editText = inflate.findViewById(R.id.et_userName);
                        String string = fragment.getString(R.string.enter_new_name);
                        ViewParent viewParent = editText.getParent();
                        // the hint goes on the enclosing TextInputLayout when there is one
                        while (true) {
                            if (viewParent == null) {
                                break;
                            } else if (viewParent instanceof TextInputLayout) {
                                textInputLayout = (TextInputLayout) viewParent;
                                layoutParent = textInputLayout;
                                break;
                            } else {
                                viewParent = viewParent.getParent();
                            }
                        }
                        // layoutParent is set only when the walk found a TextInputLayout, so it
                        // decides which view carries the hint.
                        if (layoutParent != null) {
                            textInputLayout.setHint(string);
                        } else {
                            editText.setHint(string);
                        }
                        // The field starts out holding the current name, and the title repeats
                        // that name through rename_dialog_title.
                        editText.setText(file.getName());
                        WindowBackgroundStyler builder = new WindowBackgroundStyler(new MaterialDialogContext(fragment.activity, R.style.MaterialDialogTheme));
                        String title = fragment.getString(R.string.rename_dialog_title, file.getName());
                        // Title and custom view are written straight into the builder's params
                        // object.
                        AlertParams params = (AlertParams) builder.params;
                        params.title = title;
                        params.view = inflate;
                        // OK hands the field, the file, the fragment and renameAction to
                        // RenameClickListener; Cancel gets the fragment and the field.
                        builder.setPositiveButton(android.R.string.ok, new RenameClickListener(editText, file, fragment, renameAction));
                        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(fragment, editText, (byte) 0));
                        Dialog dialog = builder.create();
                        dialog.show();
                        // The dismiss listener is attached after show and fires on every later
                        // dismissal, whichever button or gesture closes the dialog.
                        dialog.setOnDismissListener(new DismissListener(fragment, (byte) 1));
                        return;
                    case 5:
                        // Closes the popup and clears cutActive before looking at the current
                        // entry; with no entry, nothing else happens.
                        DownloadDir.dismissPopup();
                        fragment.cutActive = Boolean.valueOf(false);
                        FileListEntry entry = fragment.currentEntry;
                        if (entry != null) {
                            if (entry.getFile() != null) {
                                // A plain file entry runs FileBackgroundTask type 4 on a new
                                // thread.
                                new Thread(new FileBackgroundTask(fragment, (byte) 4)).start();
                            } else {
                                // document-backed entry: resolve a real path from its uri when possible
                                Uri uri = ((DocumentFileWrapper) fragment.currentEntry.getDocumentFile()).uri;
                                // PathResolver may return null, in which case FileWorkTask type 6
                                // gets a null target.
                                String path = PathResolver.getPath(fragment.activity, uri);
                                File target = path != null ? new File(path) : null;
                                new Thread(new FileWorkTask((byte) 6, fragment, target, false)).start();
                            }
                        }
                        return;
                    // Any other position does nothing.
                    default:
                        return;
                }
        }
    }
}
