/*
 * Runnable whose mode selects one job on a FileExplorerFragment, and it shares the fragment's
 * sdCardDir, usbDir and isSetUp fields. The detection job scans mounted non-primary storage
 * volumes and stores up to two volume roots. It posts label updates through TextSetter, then posts
 * a mode 1 refresher to show the sizes, or mode 2 to hide the rows. All UI changes from detection
 * go through the activity's runOnUiThread, and isSetUp limits detection to one completed run per
 * fragment.
 */
package unnamed;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

/**
 * Mode 0 adjusts the top inset, mode 1 shows free/total space of the detected drives,
 * mode 2 hides the drive rows, any other mode detects secondary storage volumes.
 */
public final class StorageRefresher implements Runnable {

    public final byte mode;
    public final FileExplorerFragment owner;

    @Override
    public void run() {
        // Values other than 0, 1 and 2 fall through to detection.
        switch (mode) {
            case 0:
                owner.adjustTopInset();
                return;
            case 2:
                owner.dDriveLayout.setVisibility(View.GONE);
                owner.eDriveLayout.setVisibility(View.GONE);
                return;
            case 1:
                File file = owner.sdCardDir;
                // Without a detected first drive, the D row is hidden and no size is read.
                if (file == null) {
                    owner.dDriveLayout.setVisibility(View.GONE);
                } else {
                    try {
                        TextView textView = owner.driveDDetail;
                        Context context = owner.activity;
                        // Both sizes are read by path and key from DownloadDir and formatted into
                        // fm_free_of_total in the order free, then total.
                        float freeSpace = DownloadDir.getStorageSize(file.getAbsolutePath(), "external_memory_free_space");
                        float totalSpace = DownloadDir.getStorageSize(owner.sdCardDir.getAbsolutePath(), "external_memory_total_space");
                        Object[] formatArgs = new Object[2];
                        formatArgs[0] = DownloadDir.formatGigabytes(freeSpace);
                        formatArgs[1] = DownloadDir.formatGigabytes(totalSpace);
                        textView.setText(context.getString(R.string.fm_free_of_total, formatArgs));
                    } catch (Exception e) {
                        ErrorReporter.logHandled("FileListFragment", e);
                    }
                    owner.dDriveLayout.setVisibility(View.VISIBLE);
                }
                // The E row follows the same rules, based on usbDir.
                if (owner.usbDir == null) {
                    owner.eDriveLayout.setVisibility(View.GONE);
                } else {
                    try {
                        TextView textView = owner.driveEDetail;
                        Context context = owner.activity;
                        float freeSpace = DownloadDir.getStorageSize(owner.usbDir.getAbsolutePath(), "external_memory_free_space");
                        float totalSpace = DownloadDir.getStorageSize(owner.usbDir.getAbsolutePath(), "external_memory_total_space");
                        Object[] formatArgs = new Object[2];
                        formatArgs[0] = DownloadDir.formatGigabytes(freeSpace);
                        formatArgs[1] = DownloadDir.formatGigabytes(totalSpace);
                        textView.setText(context.getString(R.string.fm_free_of_total, formatArgs));
                    } catch (Exception e) {
                        ErrorReporter.logHandled("FileListFragment", e);
                    }
                    owner.eDriveLayout.setVisibility(View.VISIBLE);
                }
                return;
            default:
                // If activity is null nothing happens and isSetUp stays false, so a later run can
                // retry. Once isSetUp is true, detection is skipped.
                if (!owner.isSetUp && owner.activity != null) {
                    // "storage" is the Context.STORAGE_SERVICE name.
                    StorageManager storageManager = (StorageManager) owner.activity.getSystemService("storage");
                    List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                    File[] externalFilesDirs = owner.activity.getExternalFilesDirs(null);
                    // With one volume or none, the loop is skipped and mode 2 hides both drive
                    // rows.
                    if (storageVolumes.size() > 1) {
                        for (int i = 0; i < storageVolumes.size(); i++) {
                            // Only secondary volumes in the "mounted" state are considered.
                            if (!storageVolumes.get(i).isPrimary() && storageVolumes.get(i).getState().equals("mounted")) {
                                boolean matched = false;
                                int matchIndex = -1;
                                // The last app-specific directory that lies on this volume wins
                                if (storageVolumes.get(i).getUuid() != null) {
                                    int dirIndex = 0;
                                    while (true) {
                                        if (dirIndex >= externalFilesDirs.length) {
                                            break;
                                        }
                                        File dir = externalFilesDirs[dirIndex];
                                        // A plain substring test, for example a files dir
                                        // ".../ABCD-1234/Android/data/..." matches the UUID
                                        // "ABCD-1234".
                                        if (dir != null && dir.getAbsolutePath().contains(storageVolumes.get(i).getUuid())) {
                                            matched = true;
                                            matchIndex = dirIndex;
                                        }
                                        dirIndex++;
                                    }
                                }
                                if (matched) {
                                    // The first matched volume fills sdCardDir and the second
                                    // fills usbDir; any later matched volumes are ignored.
                                    if (owner.sdCardDir == null) {
                                        // Cutting at "/Android" keeps the volume root, so
                                        // "/storage/ABCD-1234/Android/data/x/files" becomes
                                        // "/storage/ABCD-1234".
                                        owner.sdCardDir = new File(externalFilesDirs[matchIndex].getAbsolutePath().split("/Android")[0]);
                                        owner.activity.runOnUiThread(new TextSetter(owner, storageVolumes.get(i).getDescription(owner.activity), (byte) 0));
                                    } else if (owner.usbDir == null) {
                                        owner.usbDir = new File(externalFilesDirs[matchIndex].getAbsolutePath().split("/Android")[0]);
                                        owner.activity.runOnUiThread(new TextSetter(owner, storageVolumes.get(i).getDescription(owner.activity), (byte) 1));
                                    }
                                } else if (owner.usbDir == null) {
                                    // No app directory on this volume: fall back to its raw mount point
                                    owner.usbDir = new File("/mnt/media_rw/" + storageVolumes.get(i).getUuid());
                                    // The TextSetter mode byte (0, 1 or 2) tells which case
                                    // produced the label.
                                    owner.activity.runOnUiThread(new TextSetter(owner, storageVolumes.get(i).getDescription(owner.activity), (byte) 2));
                                }
                            }
                        }
                        // Posted after the loop so the sizes are read only once both directories
                        // are settled.
                        owner.activity.runOnUiThread(new StorageRefresher(owner, (byte) 1));
                    } else {
                        owner.activity.runOnUiThread(new StorageRefresher(owner, (byte) 2));
                    }
                    // Set even when no secondary volume was found, so the scan does not run again.
                    owner.isSetUp = true;
                    return;
                }
                return;
        }
    }

    public StorageRefresher(FileExplorerFragment fileExplorerFragment, byte mode) {
        this.mode = mode;
        owner = fileExplorerFragment;
    }
}
