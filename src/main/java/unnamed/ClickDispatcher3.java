/*
 * One click listener serves many screens: a mode byte picks the action, and three untyped slots
 * carry that action's inputs. Each case casts the slots to the types it expects, so the mode and
 * the slot contents must be set together. Actions include opening dialogs and date pickers,
 * launching the game screen with extras, toggling to-do items, and saving poll choices. Every mode
 * without its own case falls to the default, which treats the slots as a would-you-rather host,
 * key and value.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calroro.os14launcher.games.ChallengeActivity;
import com.calroro.os14launcher.games.ChallengesActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Shared click listener; {@code mode} selects which of the bundled actions runs.
 */
public final class ClickDispatcher3 implements View.OnClickListener {

    public final byte mode;
    public final Object first, second, third;

    /**
     * The arguments are stored in a different order than given: context goes to the second slot
     * and o to the third, matching what cases 0, 14, 15, 16 and 17 read.
     */
    public ClickDispatcher3(ToolPanelView fragment, Object o, Context context, byte mode) {
        this.mode = mode;
        this.first = fragment;
        this.third = o;
        this.second = context;
    }

    public ClickDispatcher3(Object first, Object second, Object third, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View ignore) {
        byte mode = this.mode;
        // Used only by case 17 as the insertion index.
        int i = 0;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0: {
                LoyaltyCardsView view = (LoyaltyCardsView) first;
                Context context = (Context) second;
                JSONObject card = (JSONObject) third;
                // Opens an untitled Edit/Delete option list, and the choice is handled by a
                // DialogChoiceListener of mode 1 for this card.
                ParcelWriter.showOptions(context, null,
                        new CharSequence[]{context.getString(R.string.ap_money_edit),
                        context.getString(R.string.ap_money_delete)}, new DialogChoiceListener(view, card, context, (byte) 1));
                return;
            }
            case 2: {
                ChallengeActivity activity = (ChallengeActivity) first;
                GameType2 game = (GameType2) second;
                ItemData info = (ItemData) third;
                activity.startActivity(new Intent(activity, GameActivity.class).putExtra("game", game.name())
                        .putExtra("target", info.lastUpdated).putExtra("target_name", info.iconPath));
                // Finishing the challenge screen takes it off the back stack, so Back from the
                // game skips it.
                activity.finish();
                return;
            }
            case 4:
                ((SpeechPlayer) first).speak((String) second, (String) third);
                return;
            case 5: {
                CountdownSheet sheet = (CountdownSheet) first;
                ColorPalette2.showDatePicker((Context) second, (LocalDate) third, new CountdownDateSetter(sheet));
                return;
            }
            case 6: {
                RowAdder[] adders = (RowAdder[]) first;
                ArrayList list = (ArrayList) second;
                TaskRunnable3 task = (TaskRunnable3) third;
                adders[0].addRow(0);
                ((EditText) list.get(list.size() - 1)).requestFocus();
                task.run();
                return;
            }
            case 7: {
                ExpensesView dateView = (ExpensesView) first;
                ParcelWriter.pickDate((Context) second, (LocalDate) third, new ExpenseTextListener(dateView, (byte) 1));
                return;
            }
            case 10: {
                Context activity = (GamesActivity) first;
                GameType2 game = (GameType2) second;
                EventInfo event = (EventInfo) third;
                Analytics.logEvent("games_event_open");
                activity.startActivity(new Intent(activity, GameActivity.class).putExtra("game", game.name())
                        .putExtra("event", event.id).putExtra("event_title", event.title));
                return;
            }
            case 11: {
                Context activity = (GamesActivity) first;
                String section = (String) second;
                GameType2 game = (GameType2) third;
                // The "grid" section is not logged; a section such as "top" logs the event
                // "games_row_top".
                if (!"grid".equals(section)) {
                    Analytics.logEvent("games_row_".concat(section));
                }
                activity.startActivity(new Intent(activity, GameActivity.class).putExtra("game", game.name()));
                return;
            }
            case 14: {
                NoteEditorTool tool = (NoteEditorTool) first;
                Context context = (Context) second;
                NoteItem note = (NoteItem) third;
                ColorPalette2.showConfirm(context, context.getString(R.string.ap_notes_delete_confirm),
                        context.getString(R.string.ap_notes_delete), new ActionRunnable(tool, note, (byte) 8));
                return;
            }
            case 15: {
                ToolPanel panel = (ToolPanel) first;
                Context context = (Context) second;
                Reminder reminder = (Reminder) third;
                ColorPalette2.showConfirm(context, context.getString(R.string.ap_reminders_delete_confirm),
                        context.getString(R.string.ap_notes_delete), new ImageImporter(panel, context, reminder, (byte) 2));
                return;
            }
            case 16: {
                ToolPanel panel = (ToolPanel) first;
                Context context = (Context) second;
                LocalDate date = (LocalDate) third;
                // With no date set, the picker opens six months from today.
                ParcelWriter.pickDate(context, date == null ? LocalDate.now().plusMonths(6L) : date, new FieldWatcher(panel, (byte) 1));
                return;
            }
            case 17: {
                ToolPageView page = (ToolPageView) first;
                TodoItem record = (TodoItem) third;
                Context context = (Context) second;
                // Flips done, then removes the item so it can be reinserted at its new position.
                record.done ^= true;
                ((TodoList) page.current).items.remove(record);
                if (record.done) {
                    AppReminders.cancelReminder(context, "todo:" + record.id);
                    ((TodoList) page.current).items.add(record);
                } else {
                    // Reopened items go before the first completed one.
                    for (; i < ((TodoList) page.current).items.size() && !((TodoList) page.current).items.get(i).done; i++) {}
                    ((TodoList) page.current).items.add(i, record);
                    // Open items are [A, B], done item is C; reopening D stops i at 2, giving [A,
                    // B, D, C]. A reminder is scheduled again only if the due time is still in the
                    // future.
                    if (record.due > System.currentTimeMillis()) {
                        page.scheduleReminder(record);
                    }
                }
                // Saving comes before rebuilding the tabs and refreshing, so the views show the
                // reordered list.
                page.saveTodoLists();
                page.rebuildListTabs();
                page.refreshTodoLists();
                return;
            }
            case 18: {
                ToolPanel eventView = (ToolPanel) first;
                ParcelWriter.pickDate((Context) second, (LocalDate) third, new FieldWatcher(eventView, (byte) 1));
                return;
            }
            case 19: {
                WidgetPickerAdapter adapter = (WidgetPickerAdapter) first;
                BitmapSpec group = (BitmapSpec) second;
                WidgetItemRef entry = (WidgetItemRef) third;
                WidgetPickerController touchHelper = adapter.touchHelper;
                if (group != null) {
                    // indexOf returns -1 when the entry is not in the group, and Math.max clamps
                    // that to a start position of 0.
                    touchHelper.showWidgets(new AppLoadTask(group, -1, (byte) 14), Math.max(0, group.entries.indexOf(entry)));
                } else {
                    touchHelper.onWidgetSelected(entry);
                }
                return;
            }
            default: {
                WouldYouRatherView host = (WouldYouRatherView) first;
                String key = (String) second;
                String value = (String) third;
                HashMap picks = host.picks;
                // A repeated key replaces the earlier pick.
                picks.put(key, value);
                Set<String> encoded = new HashSet<>();
                for (Map.Entry e : (Set<Map.Entry>) picks.entrySet()) {
                    // The whole map is written again as "key:value" strings, replacing the stored
                    // "picks" set on each click.
                    encoded.add((String) e.getKey() + ":" + (String) e.getValue());
                }
                host.prefs.edit().putStringSet("picks", encoded).apply();
                host.render();
                return;
            }
        }
    }
}
