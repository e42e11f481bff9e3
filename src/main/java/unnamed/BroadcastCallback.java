package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.notifications.NotificationService;

import java.util.HashMap;
import java.util.HashSet;

/**
 * MainActivity's receivers (registered by the start sequence, MainActivityTask kind 3).
 * kind 0: the notification service's posts/removals ("from_notification_service" + package): the notification centre
 * takes each (MainActivity.notificationAdapter); the notifications of
 * the app in each task bar slot ("message", "call", "chrome", "camera") are counted into activity.notifications and
 * the dock's icons are loaded again, so the slot's badge (FolderLabelSource) shows the count.
 * (kind 1, package added/removed, is MainActivity.packageReceiver's own class.) kinds 2, 3: USB storage or device state (airplane, Wi-Fi,
 * location, Bluetooth, ringer, do-not-disturb) changed: the status is updated. kind 4 ("xxx.yyy.zzz.ok"): the home
 * is updated. kind 5 (MainActivity.notifyAction): the notification service sends its notifications again.
 */
public final class BroadcastCallback extends BroadcastReceiver {
    public final MainActivity activity;
    public final byte kind;
    public final HashMap<String, HashSet<String>> keysBySlot = new HashMap<>();

    public BroadcastCallback(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                String pkg = intent.getStringExtra("package");
                String key = intent.getStringExtra("key");
                if (pkg == null || key == null) {
                    return;
                }
                activity.notificationAdapter.onReceive(intent);
                for (Object item : activity.dockItems) {
                    if (!(item instanceof TaskBarAppEntity) || !pkg.equals(((TaskBarAppEntity) item).packageName)) {
                        continue;
                    }
                    String slot = ((TaskBarAppEntity) item).name;
                    HashSet<String> keys = keysBySlot.get(slot);
                    if (keys == null) {
                        keysBySlot.put(slot, keys = new HashSet<>());
                    }
                    if (intent.getBooleanExtra("isAdded", false)) {
                        keys.add(key);
                    } else {
                        keys.remove(key);
                    }
                    activity.notifications.put(slot, keys.size());
                    // The dock's icons are loaded again with the slots' counts (MainActivityTask kinds 6 to 9 open a slot's app).
                    if (activity.homeDock != null) {
                        activity.homeDock.relayoutIcons();
                    }
                }
                return;
            }
            case 2:
            case 3:
                activity.updateStatus();
                return;
            case 4:
                activity.updateUi();
                return;
            default:
                NotificationService.updateNotifications();
        }
    }
}
