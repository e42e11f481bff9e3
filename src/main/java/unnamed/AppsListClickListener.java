/*
 * Handles clicks on the app-list screen, and mode picks the action. Modes 0 and 1 switch tabs,
 * mode 2 closes the screen, mode 3 reports apps whose hidden state was toggled, mode 4 returns the
 * selected apps for a folder, and any other mode clears the search field. Results reach the caller
 * as Intent extras set before finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.model.AppDetail;

import java.util.ArrayList;
import java.util.HashSet;

public final class AppsListClickListener implements View.OnClickListener {

    public final AppsListActivity activity;
    public final byte mode;

    public AppsListClickListener(AppsListActivity appsListActivity, byte ch) {
        mode = ch;
        activity = appsListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.activity.switchTab(false);
                break;
            case 1:
                this.activity.switchTab(true);
                break;
            case 2:
                this.activity.finish();
                break;
            case 3:
                ArrayList<AppDetail> all = this.activity.installedApps;
                ArrayList<AppDetail> toHide = new ArrayList<>();
                ArrayList<AppDetail> toShow = new ArrayList<>();
                HashSet<String> shown = new HashSet<>();
                for (int i = 0; i < all.size(); i++) {
                    AppDetail app = all.get(i);
                    // An app counts as changed only when its selection differs from its hidden
                    // state: selected and not hidden goes to the hide list, hidden and not
                    // selected goes to the show list.
                    if (app.isSelected != app.isHidden) {
                        if (app.isSelected) {
                            toHide.add(app);
                        } else if (shown.add(app.pkg + app.isCurrentUser)) {
                            toShow.add(app);
                        }
                    }
                }
                LauncherUtils3.hideKeyboard(this.activity, this.activity.searchField);
                // RESULT_OK is set only when something changed. Otherwise the screen closes
                // with its default result.
                if (!toHide.isEmpty() || !toShow.isEmpty()) {
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("hideApps", toHide);
                    result.putParcelableArrayListExtra("showApps", toShow);
                    this.activity.setResult(Activity.RESULT_OK, result);
                }
                this.activity.finish();
                break;
            case 4:
                ArrayList<AppDetail> fav = this.activity.launcherApps;
                ArrayList<AppDetail> allApps = this.activity.installedApps;
                // With nothing selected the click does nothing and the screen stays open.
                if (!this.activity.selectedApps.isEmpty()) {
                    ArrayList<AppDetail> newSelection = new ArrayList<>();
                    // Selected installed apps come first, then selected launcher apps, each in
                    // list order.
                    for (int i = 0; i < allApps.size(); i++) {
                        if (allApps.get(i).isSelected) {
                            newSelection.add(allApps.get(i));
                        }
                    }
                    for (int i = 0; i < fav.size(); i++) {
                        if (fav.get(i).isSelected) {
                            newSelection.add(fav.get(i));
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("folderName", this.activity.folderName);
                    intent.putParcelableArrayListExtra("selectedApps", newSelection);
                    LauncherUtils3.hideKeyboard(this.activity, this.activity.searchField);
                    // -1 is the value of Activity.RESULT_OK.
                    this.activity.setResult(-1, intent);
                    this.activity.finish();
                    break;
                }
                break;
            default:
                this.activity.searchField.setText("");
                break;
        }
    }
}
