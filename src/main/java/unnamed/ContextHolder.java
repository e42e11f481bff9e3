/*
 * Pairs a SettingsStore with the application Context, which the constructor takes once from the
 * Application passed in.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class ContextHolder
{
    public final SettingsStore settings;
    public final Context appContext;

    public ContextHolder(final Application application, final SettingsStore settings) {
        this.settings = settings;
        this.appContext = application.getApplicationContext();
    }
}
