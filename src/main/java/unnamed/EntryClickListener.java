package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

import com.calroro.os14launcher.games.BadgesActivity;
import com.calroro.os14launcher.model.LauncherItem;
import com.system.launcher.ios14.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each kind expects its own target and argument types, cast on click, so a kind paired with the
 * wrong objects throws ClassCastException only when clicked.
 */
public final class EntryClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public EntryClickListener(byte b, Object obj, Object obj2, boolean z) {
        this.kind = b;
        this.target = obj;
        this.flag = z;
        this.argument = obj2;
    }

    /**
     * Same field layout as the other constructor, with a KeyEvent.Callback as target; argument and
     * flag land in the same fields.
     */
    public EntryClickListener(byte b, KeyEvent.Callback callback, Object obj, boolean z) {
        this.kind = b;
        this.target = callback;
        this.argument = obj;
        this.flag = z;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        boolean z2 = this.flag;
        switch (b) {
            case (byte) 0:
                BadgesActivity badgesActivity = (BadgesActivity) this.target;
                int i = BadgesActivity.INITIAL_STATE;
                RewardItem badgeInfo = (RewardItem) this.argument;
                Context context = badgesActivity;
                DialogBuilder alertBuilder = new DialogBuilder(context);
                // buildTitle is then reused to hold the message body, so the dialog title is fixed
                // here first.
                String buildTitle = badgeInfo.buildTitle(context);
                AlertParams alertParams = (AlertParams) alertBuilder.params;
                alertParams.title = buildTitle;
                StringBuilder append = new StringBuilder();
                // A nonzero pluralResId picks a quantity string, with count used both to choose
                // the form and as its argument. For example, count 3 fills in "3".
                if (badgeInfo.descPluralRes != 0) {
                    Resources resources = context.getResources();
                    i = badgeInfo.descPluralRes;
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(badgeInfo.target);
                    buildTitle = resources.getQuantityString(i, badgeInfo.target, objArr);
                } else {
                    GameCategory category = badgeInfo.condition;
                    int i2 = badgeInfo.descRes;
                    // With a category, its label is passed as the single format argument of
                    // stringResId.
                    if (category != null) {
                        buildTitle = context.getString(i2, context.getString(category.titleRes));
                    } else {
                        buildTitle = context.getString(i2);
                    }
                }
                buildTitle = String.valueOf(buildTitle);
                append = append.append(buildTitle);
                // A set flag adds no suffix. Otherwise the locked text follows the description
                // after a blank line.
                if (z2) {
                    buildTitle = "";
                } else {
                    buildTitle = String.valueOf(context.getString(R.string.eng_locked));
                    buildTitle = "\n\n".concat(buildTitle);
                }
                alertParams.message = append.append(buildTitle).toString();
                alertBuilder.setPositiveButton(17039370, null);
                alertBuilder.show();
                return;
            case (byte) 1:
                ((ExpensesView) this.target).openEditor((JSONObject) this.argument, z2);
                return;
            case (byte) 2:
                ThemeDownloadListener rollingDownloadArr = (ThemeDownloadListener) this.target;
                LauncherItem launcherItem = (LauncherItem) this.argument;
                Context context2 = rollingDownloadArr.context;
                // A set flag opens the app. Any exception from startActivity becomes a long toast
                // instead of propagating.
                if (z2) {
                    Intent launchIntentForPackage = context2.getPackageManager().getLaunchIntentForPackage(launcherItem.getPackage());
                    try {
                        context2.startActivity(launchIntentForPackage);
                    } catch (Exception e) {
                        ToastHelper.makeText(context2, context2.getString(R.string.something_went_wrong), 1).show();
                    }
                } else {
                    // Otherwise an install dialog opens. Its positive button hands the same item
                    // to PlaceSelectListener kind 8.
                    MaterialDialogBuilder builder = new MaterialDialogBuilder(new MaterialDialogContext(context2, R.style.MaterialDialogTheme));
                    AlertParams alertParams2 = (AlertParams) builder.params;
                    alertParams2.title = context2.getString(R.string.install_launcher);
                    alertParams2.message = context2.getString(R.string.app_not_found_install);
                    builder.setPositiveButton(context2.getString(R.string.install), new PlaceSelectListener(rollingDownloadArr, launcherItem, (byte) 8));
                    builder.setNegativeButton(context2.getString(R.string.cancel), new DialogDismissListener((byte) 2));
                    builder.show();
                }
                return;
            case (byte) 3:
                ToolPanelView toolPanelView = (ToolPanelView) this.target;
                ReminderEntry reminder = (ReminderEntry) this.argument;
                long nextTrigger;
                // A set flag keeps only the time of day of reminder.time and schedules it today,
                // or tomorrow if that moment is not strictly later than now. For example, 08:00 at
                // 09:30 or at exactly 08:00 gives tomorrow 08:00.
                if (z2) {
                    LocalTime localTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(reminder.time), ZoneId.systemDefault()).toLocalTime();
                    LocalDateTime atTime = LocalDate.now().atTime(localTime);
                    if (!atTime.isAfter(LocalDateTime.now())) {
                        atTime = atTime.plusDays(1);
                    }
                    nextTrigger = atTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                } else {
                    // Otherwise the reminder's own rule picks the next trigger after now.
                    nextTrigger = reminder.nextTrigger(System.currentTimeMillis());
                }
                toolPanelView.prefs.edit().putLong("edit", reminder.id).putString("d_text", reminder.text).putLong("d_at", nextTrigger).putInt("d_repeat", reminder.repeat).apply();
                // The editor draft is written to prefs ("edit" id, "d_" keys) before rendering.
                // apply() updates the in-memory values at once, so the render sees them.
                toolPanelView.renderReminderEditor();
                return;
            case (byte) 4:
                TimesTablesView quizGame = (TimesTablesView) this.target;
                Context context3 = (Context) this.argument;
                // A tableMask of 0 means no table is chosen, so only a hint is shown. A set flag
                // starts mode 2, otherwise mode 1.
                if (quizGame.tableMask == 0) {
                    LayoutFactory.toast(context3, quizGame.getFormattedString(new Object[0], R.string.ap_times_pick_one));
                    return;
                }
                quizGame.startSession(z2 ? 2 : 1);
                return;
            case (byte) 5:
                WordOfTheDayView wordOfTheDayView = (WordOfTheDayView) this.target;
                String str = (String) this.argument;
                String openValue;
                // A set flag clears "open" to an empty string. Otherwise it stores str, and the
                // view is rebuilt from prefs.
                if (z2) {
                    openValue = "";
                } else {
                    openValue = str;
                }
                wordOfTheDayView.prefs.edit().putString("open", openValue).apply();
                wordOfTheDayView.rebuild();
                return;
            default:
                ZipToolPage zipToolPage = (ZipToolPage) this.target;
                ArrayList list = (ArrayList) this.argument;
                HashSet hashSet = new HashSet();
                // A set flag stores an empty JSON array. Otherwise all non-null entry names are
                // stored, duplicates collapse, and HashSet order is not kept.
                if (!z2) {
                    for (Object next : list) {
                        String name = ((ZipEntryInfo) next).safePath;
                        if (name != null) {
                            hashSet.add(name);
                        }
                    }
                }
                zipToolPage.prefs.edit().putString("sel", new JSONArray(hashSet).toString()).apply();
                zipToolPage.rebuildUi();
                return;
        }
    }
}
