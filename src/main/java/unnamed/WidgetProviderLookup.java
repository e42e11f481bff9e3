package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/** Finds the provider of a bound system widget id. */
public final class WidgetProviderLookup {
    private WidgetProviderLookup() {
    }

    /** The provider info of widgetId, or null when the id is not bound. */
    public static AppWidgetProviderInfo lookup(Context context, int widgetId) {
        return AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
    }
}
