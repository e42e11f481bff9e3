package unnamed;

import android.content.Context;
import android.view.View;

import com.calroro.os14launcher.tools.AppReminders;

/**
 * The completion circle of a to-do row (kind 17): marks the item done, moving it to the top of the
 * done group and cancelling its reminder, or open again, moving it to the end of the open items and
 * rescheduling a future due time.
 */
public final class TodoCheckListener implements View.OnClickListener {
    public final ToolPageView page;
    public final TodoItem item;
    public final Context context;
    public final byte kind;

    public TodoCheckListener(ToolPageView page, TodoItem item, Context context, byte kind) {
        this.page = page;
        this.item = item;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TodoList list = (TodoList) page.current;
        list.items.remove(item);
        item.done = !item.done;
        int pos = 0;
        while (pos < list.items.size() && !list.items.get(pos).done) pos++;
        list.items.add(pos, item);
        if (item.due > 0L) {
            if (item.done) {
                AppReminders.cancelReminder(context, "todo:" + item.id);
            } else if (item.due > System.currentTimeMillis()) {
                page.scheduleReminder(item);
            }
        }
        page.saveTodoLists();
        page.rebuildListTabs();
        page.refreshTodoLists();
    }
}
