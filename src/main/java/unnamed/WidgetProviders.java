/*
 * Maps each widget provider class to its grid size and resolves a bound widget id back to one of
 * those classes. The static block builds one map for the plain providers and one for the fixed
 * providers, each keyed by class with a (columns, rows) pair. It then merges the two maps and
 * keeps the merged keys as a list. findProviderClass asks AppWidgetManager which provider a widget
 * id belongs to and returns the listed class with the same fully qualified name, or null.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

import com.game.studio.launcherwidgets.widget.Widget1x1FixedProvider;
import com.game.studio.launcherwidgets.widget.Widget1x1Provider;
import com.game.studio.launcherwidgets.widget.Widget2x1FixedProvider;
import com.game.studio.launcherwidgets.widget.Widget2x1Provider;
import com.game.studio.launcherwidgets.widget.Widget2x2FixedProvider;
import com.game.studio.launcherwidgets.widget.Widget2x2Provider;
import com.game.studio.launcherwidgets.widget.Widget4x1FixedProvider;
import com.game.studio.launcherwidgets.widget.Widget4x1Provider;
import com.game.studio.launcherwidgets.widget.Widget4x2FixedProvider;
import com.game.studio.launcherwidgets.widget.Widget4x2Provider;
import com.game.studio.launcherwidgets.widget.Widget4x4FixedProvider;
import com.game.studio.launcherwidgets.widget.Widget4x4Provider;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class WidgetProviders {

    /**
     * Plain provider classes mapped to (columns, rows); for example, Widget4x2Provider maps to (4,
     * 2).
     */
    public static final Map providers;
    /**
     * Fixed provider classes with the same sizes as their plain counterparts.
     */
    public static final Map fixedProviders;
    public static final LinkedHashMap allProviders;
    public static final List providerClasses;

    static {
        // Provider class -> (columns, rows)
        providers = MapUtils.mapOf(new WidgetPair[]{
            new WidgetPair(Widget1x1Provider.class, new WidgetPair(1, 1)),

            new WidgetPair(Widget2x1Provider.class, new WidgetPair(2, 1)),

            new WidgetPair(Widget2x2Provider.class, new WidgetPair(2, 2)),

            new WidgetPair(Widget4x1Provider.class, new WidgetPair(4, 1)),

            new WidgetPair(Widget4x2Provider.class, new WidgetPair(4, 2)),

            new WidgetPair(Widget4x4Provider.class, new WidgetPair(4, 4))});

        fixedProviders = MapUtils.mapOf(new WidgetPair[]{
            new WidgetPair(Widget1x1FixedProvider.class, new WidgetPair(1, 1)),

            new WidgetPair(Widget2x1FixedProvider.class, new WidgetPair(2, 1)),

            new WidgetPair(Widget2x2FixedProvider.class, new WidgetPair(2, 2)),

            new WidgetPair(Widget4x1FixedProvider.class, new WidgetPair(4, 1)),

            new WidgetPair(Widget4x2FixedProvider.class, new WidgetPair(4, 2)),

            new WidgetPair(Widget4x4FixedProvider.class, new WidgetPair(4, 4))});

        // The merged map holds all twelve entries, since no class appears in both maps.
        // providerClasses is its key set as a list, and findProviderClass scans it.
        allProviders = MapUtils.plus(providers, fixedProviders);
        providerClasses = CollectionUtils.toList((Iterable) allProviders.keySet());
    }

    public static Class findProviderClass(Context context, int appWidgetId) {
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        String className = null;
        // With no manager instance the method returns null.
        if (instance != null) {
            Object obj;
            try {
                // An id the manager does not know gives a null info, so className stays null.
                AppWidgetProviderInfo appWidgetInfo = instance.getAppWidgetInfo(appWidgetId);
                if (appWidgetInfo != null) {
                    ComponentName provider = appWidgetInfo.provider;
                    if (provider != null)
                        className = provider.getClassName();
                }

                obj = className;
            } catch (Throwable e) {
                // Any exception from the lookup is wrapped instead of thrown, which leaves
                // className null.
                obj = new ErrorWrapper(e);
            }

            // A failed lookup counts as no provider
            if (!(obj instanceof ErrorWrapper)) {
                className = (String) obj;
            }

            // Matching is by exact fully qualified class name, so a widget bound to any provider
            // not in the list yields null.
            if (className != null) {
                Iterator iterator = providerClasses.iterator();

                Object found = null;
                while (iterator.hasNext()) {
                    obj = iterator.next();
                    Class providerClass = (Class) obj;
                    String name = providerClass.getName();

                    if (name.equals(className)) {
                        found = obj;
                        break;
                    }
                }

                // found stays null when no listed class matches.
                return (Class) found;
            }
        }

        return null;
    }
}
