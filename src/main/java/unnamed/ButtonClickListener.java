/*
 * Routes clicks from two screens through one listener, choosing the action by the target's type
 * and then by kind. When the target is a ColourPickerTool, the click drives the camera and the
 * palette. Any other target is cast to GamesActivity and runs the hub actions. Used as a dialog
 * button, the listener ignores kind and passes the click to a PlaceSearchListener built from the
 * target input and the context set by the three-argument constructor.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.games.BadgesActivity;
import com.calroro.os14launcher.games.ChallengesActivity;
import com.calroro.os14launcher.games.GameReminder;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.system.launcher.ios14.R;

/**
 * The games hub's buttons, by kind: 0 join a challenge by code, 1 the challenges list, 2 badges,
 * 3 and 4 buy the pass (lifetime, monthly), 5 save the streak, 6 claim the daily reward,
 * 7 turn reminders on, 8 the progress card (badges), 9 the player profile, 10 start a stored pass.
 */
public final class ButtonClickListener implements View.OnClickListener, android.content.DialogInterface.OnClickListener {
    /**
     * The target is a ColourPickerTool, a GamesActivity, or the TextInputLayout used by the dialog
     * callback. The method that runs has to match the kind of object held here.
     */
    public final Object target;
    public final byte kind;

    public ButtonClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 2 as a dialog button (WeatherPlaceUtils): the weather place dialog's search; target is its text input. */
    public android.content.Context context;

    public ButtonClickListener(Object target, android.content.Context context, byte kind) {
        this(target, kind);
        this.context = context;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        new PlaceSearchListener((com.google.android.material.textfield.TextInputLayout) target, context).onClick(dialog, which);
    }

    @Override
    public void onClick(View view) {
        if (target instanceof ColourPickerTool) {
            // The colour picker's buttons: 0 freeze, 1 copy, 2 save to the palette, 3 light.
            ColourPickerTool picker = (ColourPickerTool) target;
            switch (kind) {
                case 0:
                    picker.cameraController.setFrozen(!picker.cameraController.frozen);
                    picker.updateFreezeButton();
                    return;
                case 1:
                    picker.copyColour(picker.placeholderColour);
                    return;
                case 2: {
                    // Saving to the palette does nothing until the picker is locked on a colour.
                    if (!picker.pickerLocked) return;
                    java.util.ArrayList<Integer> palette = picker.loadPalette();
                    // The alpha byte is masked off, so only the RGB value is saved. The colour
                    // goes in at index 0, which makes the newest swatch appear first.
                    palette.add(0, 16777215 & picker.placeholderColour);
                    picker.savePalette(palette);
                    picker.rebuildPaletteViews();
                    return;
                }
                default:
                    picker.cameraController.setLight(!picker.cameraController.lightOn);
                    DayChip.setActive(picker.lightButton, picker.cameraController.lightOn);
                    return;
            }
        }
        GamesActivity activity = (GamesActivity) target;
        switch (kind) {
            case 0:
                ChallengesActivity.launch(activity, null, true);
                return;
            case 1:
                ChallengesActivity.launch(activity, null, false);
                return;
            case 2:
            case 8:
                activity.startActivity(new Intent(activity, BadgesActivity.class));
                return;
            case 3:
                // Kinds 3 and 4 differ only in the product id passed to the purchase dialog.
                new PremiumFeaturesDialog(activity, "games_pass_lifetime").show2();
                return;
            case 4:
                new PremiumFeaturesDialog(activity, "games_pass_monthly").show2();
                return;
            case 5:
                activity.saveStreak();
                return;
            case 6: {
                // Same amount as the hub shows: 20 XP plus 5 per streak day, up to 10 days.
                DayClock store = activity.progressStore;
                SharedPreferences prefs = store.sp();
                // reward_day defaults to Long.MIN_VALUE, so the first claim always passes. Later
                // clicks on the same day return here and grant nothing.
                if (prefs.getLong("reward_day", Long.MIN_VALUE) == DayClock.today()) return;
                // A 3-day streak gives 3 * 5 + 20 = 35 XP. A 14-day streak is capped at 10 days
                // and gives 70 XP.
                int reward = Math.min(store.getStreak(), 10) * 5 + 20;
                // commit() writes synchronously, so the badge check and the refresh after it read
                // the new XP and reward day.
                prefs.edit().putInt("xp", prefs.getInt("xp", 0) + reward).putLong("reward_day", DayClock.today()).commit();
                store.awardBadges();
                Analytics.logEvent("games_reward_claimed");
                activity.refreshContent();
                return;
            }
            case 7:
                // From Android 13 the reminder needs the notification permission first.
                if (Build.VERSION.SDK_INT >= 33) {
                    // On this path the preference is not set and nothing is scheduled here. That
                    // work depends on the result of the permission request.
                    activity.resultLauncher.launch("android.permission.POST_NOTIFICATIONS", null);
                } else {
                    activity.progressStore.sp().edit().putBoolean("reminder", true).apply();
                    GameReminder.schedule(activity);
                    activity.refreshContent();
                }
                return;
            case 9:
                activity.startActivity(new Intent(activity, PlayerProfileActivity.class));
                return;
            case 10: {
                // The stored days start now, added to any pass still running.
                SharedPreferences pass = activity.getApplicationContext().getSharedPreferences("pro_pass", 0);
                long wallet = pass.getLong("pro_pass_wallet", 0);
                if (wallet <= 0) return;
                // If pro_pass_until is already past, the wallet's days count from now. Otherwise
                // they are added to the end of the running pass. For example, a pass ending in 2
                // days plus a 30-day wallet ends 32 days from now.
                long from = Math.max(System.currentTimeMillis(), pass.getLong("pro_pass_until", 0));
                // Emptying the wallet stops the same days from being started twice. Resetting
                // pro_pass_end_seen lets the end of the new pass be reported again.
                pass.edit().putLong("pro_pass_until", from + wallet).putLong("pro_pass_wallet", 0)
                        .putBoolean("pro_pass_end_seen", false).apply();
                Toast.makeText(activity, R.string.eng_pass_started, Toast.LENGTH_SHORT).show();
                activity.refreshContent();
                return;
            }
            // Kinds above 10 fall through and do nothing.
            default:
        }
    }
}
