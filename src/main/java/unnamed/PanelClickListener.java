/*
 * Dispatches one click action per mode against a WidgetPickerController. Modes 0 and 1 act on its
 * search input, with mode 1 also ending search mode. Mode 2 and every other value close the picker
 * dialog and route the main activity to a named page.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Click listener for the widget picker's search bar and footer links.
 */
public final class PanelClickListener implements View.OnClickListener {

    // Selects the action performed on click.
    public final byte mode;
    public final WidgetPickerController owner;

    public PanelClickListener(WidgetPickerController owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: // clear the search text
                owner.searchInput.setText("");
                break;
            case 1: { // cancel the search
                owner.searchInput.setText("");
                owner.searchInput.clearFocus();
                owner.hideKeyboard();
                owner.setSearchMode(false);
                break;
            }
            case 2: { // open the widgets page
                LauncherUtils3.dismissDialog(owner.dialog);
                MainActivity activity = owner.activity;
                // The dialog is dismissed first. The activity is touched only if it is not
                // finishing or destroyed, and requestedPage is assigned before openRequestedPage
                // runs, after any open panels are closed.
                if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                    activity.requestedPage = "Widgets";
                    activity.closeOpenPanels();
                    activity.openRequestedPage();
                }
                break;
            }
            default: { // open the watch faces page
                LauncherUtils3.dismissDialog(owner.dialog);
                MainActivity activity = owner.activity;
                if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                    activity.requestedPage = "WatchFaces";
                    activity.closeOpenPanels();
                    activity.openRequestedPage();
                }
                break;
            }
        }
    }
}
