/*
 * Handles the to-do page's three buttons, reading all of its shared state from the page: store is
 * the preferences, state holds every list and current is the list shown. Renaming and creating a
 * list go through a text prompt whose answer is passed to an InputListener (kind 1 for rename,
 * kind 3 for new). Deleting cancels the list's reminders, removes it, selects the first remaining
 * list, stores that list's id under "list", and then saves and redraws.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.calroro.os14launcher.tools.AppReminders;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/** The to-do page's buttons: 0 list options (rename, delete), 1 add the typed task, 2 new list. */
public final class ActionButtonListener implements View.OnClickListener {
    public final ToolPageView page;
    public final byte kind;

    public ActionButtonListener(ToolPageView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context ctx = page.getContext();
        SharedPreferences prefs = (SharedPreferences) page.store;
        switch (kind) {
            case 0: {
                final TodoList list = (TodoList) page.current;
                ArrayList<TodoList> lists = (ArrayList<TodoList>) page.state;
                ArrayList<String> acts = new ArrayList<>();
                acts.add(ctx.getString(R.string.ap_todo_rename_list));
                // The last list cannot be deleted.
                if (lists.size() > 1) acts.add(ctx.getString(R.string.ap_notes_delete));
                // which is a position in acts: 0 is always rename, and any other position is
                // delete, which exists only when more than one list is left.
                ParcelWriter.showOptions(ctx, list.name, acts.toArray(new CharSequence[0]), (dialog, which) -> {
                    if (which == 0) {
                        CountdownUtils.showPrompt(ctx, prefs, "rename", R.string.ap_todo_rename_list, list.name,
                                new InputListener(page, (byte) 1));
                        return;
                    }
                    for (TodoItem t : list.items) {
                        if (t.due > 0L) AppReminders.cancelReminder(ctx, "todo:" + t.id);
                    }
                    lists.remove(list);
                    // lists.get(0) always exists here, because delete is only offered while there
                    // were at least two lists.
                    page.current = lists.get(0);
                    // The new current list's id is stored at once, so the selection is kept across
                    // restarts.
                    prefs.edit().putLong("list", lists.get(0).id).apply();
                    // Saving comes before the tabs and lists are rebuilt, so they redraw from the
                    // stored state.
                    page.saveTodoLists();
                    page.rebuildListTabs();
                    page.refreshTodoLists();
                });
                return;
            }
            case 1:
                page.addTodoItem();
                return;
            default:
                CountdownUtils.showPrompt(ctx, prefs, "new", R.string.ap_todo_new_list, "", new InputListener(page, (byte) 3));
        }
    }
}
