/*
 * After a widget is added, logs a widget_added analytics event and, if the activity has a home
 * callback, asks that home screen view to reload its items asynchronously.
 */
package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

public final class WidgetAddedListener implements ActionCallback {

    public final MainActivity activity;

    public WidgetAddedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAction() {
        Analytics.logEvent("widget_added");
        DragLayerCallbacks callbacks = this.activity.homeCallback;
        // When homeCallback is null only the event is logged. When it is set, it must be a
        // HomeScreenView, and any other type fails the cast.
        if (callbacks != null) {
            ((HomeScreenView) callbacks).loadItemsAsync();
        }
    }
}
