/*
 * One click handler shared by several screens: the kind byte decides which target and argument
 * types to cast to, and the flag changes what happens within each case. Kind 0 shows a badge
 * description dialog, 1 opens an expense editor, 2 launches a launcher package or offers to
 * install it, 3 loads a reminder into the editor, 4 starts a times-tables session, 5 opens or
 * closes a word entry, and any other kind saves a zip selection. Callers must pair each kind with
 * the matching target and argument types, or the cast throws ClassCastException on click. Several
 * cases write to the target's SharedPreferences and then ask it to rebuild, so the UI reads the
 * new state back from there.
 */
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

public final class EntryClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public EntryClickListener(byte type, Object owner, Object arg, boolean flagSet) {
        this.kind = type;
        this.target = owner;
        this.flag = flagSet;
        this.argument = arg;
    }

    public EntryClickListener(byte type, KeyEvent.Callback callback, Object arg, boolean flagSet) {
        this.kind = type;
        this.target = callback;
        this.argument = arg;
        this.flag = flagSet;
    }

    @Override
    public final void onClick(View view) {
        byte type = this.kind;
        boolean flagSet = this.flag;
        switch (type) {
            case (byte) 0:
                BadgesActivity badgesActivity = (BadgesActivity) this.target;
                int pluralRes = BadgesActivity.INITIAL_STATE;
                RewardItem badgeInfo = (RewardItem) this.argument;
                Context context = badgesActivity;
                DialogBuilder alertBuilder = new DialogBuilder(context);
                // text is then reused to hold the message body, so the dialog title is fixed
                // here first.
                String text = badgeInfo.buildTitle(context);
                AlertParams alertParams = (AlertParams) alertBuilder.params;
                alertParams.title = text;
                StringBuilder message = new StringBuilder();
                // A nonzero plural resource takes priority. badgeInfo.target both picks the plural
                // form and fills the placeholder, so a target of 5 formats the plural form for 5
                // with the number 5.
                if (badgeInfo.descPluralRes != 0) {
                    Resources resources = context.getResources();
                    pluralRes = badgeInfo.descPluralRes;
                    Object[] args = new Object[1];
                    args[0] = Integer.valueOf(badgeInfo.target);
                    text = resources.getQuantityString(pluralRes, badgeInfo.target, args);
                } else {
                    GameCategory category = badgeInfo.condition;
                    int descRes = badgeInfo.descRes;
                    // Without a plural resource, the description string may take a category title
                    // as its format argument.
                    if (category != null) {
                        text = context.getString(descRes, context.getString(category.titleRes));
                    } else {
                        text = context.getString(descRes);
                    }
                }
                text = String.valueOf(text);
                message = message.append(text);
                // When the flag is set nothing is added; otherwise a blank line and the locked
                // text are appended after the description.
                if (flagSet) {
                    text = "";
                } else {
                    text = String.valueOf(context.getString(R.string.eng_locked));
                    text = "\n\n".concat(text);
                }
                alertParams.message = message.append(text).toString();
                alertBuilder.setPositiveButton(17039370, null);
                alertBuilder.show();
                return;
            case (byte) 1:
                ((ExpensesView) this.target).openEditor((JSONObject) this.argument, flagSet);
                return;
            case (byte) 2:
                ThemeDownloadListener downloadListener = (ThemeDownloadListener) this.target;
                LauncherItem launcherItem = (LauncherItem) this.argument;
                Context listenerContext = downloadListener.context;
                // When the flag is set, the package's launch intent is started, and any exception
                // from startActivity shows a toast instead of propagating.
                if (flagSet) {
                    Intent launchIntent = listenerContext.getPackageManager().getLaunchIntentForPackage(launcherItem.getPackage());
                    try {
                        listenerContext.startActivity(launchIntent);
                    } catch (Exception e) {
                        ToastHelper.makeText(listenerContext, listenerContext.getString(R.string.something_went_wrong), 1).show();
                    }
                } else {
                    // Otherwise a dialog offers to install, and its positive button hands this
                    // item to a PlaceSelectListener of kind 8.
                    MaterialDialogBuilder builder = new MaterialDialogBuilder(new MaterialDialogContext(listenerContext, R.style.MaterialDialogTheme));
                    AlertParams installParams = (AlertParams) builder.params;
                    installParams.title = listenerContext.getString(R.string.install_launcher);
                    installParams.message = listenerContext.getString(R.string.app_not_found_install);
                    builder.setPositiveButton(listenerContext.getString(R.string.install), new PlaceSelectListener(downloadListener, launcherItem, (byte) 8));
                    builder.setNegativeButton(listenerContext.getString(R.string.cancel), new DialogDismissListener((byte) 2));
                    builder.show();
                }
                return;
            case (byte) 3:
                ToolPanelView toolPanelView = (ToolPanelView) this.target;
                ReminderEntry reminder = (ReminderEntry) this.argument;
                long nextTrigger;
                // When the flag is set, only the reminder's time of day is kept and moved to
                // today, or to tomorrow if that moment is now or past; for example, a 07:00
                // reminder opened at 09:00 becomes 07:00 tomorrow.
                if (flagSet) {
                    LocalTime localTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(reminder.time), ZoneId.systemDefault()).toLocalTime();
                    LocalDateTime atTime = LocalDate.now().atTime(localTime);
                    if (!atTime.isAfter(LocalDateTime.now())) {
                        atTime = atTime.plusDays(1);
                    }
                    nextTrigger = atTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                } else {
                    // Otherwise the reminder computes its own next trigger from the current time.
                    nextTrigger = reminder.nextTrigger(System.currentTimeMillis());
                }
                // The editor reads its fields from these preference keys, so renderReminderEditor
                // runs only after they are written.
                toolPanelView.prefs.edit().putLong("edit", reminder.id).putString("d_text", reminder.text).putLong("d_at", nextTrigger).putInt("d_repeat", reminder.repeat).apply();
                toolPanelView.renderReminderEditor();
                return;
            case (byte) 4:
                TimesTablesView quizGame = (TimesTablesView) this.target;
                Context toastContext = (Context) this.argument;
                // A mask of 0 means no table is selected, so a toast asks the user to pick one and
                // no session starts.
                if (quizGame.tableMask == 0) {
                    LayoutFactory.toast(toastContext, quizGame.getFormattedString(new Object[0], R.string.ap_times_pick_one));
                    return;
                }
                // The flag selects session mode 2; without it the mode is 1.
                quizGame.startSession(flagSet ? 2 : 1);
                return;
            case (byte) 5:
                WordOfTheDayView wordOfTheDayView = (WordOfTheDayView) this.target;
                String str = (String) this.argument;
                String openValue;
                // The flag clears the open entry by storing an empty string; otherwise this word
                // becomes the open one.
                if (flagSet) {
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
                HashSet names = new HashSet();
                // The flag saves an empty selection; otherwise each entry's non-null safePath is
                // collected, and the HashSet drops duplicates.
                if (!flagSet) {
                    for (Object next : list) {
                        String name = ((ZipEntryInfo) next).safePath;
                        if (name != null) {
                            names.add(name);
                        }
                    }
                }
                // The selection is stored as a JSON array string in HashSet iteration order, and
                // then the page rebuilds from it.
                zipToolPage.prefs.edit().putString("sel", new JSONArray(names).toString()).apply();
                zipToolPage.rebuildUi();
                return;
        }
    }
}
