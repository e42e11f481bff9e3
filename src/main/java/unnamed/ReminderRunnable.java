package unnamed;

/**
 * Run once notifications may be posted (ToolActivity.runWithNotificationPermission). kind 3: the to-do list's
 * reminder picked in ReminderAction's date and time pickers: the item gets its due time, its reminder is
 * scheduled unless it is done, and the lists are saved and shown again.
 */
public final class ReminderRunnable implements Runnable {
    public final ToolPageView page;
    public final TodoItem item;
    public final long timeMillis;
    public final byte kind;

    public ReminderRunnable(ToolPageView page, TodoItem item, long timeMillis, byte kind) {
        this.page = page;
        this.item = item;
        this.timeMillis = timeMillis;
        this.kind = kind;
    }

    @Override
    public void run() {
        item.due = timeMillis;
        if (!item.done) {
            page.scheduleReminder(item);
        }
        page.saveTodoLists();
        page.refreshTodoLists();
    }
}
