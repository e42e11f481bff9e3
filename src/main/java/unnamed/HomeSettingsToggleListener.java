/*
 * Writes a settings switch's new checked state to the preference chosen by kind, and for most
 * kinds records a change key through markChanged. Kinds 2 and 3 write a boolean with no change
 * key. Kind 4 also notifies BadgeManager and, when badges are turned on without notification
 * access, opens the notification listener settings. Kind 5 stores the swipe-down panel label
 * either in a static field or through LauncherPrefs and posts an event. Any value outside 0 to 6
 * sets home labels and relayouts the slider.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

public final class HomeSettingsToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final HomeScreenSettingsActivity activity;
    /**
     * Each instance is bound to one switch; the same class serves every switch by this value.
     */
    public final byte kind;

    public HomeSettingsToggleListener(HomeScreenSettingsActivity settingsActivity, byte b)
    {
        kind = b;
        activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        switch(kind)
        {
        case 0: // '\0'
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the call does not block the click.
            PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("showHomeSearchBar", flag).apply();
            HomeScreenSettingsActivity.markChanged("isHomeChromeChange");
            return;

        case 1: // '\001'
            PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("showAppsButton", flag).apply();
            HomeScreenSettingsActivity.markChanged("isAppsButtonChange");
            return;

        case 2: // '\002'
            PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("lockHomeLayout", flag).apply();
            return;

        case 3: // '\003'
            PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("createAppShortcutEnable", flag).apply();
            return;

        case 4: // '\004'
            // While restoringState is true the badge change is ignored entirely: no write, no
            // change key, no notification and no settings screen.
            if(activity.restoringState)
                break;
            PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("appIconBadges", flag).apply();
            HomeScreenSettingsActivity.markChanged("isBadgesChange");
            BadgeManager.notifyChanged();
            // Badges need notification access; open the listener settings when it is missing
            if(flag && !NotificationAccess.isGranted(activity))
                try
                {
                    Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // The component is formatted as "<package>/<service class name>".
                    String component = (new StringBuilder()).append(activity.getPackageName()).append("/").append(NotificationService.class.getName()).toString();
                    Bundle fragmentArgs = new Bundle();
                    // The same component string is put both directly as an extra and inside a
                    // nested Bundle under the settings fragment keys.
                    fragmentArgs.putString(":settings:fragment_args_key", component);
                    settingsIntent.putExtra(":settings:fragment_args_key", component);
                    settingsIntent.putExtra(":settings:show_fragment_args", fragmentArgs);
                    activity.startActivity(settingsIntent);
                    return;
                }
                catch(Exception exception)
                {
                    // Reached when the settings screen cannot be started, for instance because no
                    // activity handles the action.
                    ToastHelper.makeText(activity, R.string.feature_not_supported, 1).show();
                    return;
                }
            // Reached only when badges were turned off or access is already granted.
            break;

        case 5: // '\005'
            String label = activity.controlCenterLabel;
            // The event gets no receiver when the switch is on and the shared preferences helper
            // when it is off.
            SwipeTarget swipereceiver = null;
            if(flag)
                swipereceiver = null;
            else
                swipereceiver = HomeScreenSettingsActivity.sharedPreferencesHelper;
            // Incremented on every change of this switch, on or off.
            activity.lastSelection = 1 + activity.lastSelection;
            if(flag)
            {
                // When on, the label is only kept in a static field; when off, it is persisted as
                // the swipe-down panel.
                HomeScreenSettingsActivity.sharedLabel = label;
            } else
            {
                Context context = activity;
                LauncherPrefs.setSwipeDownPanel(context, label);
            }
            EventBus.post(new TaskRunnable6(activity, flag, swipereceiver, label));
            return;

        case 6: // '\006'
            PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("homeRotateLandscape", flag).apply();
            HomeScreenSettingsActivity.markChanged("isRotationChange");
            return;

        default:
        {
            // Covers kind 7 and every other value, including negative bytes.
            LauncherPrefs.setShowHomeLabels(activity, flag);
            HomeScreenSettingsActivity.markChanged("isHomeLabelsChange");
            activity.sliderController.relayout();
            break;
        }
        }
    }
}
