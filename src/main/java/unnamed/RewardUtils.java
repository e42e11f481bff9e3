/*
 * Decides whether a reward-gated item is locked. A per-key unlock id is kept in preferences under
 * "reward_unlocked_id_" plus the key. It also reads an optional Parcelable written behind an int
 * presence flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.calroro.os14launcher.activity.MainActivity;

import java.util.ArrayList;

public abstract class RewardUtils {
    public static boolean isRewardLocked(Context context, String key, boolean lockEnabled, String unlockId) {
        // Locked only when the caller enables the lock, the global reward lock is on, the user
        // isn't premium, and the stored id doesn't match.
        return lockEnabled && LauncherPrefs.isRewardLockEnabled(context) && !MainActivity.isPremium && !isRewardUnlocked(context, key, unlockId);
    }

    public static boolean isRewardUnlocked(Context context, String key, String unlockId) {
        // A null or empty unlockId is never treated as unlocked, and missing preferences read as
        // "".
        if (unlockId != null && !unlockId.isEmpty()) {
            SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
            if (unlockId.equals(preferences != null ? preferences.getString("reward_unlocked_id_".concat(key), "") : "")) {
                return true;
            }
        }
        return false;
    }

    public static void resetRewardIfChanged(Context context, String key, String unlockId) {
        SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
        String stored = preferences != null ? preferences.getString("reward_unlocked_id_".concat(key), "") : "";
        // Clears the stored unlock only when one exists and differs from unlockId. For example,
        // stored "a" with unlockId "b" is cleared.
        if (stored.isEmpty() || stored.equals(unlockId)) {
            return;
        }
        LauncherPrefs.setRewardUnlocked(context, key, null);
    }

    public static Object readOptional(Parcel parcel, Parcelable.Creator creator) {
        // A non-zero int means an object follows, and 0 means null.
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

}
