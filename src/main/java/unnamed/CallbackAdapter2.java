/*
 * Adapts one target object to several listener interfaces. In the methods that switch on it, kind
 * decides which type target is cast to and which branch runs. Methods that don't switch assume
 * target is the one type they cast to, so any other target throws ClassCastException. The second
 * constructor fixes kind at 6 and stores only the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.HomeScreenAboutActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.google.android.material.internal.CheckableImageButton;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;

public final class CallbackAdapter2 implements ResultCallback8, TextCallback, ActionCallback, RowAdder, WaveFunction, PageTitleProvider, CompletionCallback, IndexListener {
    public final byte kind;
    public final Object target;

    public CallbackAdapter2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * mainActivity is not stored, and kind 6 makes onComplete run its auto-arrange branch on
     * callback.
     */
    public CallbackAdapter2(MainActivity mainActivity, HomeScreenCallback callback) {
        this.kind = (byte) 6;
        this.target = callback;
    }

    @Override
    public final void onTabSelected(int i) {
        ((ChemLogicToolView) this.target).showLogicTab(i);
    }

    @Override
    public final void accept(Object obj) {
        // obj must be a CheckResult. The views change only while the activity is neither finishing
        // nor destroyed and status is 1; any other status leaves the layout as it is.
        HomeScreenAboutActivity homeScreenAboutActivity = (HomeScreenAboutActivity) this.target;
        CheckResult result = (CheckResult) obj;
        if (!homeScreenAboutActivity.isFinishing() && !homeScreenAboutActivity.isDestroyed() && result.status == 1) {
            ((LinearLayout) homeScreenAboutActivity.binding.updateLayout).setVisibility(View.GONE);
            ((TextView) homeScreenAboutActivity.binding.upToDateText).setVisibility(View.VISIBLE);
        }
    }

    /**
     * values is never read, so any array, even null, gives the same number. target must be a
     * Number.
     */
    @Override
    public final double compute(double[] values) {
        // A constant term: target holds its number.
        return ((Number) this.target).doubleValue();
    }

    @Override
    public final void onTextChanged(String text) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 19:
                ReadAloudTool owner = (ReadAloudTool) target;
                // While loadingText is set, the change is ignored; otherwise the stored "pos"
                // preference is reset to 0. Kinds other than 19 do nothing.
                if (!owner.loadingText) {
                    owner.prefs.edit().putInt("pos", 0).apply();
                    break;
                }
                break;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // The position is mapped through MathUtils3.ordinalOf before indexing, so the CharSequence
        // array must be long enough for every mapped index.
        return ((CharSequence[]) this.target)[MathUtils3.ordinalOf(i)];
    }




    @Override
    public final void onNameEntered(String name) {
        IntervalTimerView intervalTimerView = (IntervalTimerView) this.target;
        ArrayList arrayList = intervalTimerView.presets;
        // Names over 24 characters are cut before matching; for example, a 30-character name keeps
        // its first 24, and that cut name is both compared and stored.
        if (name.length() > 24) {
            name = name.substring(0, 24);
        }
        int size = arrayList.size();
        IntervalPreset preset = null;
        int i = 0;
        // the last preset with the same name is overwritten
        while (i < size) {
            Object o = arrayList.get(i);
            i++;
            IntervalPreset candidate = (IntervalPreset) o;
            if (candidate.name.equalsIgnoreCase(name)) {
                preset = candidate;
            }
        }
        if (preset == null) {
            preset = new IntervalPreset();
            arrayList.add(preset);
        }
        preset.name = name;
        // Copies the view's first six values into the preset, so both arrays need at least six
        // slots or arraycopy throws.
        System.arraycopy(intervalTimerView.values, 0, preset.values, 0, 6);
        intervalTimerView.savePresets();
        intervalTimerView.rebuildPresets();
    }

    @Override
    public final void onAction() {
        MetronomeView view = (MetronomeView) this.target;
        // Posting queues the work on the view's message queue instead of running it inside this
        // callback.
        view.post(new DispatchRunnable4(view, (byte) 23));
    }


    @Override
    public final void onComplete() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 3:
                LauncherSettingsActivity launcherSettingsActivity = (LauncherSettingsActivity) target;
                // Nothing changes when binding is null or no hide-app pin is saved; otherwise the
                // label becomes the change-pin text and the pro badges are refreshed.
                if (launcherSettingsActivity.binding != null && !LauncherPrefs.getHideAppPin(launcherSettingsActivity).isEmpty()) {
                    launcherSettingsActivity.binding.tvPinHideApp.setText(launcherSettingsActivity.getString(R.string.change_pin));
                    launcherSettingsActivity.updateProBadges();
                    break;
                }
                break;
            case 6:
                HomeScreenCallback callback = (HomeScreenCallback) target;
                ((HomeScreenView) callback).autoArrange(true);
                break;
            default:
                ((ScrollRestoreRunnable) target).run();
                break;
        }
    }

    /** The rewarded-ad listener (kind 16 is handed to the ad's show); the reward item is not read. */
    public final void r(Object reward) {
        byte kind = this.kind;
        boolean unlocked = true;
        Object target = this.target;
        switch (kind) {
            case 16:
                ((ProFeatureDialog) target).recordUnlock();
                return;
            case 23:
                WallpaperDownloadTask task = (WallpaperDownloadTask) target;
                Activity activity = task.activity;
                String category = task.category;
                String itemId = task.itemId;
                // Two rewards are needed. The first takes the count from 0 to 1, which is stored
                // and leaves the item locked; the second reaches 2, resets the count to 0 and
                // marks the item unlocked.
                int count = LauncherPrefs.getRewardUnlockProgressCount(activity, category, itemId) + 1;
                if (count < 2) {
                    LauncherPrefs.setRewardUnlockProgress(count, activity, category, itemId);
                    unlocked = false;
                } else {
                    LauncherPrefs.setRewardUnlockProgress(0, activity, category, itemId);
                    LauncherPrefs.setRewardUnlocked(activity, category, itemId);
                }
                // The flag is set before onRewardHandled, so that call sees this reward's outcome.
                task.unlocked = unlocked;
                task.onRewardHandled();
                return;
            default:
                ((DelayedActionCallback) ((DelayedActionOwner) target).callback).onRefresh();
                return;
        }
    }

}
