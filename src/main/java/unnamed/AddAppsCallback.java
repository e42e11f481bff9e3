package unnamed;

import android.content.Intent;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;

import java.util.ArrayList;

/**
 * Kind 8: a folder's "Add apps" (its menu, the folder window's add button). Once the folder's items are read
 * (AppLockTask kind 1), the app list opens in its add mode; the apps picked there come back to
 * MainActivity.onActivityResult (REQUEST_FOLDER_APPS), which puts them in the folder.
 */
public final class AddAppsCallback implements ResultListener<ArrayList> {
    public final byte kind;
    public final MainActivity activity;
    public final String folderName;
    public final boolean flag;

    public AddAppsCallback(byte kind, MainActivity activity, String folderName, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.folderName = folderName;
        this.flag = flag;
    }

    @Override
    public void onResult(ArrayList items) {
        this.activity.startActivityForResult(new Intent(this.activity, AppsListActivity.class)
                .putExtra("isAddApps", true)
                .putExtra("folderName", this.folderName)
                .putExtra("pageNo", this.activity.pager.getCurrentItem()), MainActivity.REQUEST_FOLDER_APPS);
    }
}
