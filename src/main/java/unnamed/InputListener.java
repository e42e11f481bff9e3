package unnamed;

import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * The to-do page's text input: 1 renames the current list, 2 keeps the add field's draft,
 * 3 creates a list with the entered name and opens it.
 */
public final class InputListener implements Runnable, TextResultListener {
    public final ToolPageView page;
    public final byte kind;

    public InputListener(ToolPageView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind 2: the add field changed.
        ((SharedPreferences) page.store).edit().putString("draft", ((EditText) page.holder).getText().toString()).apply();
    }

    @Override
    public void onResult(String value) {
        SharedPreferences prefs = (SharedPreferences) page.store;
        if (kind == 1) {
            ((TodoList) page.current).name = value;
        } else {
            TodoList list = new TodoList();
            list.id = System.currentTimeMillis();
            list.name = value;
            ((java.util.ArrayList<TodoList>) page.state).add(list);
            page.current = list;
            prefs.edit().putLong("list", list.id).apply();
        }
        page.saveTodoLists();
        page.rebuildListTabs();
        page.refreshTodoLists();
    }
}
