/*
 * Turns one of the app's manifest components on or off through the package manager. It skips the
 * call when the current setting already matches the request and logs the outcome through
 * LogManager. Failures are caught and logged, never thrown to the caller.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class ComponentEnablerHelper {
    public static final String TAG = LogManager.g("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        String tag = TAG;
        try {
            String name = cls.getName();
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // Only the explicit enabled state 1 counts as enabled, and the default state 0 counts
            // as disabled. So a request to disable a never-touched component is skipped, while a
            // request to enable it goes ahead.
            if (enabled == (componentEnabledSetting != 0 && componentEnabledSetting == 1)) {
                LogManager.e().b(tag, "Skipping component enablement for " + cls.getName());
                return;
            }
            // The app process keeps
            // running.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            LogManager logger = LogManager.e();
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append(" ");
            sb.append(enabled ? "enabled" : "disabled");
            logger.b(tag, sb.toString());
        } catch (Exception e) {
            LogManager logger = LogManager.e();
            StringBuilder sb = new StringBuilder();
            String className = cls.getName();
            String state = "disabled";
            if (enabled) {
                state = "enabled";
            }
            sb.append(className);
            sb.append("could not be ");
            sb.append(state);
            String message = sb.toString();
            // The failure and its stack trace reach Log.d only when the logger's v value is 3 or
            // lower; otherwise the failure is dropped.
            if (logger.v <= 3) {
                Log.d(tag, message, e);
            }
        }
    }
}
