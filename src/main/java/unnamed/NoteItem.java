package unnamed;

/** One note of the notes tool (stored in notes.json). */
public final class NoteItem {
    public long id;
    public String title;
    public String body;
    public int colour;
    public boolean pinned;
    public long modified;
}
