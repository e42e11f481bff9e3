package unnamed;

import java.util.ArrayList;

/** A named list of the to-do tool; open items come before done ones. */
public final class TodoList {
    public long id;
    public String name;
    public final ArrayList<TodoItem> items = new ArrayList<>();
}
