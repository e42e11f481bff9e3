package unnamed;

/** One entry of a to-do list; due is a time in milliseconds, 0 for none. */
public final class TodoItem {
    public long id;
    public String text;
    public boolean done;
    public long due;
}
