package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/** Once the current home page has loaded its items at start (MainActivityTask kind 3), the widget host is set up and listening. */
public final class WidgetListCallback implements TouchListener {
    public final MainActivity activity;

    public WidgetListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.initWidgetHost();
    }
}
