package unnamed;

/** A scheduled reminder: fires at `at` (epoch ms), then every `every` ms when positive, and opens `tool`. */
public final class Reminder {

    public final String id;
    public final long at;
    public final long every;
    public final String title;
    public final String text;
    public final String tool;

    public Reminder(String id, long at, long every, String title, String text, String tool) {
        this.id = id;
        this.at = at;
        this.every = every;
        this.title = title;
        this.text = text;
        this.tool = tool;
    }
}
