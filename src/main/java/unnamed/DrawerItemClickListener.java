/*
 * Handles a tap on one sidebar entry of a file-explorer fragment. The click reads the item at the
 * stored position and switches on its name. Home shows the home scroll view; the five media
 * folders and Trash show the file list and navigate into a directory; Desktop closes the window;
 * More Apps opens the themes screen when the device is online. Every path except the successful
 * More Apps launch ends by setting the title from the entry name, and that includes names that
 * match no case.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.model.Attributes;
import com.system.launcher.ios14.R;

public final class DrawerItemClickListener implements View.OnClickListener {
    /**
     * Index into holder.items fixed when the listener was made; if the list changes later, a click
     * reads whatever item now sits at that index.
     */
    public final int position;
    public final ThisPcGridAdapter holder;

    public DrawerItemClickListener(ThisPcGridAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Attributes item = holder.items.get(position);
        String str = item.name;
        FileExplorerFragment outer = holder.fragment;

        // Names must match exactly and case-sensitively; any other name skips all view changes but
        // still updates the title at the end.
        switch (str) {
            case "Home":
                // Home swaps visibility the other way from the folder cases: it shows the scroll
                // view, hides the file list and leaves rootDir untouched.
                outer.clearSelection();
                outer.scrollView.setVisibility(View.VISIBLE);
                outer.recyclerLayout.setVisibility(View.GONE);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.home_black, null));
                outer.addressField.setText(R.string.home);
                break;
            case "Downloads":
                outer.clearSelection();
                // Each folder case resets rootDir from the controller before navigating, so
                // browsing restarts from that root.
                outer.rootDir = outer.getController().getRootDir();
                outer.recyclerLayout.setVisibility(View.VISIBLE);
                outer.scrollView.setVisibility(View.GONE);
                // A missing folder is created under /sdcard first, so navigateTo is pointed at a
                // path that was just created when it was absent.
                if (!DownloadDir.getDownloadsDir().exists()) {
                    DownloadDir.createFolder(outer.activity, "/sdcard",
                            Environment.DIRECTORY_DOWNLOADS);
                }
                outer.navigateTo(DownloadDir.getDownloadsDir(), null);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.file_explorer_small, null));
                // The address bar shows the absolute path of the directory just opened.
                outer.addressField.setText(DownloadDir.getDownloadsDir().getAbsolutePath());

                break;
            case "Documents":
                outer.clearSelection();
                outer.rootDir = outer.getController().getRootDir();
                outer.recyclerLayout.setVisibility(View.VISIBLE);
                outer.scrollView.setVisibility(View.GONE);
                if (!DownloadDir.getDocumentsDir().exists()) {
                    // Unlike the other folder cases, the folder name comes from the Documents
                    // directory's own name rather than from an Environment constant.
                    DownloadDir.createFolder(outer.activity, "/sdcard",
                            DownloadDir.getDocumentsDir().getName());
                }
                outer.navigateTo(DownloadDir.getDocumentsDir(), null);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.file_explorer_small, null));
                outer.addressField.setText(DownloadDir.getDocumentsDir().getAbsolutePath());

                break;
            case "Images":
                outer.clearSelection();
                outer.rootDir = outer.getController().getRootDir();
                outer.recyclerLayout.setVisibility(View.VISIBLE);
                outer.scrollView.setVisibility(View.GONE);
                if (!DownloadDir.getPicturesDir().exists()) {
                    DownloadDir.createFolder(outer.activity, "/sdcard",
                            Environment.DIRECTORY_PICTURES);
                }
                outer.navigateTo(DownloadDir.getPicturesDir(), null);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.file_explorer_small, null));
                outer.addressField.setText(DownloadDir.getPicturesDir().getAbsolutePath());

                break;
            case "Audio":
                outer.clearSelection();
                outer.rootDir = outer.getController().getRootDir();
                outer.recyclerLayout.setVisibility(View.VISIBLE);
                outer.scrollView.setVisibility(View.GONE);
                if (!DownloadDir.getMusicDir().exists()) {
                    DownloadDir.createFolder(outer.activity, "/sdcard",
                            Environment.DIRECTORY_MUSIC);
                }
                outer.navigateTo(DownloadDir.getMusicDir(), null);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.file_explorer_small, null));
                outer.addressField.setText(DownloadDir.getMusicDir().getAbsolutePath());

                break;
            case "Videos":
                outer.clearSelection();
                outer.rootDir = outer.getController().getRootDir();
                outer.recyclerLayout.setVisibility(View.VISIBLE);
                outer.scrollView.setVisibility(View.GONE);
                if (!DownloadDir.getMoviesDir().exists()) {
                    DownloadDir.createFolder(outer.activity, "/sdcard",
                            Environment.DIRECTORY_MOVIES);
                }
                outer.navigateTo(DownloadDir.getMoviesDir(), null);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.file_explorer_small, null));
                outer.addressField.setText(DownloadDir.getMoviesDir().getAbsolutePath());

                break;
            case "Trash":
                outer.clearSelection();
                // Trash neither resets rootDir nor creates its directory; it goes straight to the
                // recycle bin and shows that bin's string resource as its address.
                outer.recyclerLayout.setVisibility(View.VISIBLE);
                outer.scrollView.setVisibility(View.GONE);
                outer.navigateTo(DownloadDir.getRecycleBinDir(), null);
                outer.titleImage.setImageDrawable(outer.getResources().getDrawable(R.drawable.recycle_bin, null));
                outer.addressField.setText(outer.getString(R.string.recycle_bin));
                break;
            case "Desktop":
                outer.clearSelection();
                // closeWindow is passed false, and the title is still updated afterward.
                outer.closeWindow(false);
                break;
            case "More Apps":
                // When offline, a long toast appears only if the activity is non-null, not
                // finishing and not destroyed; the break then falls through to the title update.
                if (!DownloadDir.isNetworkConnected(outer.activity)) {
                    Activity activity = outer.activity;
                    if (activity != null && !activity.isFinishing() && !outer.activity.isDestroyed()) {
                        ToastHelper.makeText(outer.activity, R.string.internet_is_unavailable, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                outer.startActivity(new Intent(outer.activity, ThemesActivity.class));
                // Returning here skips the title update after the themes screen is launched.
                return;
            default:
                break;
        }
        // resolveName turns the raw entry name into the displayed title, using the activity.
        outer.titleText.setText(FileExplorerFragment.resolveName(outer.activity, str));
    }
}
